/*
 * Mutable bean holding the fields sent when one list item is saved: its name and price, two
 * timestamps, four int-coded flags, and the owning sheet and user ids. It has no logic beyond
 * plain getters and setters.
 */
package com.selravo.wjz.shoplist.data.request;

/**
 * 保存清单项request_body bean
 */
public class WishListSaveRequest {
    /** 主键 */
    private long id;
    /** 事项名称 */
    private String name;
    /** 预计价格 */
    private long price;

    /**已购记账时间时间戳*/
    private long boughtTime;
    /**
     *提醒日期时间戳
     */
    private long alertTime;
    /**
     * 必不必要<br/>
     *<ul>
     *     <li>0不是必买</li>
     *     <li>1未设置</li>
     *     <li>2必买</li>
     * </ul>
     */
    private int mustHave;

    /**
     * 是否已有<br/>
     *<ul>
     *     <li>0 未拥有</li>
     *     <li> 1 已拥有</li>
     * </ul>
     */
    private int alreadyHave;

    /**
     * 是否删除<br/>
     *<ul>
     *     <li>0 未删除 </li>
     *     <li> 1 已删除</li>
     * </ul>
     *
     */
    private int deleted;

    /**
     * 是否已记<br/>
     *<ul>
     *     <li>0 未记录</li>
     *     <li> 1 已记账</li>
     * </ul>
     */
    private int alreadyRecorded;

    /** 用户账本ID */
    private long userSheetId;

    /**
     * A plain long like userSheetId, so it reads as 0 if its setter is never called.
     */
    private long uid;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * name is the only reference field, so it stays null until set; every other field defaults to
     * 0.
     */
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

    public long getBoughtTime() {
        return boughtTime;
    }

    public void setBoughtTime(long boughtTime) {
        this.boughtTime = boughtTime;
    }

    public int getMustHave() {
        return mustHave;
    }

    /**
     * The value is stored unchecked, so callers must pass one of the codes 0, 1 or 2 listed on the
     * field. MustHaveEnum.fromValue maps these codes and returns null for any other value.
     */
    public void setMustHave(int mustHave) {
        this.mustHave = mustHave;
    }

    public int getAlreadyHave() {
        return alreadyHave;
    }

    /**
     * Like the other flag setters, this stores any int. Readers such as ShopListItem.alreadyHave()
     * count only 1 as set, so a stray 2 would read as not owned.
     */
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

    public long getUserSheetId() {
        return userSheetId;
    }

    public void setUserSheetId(long userSheetId) {
        this.userSheetId = userSheetId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
