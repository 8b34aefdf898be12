/*
 * Serializable model for one shopping-list item, as held in the lists of ShopListNetData and
 * placed in a Bundle under the key constants below. Its int flags are read back through boolean
 * helpers that count only the value 1 as set.
 */
package com.selravo.wjz.shoplist.data.response;

import java.io.Serializable;

/**
 * Serializable is what lets an instance go into a Bundle through putSerializable. Every field is a
 * primitive or a String, so none needs to be marked transient.
 */
public class ShopListItem implements Serializable {

    //Bundle中传递清单项对象的键
    public static final String BUNDLE_EXTRA_KEY_NAME = "wish_list_detail_obj";

    /**
     * Second Bundle key used beside BUNDLE_EXTRA_KEY_NAME. Its spelling is used as it stands, so
     * readers must refer to this constant rather than retype the string.
     */
    public static final String BUNDLE_EXTRA_KEY_CHANGE_BOUNGTTIME = "wish_list_change_boughtime";

    /**
     * id
     */
    private long id;
    /**
     * name
     */
    private String name;
    /**
     * price
     */
    private long price;
    //提醒时间
    private long alertTime;
    //已购记账时间
    private long boughtTime;

    /**
     * Tips
     */
    private String tips;

    /**
     * Tips颜色
     */
    private int tipsColor;
    /**
     * user_sheet_id
     */
    private long userSheetId;

    public long getUserSheetId() {
        return userSheetId;
    }

    public void setUserSheetId(long userSheetId) {
        this.userSheetId = userSheetId;
    }

    /**
     * The isSample field is declared after these accessors, which has no effect; it defaults to
     * false.
     */
    public boolean isSample() {
        return isSample;
    }

    public void setSample(boolean sample) {
        isSample = sample;
    }

    /**
     * isSample 样本
     */
    private boolean isSample;
    /**
     * must_have
     */
    private int mustHave;
    /**
     * already_have
     */
    private int alreadyHave;
    /**
     * deleted
     */
    private int deleted;
    /**
     * already_recorded
     */
    private int alreadyRecorded;
    /**
     * create_time
     */
    private long createTime;
    /**
     * update_time
     */
    private long updateTime;

    public long getBoughtTime() {
        return boughtTime;
    }

    public void setBoughtTime(long boughtTime) {
        this.boughtTime = boughtTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(long alertTime) {
        this.alertTime = alertTime;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getTipsColor() {
        return tipsColor;
    }

    public void setTipsColor(int tipsColor) {
        this.tipsColor = tipsColor;
    }

    /**
     * Returns the raw code. MustHaveEnum.fromValue turns it into a constant with a label, or into
     * null for anything outside 0 to 2.
     */
    public int getMustHave() {
        return mustHave;
    }

    public void setMustHave(int mustHave) {
        this.mustHave = mustHave;
    }

    public int getAlreadyHave() {
        return alreadyHave;
    }

    public void setAlreadyHave(int alreadyHave) {
        this.alreadyHave = alreadyHave;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getAlreadyRecorded() {
        return alreadyRecorded;
    }

    public void setAlreadyRecorded(int alreadyRecorded) {
        this.alreadyRecorded = alreadyRecorded;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 是否已拥有
     */
    public boolean alreadyHave(){
        // Only 1 counts as owned: for example 0 gives false, and so does any other value such as
        // 2.
        return alreadyHave==1;
    }

    /**
     * 是否删除
     */
    public boolean deleted(){
        // Same rule as alreadyHave(): 1 means deleted, and 0 or any other value means the item is
        // kept.
        return deleted == 1;
    }

    /**
     * 是否已记账
     */
    public boolean alreadyRecorded(){
        // Only 1 counts as already recorded.
        return alreadyRecorded==1;
    }
}
