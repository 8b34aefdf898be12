/*
 * Holds one bill as observable fields for data binding and keeps two money views in step: the
 * amount in the bill's own currency (ammount, currencyCash) and the amount in the current sheet's
 * currency (cash, sheetCurrencyCash). The assignment overloads fill the fields from an API bill or
 * from a parsed text result. convert2UserBillEntity copies a subset back out into an entity. A
 * bill counts as sheet currency when its currency matches PresenterController's current currency,
 * so setCurrency has to run before setCash or the formatting branches. Time is stored as a day
 * start plus an offset, and each change to cash_timestamp is passed to an optional listener.
 */
package com.selravo.wjz.model.view;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableDouble;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;
import android.databinding.ObservableShort;
import android.text.TextUtils;

import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.db.service.CountryExchangeService;
import com.selravo.wjz.db.service.UserPayChannelService;
import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.model.api.BillLabel;
import com.selravo.wjz.model.api.HpText2BillData;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.ViewModel;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.Arrays;
import java.util.List;

public class VUserBill extends ViewModel {

    public static final String TAG = VUserBill.class.getSimpleName();

    public final ObservableInt soundPathType = new ObservableInt();// 语音识别类型
    public final ObservableInt way = new ObservableInt();// 记账方式
    public final ObservableInt baoxiao_allow = new ObservableInt();
    public final ObservableInt syncstatus = new ObservableInt();// 同步状态
    public final ObservableInt status = new ObservableInt();// 状态
    public final ObservableShort direction = new ObservableShort();// 收支方向
    public final ObservableShort baoxiao_had = new ObservableShort();
    public final ObservableLong id = new ObservableLong();// 用户帐目本身的id(主键)
    public final ObservableLong uid = new ObservableLong();
    public final ObservableLong updated = new ObservableLong();// 最后更新时间
    public final ObservableLong catelog1 = new ObservableLong();// 一级账目分类的id
    public final ObservableLong day_time = new ObservableLong();
    public final ObservableLong detail_time = new ObservableLong();
    public final ObservableLong cash_timestamp = new ObservableLong();// dayTime + detail_time  记账时间戳
    public final ObservableLong user_sheet_id = new ObservableLong();// 账本ID
    public final ObservableLong user_sheet_child_id = new ObservableLong();// 子账本ID
    public final ObservableLong user_member_id = new ObservableLong();// 对应成员ID
    public final ObservableLong user_pay_channel_id = new ObservableLong();// 支付渠道ID
    public final ObservableLong cid = new ObservableLong();
    public final ObservableLong created = new ObservableLong();// 创建时间
    public final ObservableDouble lat = new ObservableDouble();// 纬度
    public final ObservableDouble lng = new ObservableDouble();// 经度
    public final ObservableField<Double> ammount = new ObservableField<>();// 原先的交易金额(包含所有货币, 包括本账目货币, 本unit交易记账)
    public final ObservableField<Double> exchange = new ObservableField<>();// 汇率
    public final ObservableBoolean isIncome = new ObservableBoolean();// 是否是收入
    public final ObservableBoolean isEdit = new ObservableBoolean();// 是否处在编辑状态
    public final ObservableBoolean isPoiVisible = new ObservableBoolean();// poi是否可见
    public final ObservableBoolean isAddressVisible = new ObservableBoolean();// address是否可见
    public final ObservableBoolean isDelPoiVisible = new ObservableBoolean();// 删除地址按钮是否可见
    public final ObservableBoolean isDomesticShow = new ObservableBoolean();// 非账本货币时显示账本货币金额
    public final ObservableField<String> user_member = new ObservableField<>();
    public final ObservableField<String> sheetCurrencySymbol = new ObservableField<>();// 账本货币符号
    public final ObservableField<String> sheetCurrencyCash = new ObservableField<>();// 账本货币的交易总金额（包含所有货币交易总金额的转换）
    public final ObservableField<String> picfile = new ObservableField<>();
    public final ObservableField<String> remark = new ObservableField<>();// 账目备注
    public final ObservableField<String> tips = new ObservableField<>();
    public final ObservableField<String> content = new ObservableField<>();// 分类名称（账目概述）
    public final ObservableField<String> soundPath = new ObservableField<>();// 对应的录音文件的路径
    public final ObservableField<String> poi = new ObservableField<>();// POI信息
    public final ObservableField<String> currencyCash = new ObservableField<>();// 交易货币的交易总金额
    public final ObservableField<String> address = new ObservableField<>();// 地址
    public final ObservableField<String> labels = new ObservableField<>();// 标签逗号分割
    public final ObservableField<String> keywords = new ObservableField<>();// 关键词
    public final ObservableField<String> keywords_label = new ObservableField<>();// 关键词对应的标签
    public final ObservableField<String> multi_id = new ObservableField<>();
    public final ObservableField<String> currencySymbol = new ObservableField<>();// 交易货币符号，不能和账本货币符号写反
    public final ObservableField<String> catelogName = new ObservableField<>();
    public final ObservableField<String> user_pay_channel_name = new ObservableField<>();
    public final ObservableField<String> city = new ObservableField<>();// 记账城市


