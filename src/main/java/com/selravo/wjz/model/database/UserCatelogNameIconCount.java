/*
 * Carries one row of category or member data for display: name, icon, income flag, cash, count,
 * ids, and fields for selection, color, icon resource and a total. The TYPE value says which kind
 * of row it is. Every accessor reads or writes a single field directly, and no method derives one
 * value from another.
 */
package com.selravo.wjz.model.database;

import com.selravo.wjz.model.api.BaseModel;

public class UserCatelogNameIconCount extends BaseModel {
    private String catelogName;
    private String catelogIcon;
    /**
     * Boxed Short, so it can be null, unlike the primitive fields, which default to zero or false.
     */
    private Short isincome;
    private double cash;
    private int count;
    private long catelogId;
    private long uId;
    private boolean isChoose;
    private int iconId;
    private boolean isCost;
    private double totalValue;
    private int color;
    /**
     * Starts at -1 rather than 0, so an object whose member id was never set differs from one set
     * to id 0.
     */
    private long memberId = -1;
    /**
     * Null until setType is called, so a switch on it must guard against null first.
     */
    private TYPE type;
    private boolean isUnited = false;

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public long getCatelogId() {
        return catelogId;
    }

    public void setCatelogId(long catelogId) {
        this.catelogId = catelogId;
    }

    public long getUId() {
        return uId;
    }

    /**
     * The parameter is named mId, but it is stored in uId.
     */
    public void setUId(long mId) {
        this.uId = mId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCatelogName() {
        return catelogName;
    }

    public void setCatelogName(String catelogName) {
        this.catelogName = catelogName;
    }

    public String getCatelogIcon() {
        return catelogIcon;
    }

    public void setCatelogIcon(String catelogIcon) {
        this.catelogIcon = catelogIcon;
    }

    public Short getIsincome() {
        return isincome;
    }

    public void setIsincome(Short isincome) {
        this.isincome = isincome;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public boolean getIsCost() {
        return isCost;
    }

    public void setIsCost(boolean cost) {
        isCost = cost;
    }

    public double getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean getIsUnited() {
        return isUnited;
    }


    public void setIsUnited(boolean unitedCategory) {
        isUnited = unitedCategory;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public static enum TYPE {
        CATEGORY, // 账单分类
        MEMBER, // 账单成员
        USER_CATEGORY, // 用户分类
        CATEGORY_USER // 成员合并分类后排序
    }
}
