/*
 * Holds one bill entry: an expense or income with its base-currency cash, an optional foreign
 * amount and currency, categories, location, labels, reimbursement flags and sync flags.
 * assignment copies the stored columns of a UserBillDb row into these fields and returns this. The
 * day-summary constructors set only the date, cash, type and daily income that the header methods
 * read. The formatting methods turn cash and daily income into plain text or styled spans, showing
 * null or zero as "0.00". applyVM builds a BillItemVM for one row, reading the current sheet and
 * base currency from app-wide singletons and choosing by currency which amount to show first.
 */
package com.selravo.wjz.model.api;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.vm.BillItemVM;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.db.service.CountryExchangeService;
import com.selravo.wjz.ui.view.TextViewUtil;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.ArrayList;

/**
 * 账单
 */
public class UserBill extends BaseModel {

    /**
     * Values for the direction field: 0 marks an expense and 1 an income, matching the note on
     * direction further down.
     */
    public static final int DIRECT_OUT = 0;
    public static final int DIRECT_IN = 1;
    private static final long serialVersionUID = 1L;

    /**
     * sample标识
     */
    private boolean isExample;

    /**
     * Sample flag; assignment never sets it, so a bill loaded from a UserBillDb row keeps whatever
     * value it already had, which is false for a new instance.
     */
    public boolean isExample() {
        return isExample;
    }

    public void setExample(boolean example) {
        isExample = example;
    }

    /**
     * 子账本sample
     */
    private boolean isChildShhetExample;

    /**
     * The setter is named setExampleChildSheet while the getter is isChildShhetExample; both use
     * the same field, and assignment leaves that field untouched.
     */
    public void setExampleChildSheet(boolean childShhetExample) {
        isChildShhetExample = childShhetExample;
    }

    /**
     * 子账本sample标识
     * @return
     */
    public boolean isChildShhetExample() {
        return isChildShhetExample;
    }

