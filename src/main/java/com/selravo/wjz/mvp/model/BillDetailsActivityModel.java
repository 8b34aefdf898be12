/*
 * Holds the editable state of a single bill for the bill-details screen, built on the observable
 * fields inherited from VUserBill. The constructor reads the current sheet template to decide
 * which optional sections are visible. activityInitData then records the operation type, context
 * and address preference. assignment copies an existing bill in, and the setters keep time,
 * location, currency and image fields consistent while the user edits. getUserBill fills any
 * missing id and timestamps before converting the state into a UserBillDb for storage.
 */
package com.selravo.wjz.mvp.model;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.db.service.UserMemberService;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.model.api.HpPoi;
import com.selravo.wjz.model.api.MPoiInfo;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.logic.BillField;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.FileUtil;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.WjzUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillDetailsActivityModel extends VUserBill {

    private Context mContext;
    /**
     * Always set to true in the constructor; no other code here changes it.
     */
    public final ObservableBoolean isPayChannelVisible = new ObservableBoolean();
    public final ObservableBoolean isBaoxiaoVisible = new ObservableBoolean();
    public final ObservableBoolean isRemindVisible = new ObservableBoolean();
    /**
     * Visibility flags driven by the template's bill_field settings; each one is decided once, in
     * the constructor.
     */
    public final ObservableBoolean isMemberVisible = new ObservableBoolean();
    public final ObservableBoolean isCatelogManageVisible = new ObservableBoolean();
    /**
     * Label shown for the member picker; it is only set when the template's member type is 1 or 2.
     */
    public final ObservableField<String> chooseMember = new ObservableField<>();

    private VUserPayChannel mPayChannel;
    private VUserSheetMember mSheetMember;
    private UserAlertClass mUserAlertClass;
    /**
     * Read from preferences in activityInitData and stays 0 until that call.
     */
    private int mShowAddress;
    /**
     * Parsed from the template's bill_field JSON; it stays null when there is no current template,
     * and every get...Type method then reports 0.
     */
    private BillField billField;
    private MPoiInfo mPoiInfo;
    /**
     * The first setPois call keeps the caller's list object itself, and later calls copy into that
     * same list.
     */
    private List<HpPoi> mPois;

    public BillDetailsActivityModel() {
        isPayChannelVisible.set(true);
        // billField must be parsed before the switches below, because getMemberType,
        // getBaoxiaoType and getCatelogType all read it.
        SheetTempleteDb temp = PresenterController.getInstance().getCurrentTemplete();
        if (temp != null) {
            if (temp.getHome_show() == 2)
                isRemindVisible.set(true);
            billField = new Gson().fromJson(temp.getBill_field(), BillField.class);
        }

        // With no template, or a member type of 0 or any unknown value, the member section is
        // hidden and chooseMember stays unset.
        switch (getMemberType()) {
            case 1:
                // The home_show value of 3 selects a different member label than the usual one.
                if (temp != null && temp.getHome_show() == 3)
                    chooseMember.set("借款人");
                else
                    chooseMember.set("成员");
                isMemberVisible.set(true);
                break;
            case 2:
                chooseMember.set("对象");
                isMemberVisible.set(true);
                break;
            case 0:
            default:
                isMemberVisible.set(false);
                break;
        }

        switch (getBaoxiaoType()) {
            case 1:
                isBaoxiaoVisible.set(true);
                break;
            case 0:
            default:
                isBaoxiaoVisible.set(false);
                break;
        }

        switch (getCatelogType()) {
            case 1:
                isCatelogManageVisible.set(true);
                break;
            case 0:
            default:
                isCatelogManageVisible.set(false);
                break;
        }
    }

    /**
     * Returns -1 when no current template exists, so callers can tell that case apart from any
     * real home_show value.
     */
    public int getTempleteHomeShow() {
        int homeShow = -1;
        SheetTempleteDb temp = PresenterController.getInstance().getCurrentTemplete();
        if (temp != null)
            homeShow = temp.getHome_show();
        return homeShow;
    }

    public int getMemberType() {
        int type;
        if (billField != null)
            type = billField.getMember();
        else
            type = 0;
        return type;
    }

    public int getBaoxiaoType() {
        int type;
        if (billField != null)
            type = billField.getBaoxiao();
        else
            type = 0;
        return type;
    }

    public int getCatelogType() {
        int type;
        if (billField != null)
            type = billField.getCatalog();
        else
            type = 0;
        return type;
    }

    /**
     * A missing or non-positive bill_operate_type keeps the existing way value, so a value copied
     * in by assignment is not overwritten with 0.
     */
    public void activityInitData(Bundle bundle, Context context) {
        int way = bundle.getInt("bill_operate_type");
        if (way > 0)
            this.way.set(way);
        mContext = context;
        // Falls back to 1 when the preference has never been saved.
        mShowAddress = new SPUtils(mContext).get("set_key_show_address", 1);
    }

    @Override
    public void transformTime(long timeMillis) {
        long day = DateHelper.getDayStartMillis(timeMillis);
        day_time.set(day);
        detail_time.set(timeMillis - day);
        cash_timestamp.set(timeMillis);
    }

    public List<HpPoi> getPois() {
        return mPois;
    }

    /**
     * If pois is empty and a list already exists, the existing entries are kept, because clear
     * only runs for a non-empty input.
     */
    public void setPois(List<HpPoi> pois) {
        if (mPois == null)
            mPois = pois;
        else {
            if (pois.size() > 0)
                mPois.clear();
            mPois.addAll(pois);
        }
    }

    /**
     * Built lazily from the bill's poi, address and coordinates, only when a poi name exists, and
     * then cached. Later edits to those fields are not reflected until setPoiInfo replaces it.
     */
    public MPoiInfo getPoiInfo() {
        if (mPoiInfo == null && StringUtil.isNotEmpty(poi.get())) {
            mPoiInfo = new MPoiInfo();
            PoiInfo poiInfo = new PoiInfo();
            poiInfo.name = poi.get();
            poiInfo.address = address.get();
            poiInfo.location = new LatLng(lat.get(), lng.get());
            mPoiInfo.setPoiVisible(isPoiVisible.get());
            mPoiInfo.setPoiInfo(poiInfo);
        }
        return mPoiInfo;
    }

    /**
     * poiInfo itself must be non-null, because getPoiInfo() is called on it straight away. Only
     * its inner PoiInfo and location are null-checked.
     */
    public void setPoiInfo(MPoiInfo poiInfo) {
        mPoiInfo = poiInfo;
        PoiInfo info = mPoiInfo.getPoiInfo();
        if (info != null && info.location != null) {
            double lng1 = info.location.longitude;
            double lat1 = info.location.latitude;
            // A coordinate equal to Double.MIN_VALUE is stored as 0.0 instead.
            if (lng1 == Double.MIN_VALUE)
                lng1 = 0.0;
            if (lat1 == Double.MIN_VALUE)
                lat1 = 0.0;
            lng.set(lng1);
            lat.set(lat1);
        }

        String addr = "";
        if (info != null) {
            poi.set(info.name);
            String notShowAddress = MyApplication.getInstance().getAppContext().getString(R.string.address_is_not_visible);
            // The delete-location control is hidden when the place name equals the app's
            // address-not-visible string.
            isDelPoiVisible.set(!notShowAddress.equals(info.name));
            addr = info.address;
        }
        address.set(addr);
        // A null or empty address hides the address row; a missing PoiInfo therefore clears both
        // the address and its visibility.
        if (StringUtil.isNotEmpty(addr)) {
            isAddressVisible.set(true);
        } else {
            isAddressVisible.set(false);
        }
    }

    /**
     * Stores the exchange rate and currency, then shows the domestic-amount row only when the
     * currency differs from the current sheet's currency.
     */
    public void setCurrency(double exchange, String currency) {
        BillDetailsActivityModel.this.exchange.set(exchange);
        setCurrency(currency);
        String sheetCurrency = PresenterController.getInstance().getCurrency();
        if (currency.equals(sheetCurrency)) {
            isDomesticShow.set(false);
        } else {
            isDomesticShow.set(true);
        }
    }

    public int getShowAddress() {
        return mShowAddress;
    }

    /**
     * A bill with no id gets a negated random id on first access, and later calls return that same
     * value. getUserBill then keeps it, because it only assigns an id when the id is 0.
     */
    public long getId() {
        if (id.get() == 0)
            id.set(-WjzUtil.generateRandomId());
        return id.get();
    }

    /**
     * Replaces the day part and keeps the time-of-day offset. For example, detail_time 250 and a
     * new day of 1000 give cash_timestamp 1250.
     */
    public void setDayTimeStemp(long dayTimeStemp) {
        day_time.set(dayTimeStemp);
        cash_timestamp.set(detail_time.get() + dayTimeStemp);
    }

    /**
     * Replaces the time-of-day offset while keeping the day start, which is the reverse of
     * setDayTimeStemp.
     */
    public void setDetailTime(long detailTime) {
        detail_time.set(detailTime);
        cash_timestamp.set(day_time.get() + detailTime);
    }

    @Deprecated
    public void setImage(String imageFile) {
        // The previously stored picfile value is deleted from disk before being replaced.
        FileUtil.getInstance().deleteFile(picfile.get());
        picfile.set(imageFile);
    }

    /**
     * picfile holds image paths joined by commas. Removes the entry at img_index and deletes that
     * file; an index past the end leaves the list unchanged but still rejoins it.
     */
    public void deleteImageByIndex(int img_index) {
        String totalFile = picfile.get();
        if (!TextUtils.isEmpty(totalFile)) {
            String[] files = totalFile.split(",");
            List<String> fileList = new ArrayList<>(Arrays.asList(files));

            if (img_index <= fileList.size() - 1) {
                // clear file cache
                String delFile = fileList.remove(img_index);
                FileUtil.getInstance().deleteFile(delFile);
            }

            // concact image file path
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < fileList.size(); i++) {
                sb.append(fileList.get(i));
                if (i != fileList.size() - 1)
                    sb.append(",");
            }
            picfile.set(sb.toString());
        }
    }

    /**
     * An index equal to the current count appends the new path. A smaller index deletes the old
     * file at that position and puts the new path in its place. For example, "a,b" with index 1
     * gives "a,new".
     */
    public void setImageByIndex(String imageFile, int img_index) {
        String totalFile = picfile.get();
        if (TextUtils.isEmpty(totalFile)) {
            picfile.set(imageFile);
        } else {
            String[] tempFiles = totalFile.split(",");
            StringBuilder sb = new StringBuilder();

            if (img_index == tempFiles.length) {
                // append new image
                sb.append(totalFile);
                sb.append(",").append(imageFile);
            } else {
                // replace index item image
                FileUtil.getInstance().deleteFile(tempFiles[img_index]);
                tempFiles[img_index] = imageFile;
                for (int i = 0; i < tempFiles.length; i++) {
                    sb.append(tempFiles[i]);
                    if (i != tempFiles.length - 1)
                        sb.append(",");
                }
            }
            picfile.set(sb.toString());
        }
    }

    /**
     * Keeps the entries before img_index, deletes the files from img_index onward, and then
     * appends the new images. For example, "a,b,c" with index 1 and [x, y] deletes b and c and
     * gives "a,x,y". An index equal to the count simply appends.
     */
    public void setImages(List<String> images, int img_index) {
        String totalFile = picfile.get();
        if (TextUtils.isEmpty(totalFile)) {
            picfile.set(convert2String(images));
        } else {
            StringBuilder sb = new StringBuilder();
            String[] tempFiles = totalFile.split(",");
            if (img_index == tempFiles.length) {
                // append new image
                sb.append(totalFile);
                sb.append(",").append(convert2String(images));
                picfile.set(sb.toString());
            } else {
                // replace index item image
                for (int i = 0; i <= tempFiles.length - 1; i++) {
                    if (i >= img_index) {
                        FileUtil.getInstance().deleteFile(tempFiles[i]);
                        tempFiles[i] = null;
                    } else
                        sb.append(tempFiles[i]).append(",");
                }
                String tmp = sb.toString();
                // When nothing is kept the prefix is empty, so the new images are stored without
                // a leading comma.
                if (tmp.isEmpty() || tmp.endsWith(","))
                    picfile.set(tmp + convert2String(images));
                else
                    picfile.set(tmp + "," + convert2String(images));
            }
        }
    }

    /**
     * Replaces the whole list without deleting any existing files.
     */
    public void setImages(List<String> images) {
        picfile.set(convert2String(images));
    }

    /**
     * A null or empty list yields an empty string.
     */
    private String convert2String(List<String> images) {
        StringBuilder sb = new StringBuilder();
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                sb.append(images.get(i));
                if (i != images.size() - 1)
                    sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Copies the source bill's observable fields into this model and returns this, so the call can
     * be chained. The created field is not copied, so getUserBill will set it later if it is still
     * 0.
     */
    public BillDetailsActivityModel assignment(VUserBill userBill) {
        uid.set(userBill.uid.get());
        soundPathType.set(userBill.soundPathType.get());
        way.set(userBill.way.get());
        baoxiao_allow.set(userBill.baoxiao_allow.get());
        syncstatus.set(userBill.syncstatus.get());
        direction.set(userBill.direction.get());
        baoxiao_had.set(userBill.baoxiao_had.get());
        id.set(userBill.id.get());
        cid.set(userBill.cid.get());
        updated.set(userBill.updated.get());
        catelog1.set(userBill.catelog1.get());

        day_time.set(userBill.day_time.get());
        detail_time.set(userBill.detail_time.get());
        cash_timestamp.set(userBill.cash_timestamp.get());
        lat.set(userBill.lat.get());
        user_sheet_id.set(userBill.user_sheet_id.get());
        user_member_id.set(userBill.user_member_id.get());
        user_member.set(userBill.user_member.get());
        user_sheet_child_id.set(userBill.user_sheet_child_id.get());
        user_pay_channel_id.set(userBill.user_pay_channel_id.get());
        user_pay_channel_name.set(userBill.user_pay_channel_name.get());
        city.set(userBill.city.get());
        lng.set(userBill.lng.get());
        ammount.set(userBill.ammount.get());
        exchange.set(userBill.exchange.get());
        isIncome.set(userBill.isIncome.get());
        isEdit.set(userBill.isEdit.get());
        isPoiVisible.set(userBill.isPoiVisible.get());
        isAddressVisible.set(userBill.isAddressVisible.get());
        isDelPoiVisible.set(userBill.isDelPoiVisible.get());
        picfile.set(userBill.picfile.get());
        remark.set(userBill.remark.get());
        tips.set(userBill.tips.get());
        content.set(userBill.content.get());
        soundPath.set(userBill.soundPath.get());
        poi.set(userBill.poi.get());
        address.set(userBill.address.get());
        labels.set(userBill.labels.get());
        keywords.set(userBill.keywords.get());
        keywords_label.set(userBill.keywords_label.get());
        multi_id.set(userBill.multi_id.get());
        catelogName.set(userBill.catelogName.get());

        // This is the one-argument setCurrency from the superclass, so the exchange rate comes
        // only from the field copy above and isDomesticShow is not reset here.
        setCurrency(userBill.getCurrency());
        this.cash = userBill.getCash();
        String sheetCurrency = PresenterController.getInstance().getCurrency();
        // For the sheet's own currency, both display amounts come from cash. Otherwise the
        // original-currency amount comes from ammount, and cash is shown as the sheet-currency
        // amount.
        if (isSheetCurrency(sheetCurrency)) {
            currencyCash.set(NumberUtil.formatCurrency(cash));
            sheetCurrencyCash.set(currencyCash.get());
        } else {
            currencyCash.set(NumberUtil.formatCurrency(ammount.get().doubleValue()));
            sheetCurrencyCash.set(NumberUtil.formatCurrency(cash));
            isDomesticShow.set(true);
        }

        // The member name is looked up off the main thread, and user_member is overwritten only if
        // a non-empty name is found. The value may therefore change after this method has
        // returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserMemberDb memberDb = UserMemberService.getInstance().findById(user_member_id.get());
                if (memberDb != null && StringUtil.isNotEmpty(memberDb.getName()))
                    user_member.set(memberDb.getName());
            }
        }).start();
        return this;
    }

    /**
     * Fills id, created and updated when they are 0, then builds the database entity from this
     * model. The id step uses a positive random id, unlike getId.
     */
    public UserBillDb getUserBill() {
        if (id.get() == 0)
            id.set(WjzUtil.generateRandomId());
        if (created.get() == 0)
            created.set(DateHelper.getAdjustedTimeMillis(true));
        if (updated.get() == 0)
            updated.set(DateHelper.getAdjustedTimeMillis(true));
        return new UserBillDb().assignment(this);
    }

    public UserAlertClass getUserAlertClass() {
        return mUserAlertClass;
    }

    public void setUserAlertClass(UserAlertClass userAlertClass) {
        mUserAlertClass = userAlertClass;
    }

    public VUserPayChannel getPayChannel() {
        return mPayChannel;
    }

    public void setPayChannel(VUserPayChannel payChannel) {
        mPayChannel = payChannel;
    }

    public VUserSheetMember getSheetMember() {
        return mSheetMember;
    }

    public void setSheetMember(VUserSheetMember sheetMember) {
        mSheetMember = sheetMember;
    }
}