    protected String currency;// 交易货币的标志
    protected double cash;// 账本货币的交易金额
    private boolean isAlertFieldContent;
    private boolean isSubtotal = false;// 是否是小计

    public VUserBill() {
        super();
        // Visibility flags start true. assignment(UserBill) turns the address flag off when the
        // bill has no address and never turns it back on.
        isDelPoiVisible.set(true);
        isPoiVisible.set(true);
        isAddressVisible.set(true);
        // Exchange defaults to 1.0, so setCash divides by a neutral rate until a real one is set.
        // ammount starts at 0.0 so it has a value before any assignment.
        exchange.set(1.0);
        ammount.set(0.0);

        // Symbol of the sheet currency that PresenterController reports at construction time.
        // Nothing in this class refreshes it later.
        sheetCurrencySymbol.set(CountryExchangeService.getInstance().getCurrencySymbol(
                PresenterController.getInstance().getCurrency()));

        // ObservableLong only notifies when the stored value actually changes, so setting the same
        // timestamp twice reaches the listener once. The null check is needed because
        // transformTime can run before setOnTimeChangeListener.
        cash_timestamp.addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable sender, int propertyId) {
                        if (mTimeChangeListener != null)
                            mTimeChangeListener.onTimeChanged(cash_timestamp.get());
                    }
                });
    }

    public boolean isAlertFieldContent() {
        return isAlertFieldContent;
    }

    /**
     * Treats picfile as a comma-separated path list. For "a.jpg,b.jpg", index 1 gives "b.jpg",
     * index 2 gives null, and an empty picfile gives null for any index.
     */
    public String getPicfileByIndex(int index) {
        String str = picfile.get();
        if (TextUtils.isEmpty(str))
            return null;
        String array[] = str.split(",");
        if (index > array.length - 1)
            return null;
        return array[index];
    }

    /**
     * Returns null rather than an empty list when there are no pictures. The list comes from
     * Arrays.asList, so it is fixed-size and callers cannot add or remove entries.
     */
    public List<String> getFilePathList() {
        String str = picfile.get();
        if (TextUtils.isEmpty(str))
            return null;
        return Arrays.asList(str.split(","));
    }

    public void setAlertFieldContent(boolean alertFieldContent) {
        this.isAlertFieldContent = alertFieldContent;
    }

    /**
     * Splits an epoch-millis time into the day start from DateHelper and the offset within that
     * day; a time 3,600,000 ms after the day start gives detail_time 3600000. cash_timestamp is
     * set last so the time listener sees day_time and detail_time already updated.
     */
    public void transformTime(long time) {
        long dT = DateHelper.getDayStartMillis(time);
        day_time.set(dT);
        detail_time.set(time - dT);
        cash_timestamp.set(time);
    }

    /**
     * 给 账本货币交易 和 账目货币交易 赋值
     *
     * @param cash
     */
    public void setCash(double cash) {
        // 主账本
        if (isSheetCurrency(PresenterController.getInstance().getCurrency())) {
            // In the sheet's own currency, or when the bill has no currency, both amounts are the
            // same number and no rate is applied.
            this.cash = cash;
            ammount.set(cash);
            currencyCash.set(NumberUtil.formatCurrency(cash));
        } else {
            // 子账本
            ammount.set(cash);
            // Otherwise the input is in the bill currency and is divided by the rate: 100 with
            // exchange 6.5 gives cash of about 15.38. With a zero rate, cash and currencyCash keep
            // their previous values, while sheetCurrencyCash below is still reformatted from that
            // old cash.
            if (exchange.get() != 0) {
                this.cash = cash / exchange.get();
                //账目货币交易
                currencyCash.set(NumberUtil.formatCurrency(ammount.get()));
            }
        }
        // 账本货币
        sheetCurrencyCash.set(NumberUtil.formatCurrency(this.cash));
    }

    /**
     * True when this bill has no currency of its own or its currency equals the given code.
     * Callers here pass PresenterController's current currency, so an unset bill currency is
     * treated as the sheet currency.
     */
    public boolean isSheetCurrency(String currency) {
        return !StringUtil.isNotEmpty(getCurrency())
                || getCurrency().equals(currency);
    }

    public double getCash() {
        return cash;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * An empty code is still stored but leaves currencySymbol at its previous value, so the symbol
     * can differ from the stored code.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
        if (StringUtil.isNotEmpty(currency)) {
            String symbol = CountryExchangeService.getInstance().getCurrencySymbol(currency);
            currencySymbol.set(symbol);
        }

    }

    public void setSubtotal(boolean subtotal) {
        isSubtotal = subtotal;
    }

    public boolean isSubtotal() {
        return isSubtotal;
    }



    /**
     * Fills the bill from a parsed text result. cash and ammount are copied as given rather than
     * recomputed from the rate. setCurrency runs first because isSheetCurrency reads the stored
     * currency.
     */
    public VUserBill assignment(HpText2BillData hpText2BillData) {
        baoxiao_allow.set(hpText2BillData.getBaoxiao_allow());
        catelog1.set(hpText2BillData.getCatelog1());
        content.set(hpText2BillData.getContent());

        setCurrency(hpText2BillData.getCurrency());
        cash = hpText2BillData.getCash();
        ammount.set(hpText2BillData.getAmmount());

        // For a bill in another currency both amounts are shown and isDomesticShow is switched on.
        // It is never switched back off here, so a reused instance keeps it true.
        if (isSheetCurrency(PresenterController.getInstance().getCurrency())) {
            currencyCash.set(NumberUtil.formatCurrency(cash));
            sheetCurrencyCash.set(currencyCash.get());
        } else {
            currencyCash.set(NumberUtil.formatCurrency(ammount.get()));
            sheetCurrencyCash.set(NumberUtil.formatCurrency(cash));
            isDomesticShow.set(true);
        }

        user_sheet_id.set(hpText2BillData.getUser_sheet_id());
        // A null exchange leaves the previous rate in place, which is 1.0 on a fresh instance.
        if (hpText2BillData.getExchange() != null) {
            exchange.set(hpText2BillData.getExchange());
        }
        // The channel name is looked up locally by id. When no row is found the name keeps its
        // previous value, while the id below is still overwritten.
        UserPayChannelDb data = UserPayChannelService.getInstance().getById(hpText2BillData.getUser_pay_channel_id());
        if (data != null) {
            user_pay_channel_name.set(data.getName());
        }
        user_pay_channel_id.set(hpText2BillData.getUser_pay_channel_id());
        user_member_id.set(hpText2BillData.getUser_member_id());

        // Runs last so the time listener fires only after all other fields are filled.
        transformTime(hpText2BillData.getCash_time());
        return this;
    }

    /**
     * Fills every displayed field from an API bill. Nullable wrapper values are checked and leave
     * the current field value when null. getDirection is the exception: it is unboxed directly and
     * must be non-null.
     */
    public VUserBill assignment(UserBill data) {
        baoxiao_allow.set(data.getBaoxiao_allow());
        if (data.getBaoxiao_had() != null) {
            baoxiao_had.set((short) data.getBaoxiao_had().intValue());
        }
        catelog1.set(data.getCatelog1());
        keywords.set(data.getKeywords());

        setCurrency(data.getCurrency());
        cash = data.getCash();
        ammount.set(data.getAmmount());
        // Same split as the text-result overload. The decision uses the bill's raw currency,
        // before the fallback further down replaces an empty one.
        if (isSheetCurrency(PresenterController.getInstance().getCurrency())) {
            currencyCash.set(NumberUtil.formatCurrency(cash));
            sheetCurrencyCash.set(currencyCash.get());
        } else {
            currencyCash.set(NumberUtil.formatCurrency(ammount.get()));
            sheetCurrencyCash.set(NumberUtil.formatCurrency(cash));
            isDomesticShow.set(true);
        }

        way.set(data.getWay());
        id.set(data.getId());
        picfile.set(data.getPic());
        remark.set(data.getRemark());
        content.set(data.getContent());
        direction.set(data.getDirection().shortValue());
        soundPath.set(data.getSound());
        poi.set(data.getPoi());
        address.set(data.getAddress());
        user_pay_channel_name.set(data.getUser_pay_channel_name());
        user_sheet_id.set(data.getUser_sheet_id());
        if (data.getMember_id() != null) {
            user_member_id.set(data.getMember_id());
        }
        if (data.getPay_channel_id() != null) {
            user_pay_channel_id.set(data.getPay_channel_id());
        }
        cid.set(data.getCid());
        if (data.getUid() != null) {
            uid.set(data.getUid());
        }
        if (data.getCreated() != null) {
            created.set(data.getCreated());
        }

        syncstatus.set(data.getSyncstatus());
        status.set(data.getStatus());
        city.set(data.getCity());
        user_sheet_child_id.set(data.getUser_sheet_child_id());

        // Only hides the address; a non-empty address does not make it visible again.
        if (StringUtil.isEmpty(data.getAddress())) {
            isAddressVisible.set(false);
        }

        // Second setCurrency pass: an empty bill currency falls back to the sheet currency, so
        // currency and currencySymbol take the sheet's values. The amount branch above has already
        // treated such a bill as sheet currency.
        if (StringUtil.isEmpty(data.getCurrency())) {
            setCurrency(PresenterController.getInstance().getCurrency());
        } else {
            setCurrency(data.getCurrency());
        }

        if (data.getExchange() != null) {
            exchange.set(data.getExchange());
        }

        // Joins non-empty label texts with commas, so "food", "", "trip" gives "food,trip". If
        // every label is empty, labels becomes "". A null or empty list leaves labels unchanged.
        List<BillLabel> billLabels = data.getBill_label_list();
        if (billLabels != null && billLabels.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < billLabels.size(); i++) {
                if (StringUtil.isNotEmpty(billLabels.get(i).getLabel())) {
                    builder.append(billLabels.get(i).getLabel() + ",");
                }
            }
            if (StringUtil.isNotEmpty(builder.toString()) ){
                // Drops the trailing comma left by the loop. The check is needed because deleting
                // from an empty builder would throw.
                builder.deleteCharAt(builder.length() - 1);
            }
            labels.set(builder.toString());
        }

        if (data.getLat() != null) {
            lat.set(data.getLat());
        }
        if (data.getLng() != null) {
            lng.set(data.getLng());
        }

        transformTime(data.getCash_time());
        return this;
    }

    /**
     * Copies only the fields the entity needs. cash_timestamp becomes cash_time, cash is the
     * sheet-currency amount, and a null ammount is written as 0.0.
     */
    public UserBillEntity convert2UserBillEntity() {
        UserBillEntity userBillEntity = new UserBillEntity();
        userBillEntity.setUid(uid.get());
        userBillEntity.setRemark(remark.get());
        userBillEntity.setContent(content.get());
        userBillEntity.setBaoxiao_had(baoxiao_had.get());
        userBillEntity.setBaoxiao_allow(baoxiao_allow.get());
        userBillEntity.setPic(picfile.get());
        userBillEntity.setCash_time(cash_timestamp.get());
        userBillEntity.setCash(cash);
        userBillEntity.setAmount(ammount.get() == null ? 0.0 : ammount.get());
        userBillEntity.setCurrency(currency);
        userBillEntity.setId(id.get());

        return userBillEntity;
    }

    /**
     * Single listener: a later setOnTimeChangeListener replaces the earlier one, and passing null
     * stops notifications.
     */
    private OnTimeChangeListener mTimeChangeListener;

    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        mTimeChangeListener = listener;
    }

    public interface OnTimeChangeListener {
        void onTimeChanged(long timeStamp);
    }
}