    /**
     * 城市
     */
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }


    /**
     * Child sheet id, copied from UserBillDb by assignment; it is 0 until then because it is a
     * primitive long.
     */
    private long user_sheet_child_id;
    public long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }

    public void setUser_sheet_child_id(long user_sheet_child_id) {
        this.user_sheet_child_id = user_sheet_child_id;
    }

    //账本Id
    private long user_sheet_id;

    /**
     * Sheet this bill belongs to; applyVM does not read it and looks up categories under
     * PresenterController's current sheet id instead.
     */
    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    private long cid;

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }


    /**
     * 标签
     */
    private String keywords_label;

    public String getKeywords_label() {
        return keywords_label;
    }

    public void setKeywords_label(String keywords_label) {
        this.keywords_label = keywords_label;
    }

    private String multi_id;
    public String getMulti_id() {
        return multi_id;
    }

    public void setMulti_id(String multi_id) {
        this.multi_id = multi_id;
    }

    private Integer bill_mode;
    public Integer getBill_mode() {
        return bill_mode;
    }

    public void setBill_mode(Integer bill_mode) {
        this.bill_mode = bill_mode;
    }

    private Double cash_ammount;
    public Double getCash_ammount() {
        return cash_ammount;
    }

    public void setCash_ammount(Double cash_ammount) {
        this.cash_ammount = cash_ammount;
    }

    private String jz_currency;

    public String getJz_currency() {
        return jz_currency;
    }

    public void setJz_currency(String jz_currency) {
        this.jz_currency = jz_currency;
    }

    /**
     * 同步状态
     */
    private int syncstatus;

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }


    /**
     * userMember
     */
    private Long member_id;

    /**
     * Filled by assignment from UserBillDb.getUser_member_id, so the stored column name differs
     * from this field's name.
     */
    public Long getMember_id() {
        return member_id;
    }

    public void setMember_id(Long member_id) {
        this.member_id = member_id;
    }

    /**
     * userPayChannel
     */
    private Long pay_channel_id;



    /**
     * Filled by assignment from UserBillDb.getUser_pay_channel_id, so the stored column name
     * differs from this field's name.
     */
    public Long getPay_channel_id() {
        return pay_channel_id;
    }

    public void setPay_channel_id(Long pay_channel_id) {
        this.pay_channel_id = pay_channel_id;
    }


    /**
     * 外币金额
     */
    private Double ammount;

    /**
     * Amount in the bill's own currency; applyVM shows it as the main amount only when currency is
     * not the base currency, and then shows cash beside it.
     */
    public Double getAmmount() {
        return ammount;
    }

    public void setAmmount(Double ammount) {
        this.ammount = ammount;
    }

    private String currency;

    /**
     * Currency code of ammount; the result of BillHelper.isBaseCurrency on this value decides
     * which branch applyVM takes.
     */
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * 汇率
     */
    private Double exchange;

    public Double getExchange() {
        return exchange;
    }

    public void setExchange(Double exchange) {
        this.exchange = exchange;
    }

    /**
     * 账单地址
     */
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private boolean isNewAddOrAlter;

    /**
     * Not copied by assignment; only setNewAddOrAlter changes it.
     */
    public boolean isNewAddOrAlter() {
        return isNewAddOrAlter;
    }

    public void setNewAddOrAlter(boolean newAddOrAlter) {
        isNewAddOrAlter = newAddOrAlter;
    }

    /**
     * 记录一天的总收入
     */
    private Double clientSelfUserdayIncome;

    /**
     * Income total of a day for summary rows. Only the four-argument constructor or the setter
     * sets it. getCostAndIncome and getCostAndIncomeForSearchResult read it and treat null as
     * zero.
     */
    public Double getClientSelfUserdayIncome() {
        return clientSelfUserdayIncome;
    }

    public void setClientSelfUserdayIncome(Double clientSelfUserdayIncome) {
        this.clientSelfUserdayIncome = clientSelfUserdayIncome;
    }

    /**
     * 支付方式名称
     */
    private String user_pay_channel_name;

    public String getUser_pay_channel_name() {
        return user_pay_channel_name;
    }

    public void setUser_pay_channel_name(String user_pay_channel_name) {
        this.user_pay_channel_name = user_pay_channel_name;
    }


    /**
     * 语音
     */
    private String sound;

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public UserBill() {

    }

    /**
     * Day-summary entry with just a date string and a cash total. clientSelfUserType stays 0 and
     * the daily income stays null, which the formatting methods render as "0.00".
     */
    public UserBill(String clientSelfUserdate, Double cash) {
        this.clientSelfUserDate = clientSelfUserdate;
        this.cash = cash;
    }

    private String catelog1_name;
    private String catelog2_name;
    private String catelog1_code;
    private String catelog2_code;

    public String getCatelog1_name() {
        return catelog1_name;
    }

    public void setCatelog1_name(String catelog1_name) {
        this.catelog1_name = catelog1_name;
    }

    public String getCatelog2_name() {
        return catelog2_name;
    }

    public void setCatelog2_name(String catelog2_name) {
        this.catelog2_name = catelog2_name;
    }

    public String getCatelog1_code() {
        return catelog1_code;
    }

    public void setCatelog1_code(String catelog1_code) {
        this.catelog1_code = catelog1_code;
    }

    public String getCatelog2_code() {
        return catelog2_code;
    }

    public void setCatelog2_code(String catelog2_code) {
        this.catelog2_code = catelog2_code;
    }

    /**
     * Same as the date-and-cash constructor but also sets clientSelfUserType; the daily income is
     * left null.
     */
    public UserBill(int clientSelfUserType, String clientSelfUserdate, Double cash) {
        this.clientSelfUserType = clientSelfUserType;
        this.clientSelfUserDate = clientSelfUserdate;
        this.cash = cash;
    }

    /**
     * Sets all four summary fields, none of which assignment ever fills.
     */
    public UserBill(int clientSelfUserType, String clientSelfUserdate, Double cash, Double clientSelfUserdayIncome) {
        this.clientSelfUserType = clientSelfUserType;
        this.clientSelfUserDate = clientSelfUserdate;
        this.cash = cash;
        this.clientSelfUserdayIncome = clientSelfUserdayIncome;
    }

    /**
     * Summary row type; only the constructors or the setter set it, and within this class only
     * toString reads it.
     */
    private int clientSelfUserType;

    public int getClientSelfUserType() {
        return clientSelfUserType;
    }

    public void setClientSelfUserType(int clientSelfUserType) {
        this.clientSelfUserType = clientSelfUserType;
    }

    private String clientSelfUserDate;

    /**
     * Date string parsed by DateHelper in getOnlyShowDay and getOnlyShowYearMonthAndTopWeek, so it
     * must be in a form DateHelper accepts; assignment does not fill it.
     */
    public String getClientSelfUserDate() {
        return clientSelfUserDate;
    }

    public void setClientSelfUserDate(String clientSelfUserDate) {
        this.clientSelfUserDate = clientSelfUserDate;
    }

    private String poi;

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    /**
     * Label objects of the bill; assignment does not fill this list and copies only the
     * keywords_label string.
     */
    private ArrayList<BillLabel> bill_label_list; //标签列表


    public ArrayList<BillLabel> getBill_label_list() {
        return bill_label_list;
    }

    public void setBill_label_list(ArrayList<BillLabel> bill_label_list) {
        this.bill_label_list = bill_label_list;
    }

    /**
     * Identity and timestamps copied by assignment; applyVM compares uid with the logged-in user's
     * uid.
     */
    private Long id;
    private Long created;
    private Long updated;
    private Long uid;

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }


    /**
     * Amount in the base currency. The text methods treat null like 0, while applyVM passes it to
     * NumberUtil.toAmountText as it is.
     */
    private Double cash;        //花费金额
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Double getCash() {
        return cash;
    }

    public Long getCash_time() {
        return cash_time;
    }

    public void setCash_time(Long cash_time) {
        this.cash_time = cash_time;
    }

    /**
     * A value of 1 means reimbursement is allowed; applyVM maps any other value to false.
     */
    public int getBaoxiao_allow() {
        return baoxiao_allow;
    }

    public void setBaoxiao_allow(int baoxiao_allow) {
        this.baoxiao_allow = baoxiao_allow;
    }

    /**
     * applyVM passes this to the view model unchanged.
     */
    public Short getBaoxiao_had() {
        return baoxiao_had;
    }

    public void setBaoxiao_had(Short baoxiao_had) {
        this.baoxiao_had = baoxiao_had;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Short getDirection() {
        return direction;
    }

    public void setDirection(Short direction) {
        this.direction = direction;
    }

    /**
     * Category id that applyVM combines with the current sheet id to look up the
     * UserSheetCatalogDb entry.
     */
    public Long getCatelog1() {
        return catelog1;
    }

    public void setCatelog1(Long catelog1) {
        this.catelog1 = catelog1;
    }

    public Integer getWay() {
        return way;
    }

    public void setWay(Integer way) {
        this.way = way;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCash(Double cash) {
        this.cash = cash;
    }

    public void setUuid(String value) {
        this.uuid = value;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }



    private String content;

    /**
     * Returns "0.00" for null or zero cash without calling NumberUtil. The null test comes first,
     * so the zero test never unboxes null. Any other value, such as 12.5, goes through
     * NumberUtil.toFriendlyText.
     */
    public String getCostFriendlyTxt() {
        String costTxt;
        if (getCash() == null || getCash() == 0) {
            costTxt = "0.00";
        } else {
            costTxt = NumberUtil.toFriendlyText(getCash());
        }

        return costTxt;
    }

    /**
     * Gives the same result as getCostFriendlyTxt; it reads only cash, whatever the direction.
     */
    public String getCostOrIncomeFriendlyTxt() {
        String costTxt;
        if (getCash() == null || getCash() == 0) {
            costTxt = "0.00";
        } else {
            costTxt = NumberUtil.toFriendlyText(getCash());
        }

        return costTxt;
    }

    /**
     * Day text that DateHelper.getDayText derives from clientSelfUserDate.
     */
    public String getOnlyShowDay() {
        String dataTxt;

        dataTxt = DateHelper.getDayText(getClientSelfUserDate());

        return dataTxt;
    }

    /**
     * Two-style span: the year and month from clientSelfUserDate in the big number style, then the
     * week text in the small style.
     */
    public SpannableStringBuilder getOnlyShowYearMonthAndTopWeek(Context ctx){
        return TextViewUtil.buildTwoStyleText(ctx,
                DateHelper.getYearMonthText(getClientSelfUserDate()),R.style.txt_big_number_style,
                DateHelper.getWeekText(getClientSelfUserDate()),R.style.txt_small_number_style
        );
    }

    /**
     * Both parts use the same null-or-zero rule as getCostFriendlyTxt. Income comes first, in the
     * income style, as prefix plus text. Cost gets the prefix and then passes through
     * StringUtil.toCostText before taking the cost style. With income null and cash 35, the income
     * part reads as prefix plus "0.00".
     */
    public SpannableStringBuilder getCostAndIncome(Context ctx,String prefix) {

        String costTxt;
        if (getCash() == null || getCash() == 0) {
            costTxt = "0.00";
        } else {
            costTxt = NumberUtil.toFriendlyText(getCash());
        }

        String incomeTxt;
        if (getClientSelfUserdayIncome() == null || getClientSelfUserdayIncome() == 0) {
            incomeTxt = "0.00";
        } else {
            incomeTxt = NumberUtil.toFriendlyText(getClientSelfUserdayIncome());
        }

        return TextViewUtil.buildTwoStyleText(ctx,
                prefix + incomeTxt, R.style.txt_income_number_style,
                StringUtil.toCostText(prefix + costTxt), R.style.txt_cost_number_style
        );
    }

    /**
     * Shows one big styled value when exactly one of income and cost is zero. Otherwise it shows
     * both in the two-style form, including when both are zero.
     */
    public SpannableStringBuilder getCostAndIncomeForSearchResult(Context ctx,String prefix) {

        String costTxt;
        if (getCash() == null || getCash() == 0) {
            costTxt = "0.00";
        } else {
            costTxt = NumberUtil.toFriendlyText(getCash());
        }

        String incomeTxt;
        if (getClientSelfUserdayIncome() == null || getClientSelfUserdayIncome() == 0) {
            incomeTxt = "0.00";
        } else {
            incomeTxt = NumberUtil.toFriendlyText(getClientSelfUserdayIncome());
        }

        SpannableStringBuilder spannableStringBuilder = null;
        // Tests the formatted strings rather than the numbers, so a non-zero value that NumberUtil
        // formats as "0.00" counts as zero here. Income 0 with cash 35 takes this branch and
        // yields only the cost, with the prefix, in the big cost style.
        if ("0.00".equals(incomeTxt) && !"0.00".equals(costTxt)) {

            spannableStringBuilder = TextViewUtil.createSingleStyleText(ctx,prefix+costTxt,R.style.txt_cost_number_style_only_big);
        } else if (!"0.00".equals(incomeTxt) && "0.00".equals(costTxt)) {

            spannableStringBuilder = TextViewUtil.createSingleStyleText(ctx,prefix+incomeTxt,R.style.txt_income_number_style_only_big);
        }else {

            // Unlike getCostAndIncome, the cost text here gets neither the prefix nor
            // StringUtil.toCostText. With both values zero the result is prefix plus "0.00",
            // followed by "0.00".
            spannableStringBuilder = TextViewUtil.buildTwoStyleText(ctx,
                    prefix + incomeTxt, R.style.txt_income_number_style,
                    costTxt, R.style.txt_cost_number_style
            );
        }



        return spannableStringBuilder;
    }

    private Long cash_time; //花销时间
    private int baoxiao_allow;  //是否允许报销
    private Short baoxiao_had;  //是否已经报销
    private String pic;
    private Short direction;    //direction 收支方向，0表示支出， 1表示收入
    private Long catelog1;
    private Integer way; //支付方式
    private Double lng;  //经度
    private Double lat;  //纬度
    private String keywords; //关键字
    /**
     * Not copied by assignment; only setUuid changes it.
     */
    private String uuid;
    private String client;
    private String remark;   //备注
    private int status;


    /**
     * Convert a object to a BillItemVM and return it
     */
    public BillItemVM applyVM() {
        // Builds a new view model on each call. The category, the currency names and the current
        // user come from app-wide singletons, so the result follows the active sheet and login.
        BillItemVM vm = new BillItemVM();
        String pic = getPic();

        vm.picUrl.setValue(pic);
        // Looks up the category under the sheet currently open in PresenterController, not under
        // this bill's user_sheet_id. A missing entry gives a null name and the icon for an empty
        // code.
        UserSheetCatalogDb catalog = BillHelper.getCatalog(PresenterController.getInstance().getSheetId(), getCatelog1());
        vm.catelogName.setValue(catalog != null ? catalog.getName() : null);
        vm.catelogIcon.set(BillHelper.getCategoryIconRes(catalog != null ? catalog.getIcon_code() : ""));
        vm.content.setValue(getContent());
        vm.remark.setValue(getRemark());
        vm.baoxiaoAllowed.set(1 == getBaoxiao_allow());
        vm.baoxiaoHad.set(getBaoxiao_had());

        // The base currency name is needed on both branches: it prefixes cash either as the main
        // amount or as the secondary one.
        String baseCurrency = PresenterController.getInstance().getCurrency();
        String baseCurrencyChineseName = CountryExchangeService.getInstance().getCurrencyName(baseCurrency);

        // For a base-currency bill, amountText is the base name plus cash and foreignAmount is
        // cleared. Otherwise amountText is the bill currency's name plus ammount and foreignAmount
        // holds the base name plus cash, so a bill in another currency shows its own amount first
        // and cash second.
        if (BillHelper.isBaseCurrency(getCurrency())) {
            vm.amountText.setValue(baseCurrencyChineseName + NumberUtil.toAmountText(getCash()));
            vm.foreignAmount.setValue(null);
        } else {
            String currencyChineseName = CountryExchangeService.getInstance().getCurrencyName(getCurrency());
            vm.amountText.setValue(currencyChineseName + NumberUtil.toAmountText(getAmmount()));
            vm.foreignAmount.setValue(baseCurrencyChineseName + NumberUtil.toAmountText(getCash()));
        }
        // A bill owned by another uid shows that uid as the user name; the current user's own
        // bills show none.
        if (getUid() != UserInfoUtil.getInstance().getUid()) {
            vm.userName.setValue(getUid()+"");
        } else {
            vm.userName.setValue(null);
        }
        return vm;
    }

    @Override
    public String toString() {
        // Debug text; it leaves out, among others, the sheet ids, cid, currency, exchange, the
        // amount fields other than cash, the sync status, member, pay channel, city and the sample
        // flags.
        return "UserBill{" +
                "id=" + id +
                ", created=" + created +
                ", updated=" + updated +
                ", uid=" + uid +
                ", cash=" + cash +
                ", cash_time=" + cash_time +
                ", baoxiao_allow=" + baoxiao_allow +
                ", baoxiao_had=" + baoxiao_had +
                ", pic='" + pic + '\'' +
                ", direction=" + direction +
                ", content='" + content + '\'' +
                ", catelog1=" + catelog1 +
                ", way=" + way +
                ", lng=" + lng +
                ", lat=" + lat +
                ", keywords='" + keywords + '\'' +
                ", uuid='" + uuid + '\'' +
                ", client='" + client + '\'' +
                ", remark='" + remark + '\'' +
                ", sound='" + sound + '\'' +
                ", poi='" + poi + '\'' +
                ", status=" + status +
                ", clientSelfUserType=" + clientSelfUserType +
                ", clientSelfUserdayIncome=" + clientSelfUserdayIncome +
                ", clientSelfUserDate='" + clientSelfUserDate + '\'' +
                ", catelog1_name='" + catelog1_name + '\'' +
                ", catelog2_name='" + catelog2_name + '\'' +
                ", catelog1_code='" + catelog1_code + '\'' +
                ", catelog2_code='" + catelog2_code + '\'' +
                ", address='" + address + '\'' +
                ", bill_label_list=" + bill_label_list +
                ", isNewAddOrAlter=" + isNewAddOrAlter +
                '}';
    }

    /**
     * Copies each column of the given row into the matching field and returns this, so the call
     * can follow a new UserBill(). Fields with no column, such as uuid, the sample flags, the
     * summary fields, the category names and the label list, keep whatever value they already had.
     */
    public UserBill assignment( UserBillDb userBillDb) {
        id = userBillDb.getId();
        uid = userBillDb.getUid();
        user_sheet_id = userBillDb.getUser_sheet_id();
        cid = userBillDb.getCid();
        created=userBillDb.getCreated();
        updated=userBillDb.getUpdated();
        cash=userBillDb.getCash();
        cash_time=userBillDb.getCash_time();
        baoxiao_allow = userBillDb.getBaoxiao_allow();
        baoxiao_had= userBillDb.getBaoxiao_had();
        pic=userBillDb.getPic();
        direction=userBillDb.getDirection();
        content=userBillDb.getContent();
        catelog1 =userBillDb.getCatelog1();
        way=userBillDb.getWay();
        lng=userBillDb.getLng();
        lat=userBillDb.getLat();
        keywords=userBillDb.getKeywords();
        remark=userBillDb.getRemark();
        client=userBillDb.getClient();
        sound=userBillDb.getSound();
        status=userBillDb.getStatus();
        poi=userBillDb.getPoi();
        keywords_label=userBillDb.getKeywords_label();
        address=userBillDb.getAddress();
        multi_id=userBillDb.getMulti_id();
        bill_mode=userBillDb.getBill_mode();
        currency=userBillDb.getCurrency();
        exchange = userBillDb.getExchange();
        ammount=userBillDb.getAmmount();
        cash_ammount=userBillDb.getCash_ammount();
        jz_currency=userBillDb.getJz_currency();
        syncstatus=userBillDb.getSyncstatus();
        member_id=userBillDb.getUser_member_id();
        pay_channel_id=userBillDb.getUser_pay_channel_id();
        user_pay_channel_name=userBillDb.getUser_pay_channel_name();
        user_sheet_child_id=userBillDb.getUser_sheet_child_id();
        city=userBillDb.getCity();

        return this;
    }

}
