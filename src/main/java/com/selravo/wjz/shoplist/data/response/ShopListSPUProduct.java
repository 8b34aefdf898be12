/*
 * Holds one recommended product from the API: title, picture and item links, a price and a
 * sales-volume property each split into a display name and a value, a tag, and an action string.
 * It is a plain bean with a getter and setter per field. The price value is kept as text while the
 * volume value is a long, so an unset volume reads as 0 and an unset price as null.
 */
package com.selravo.wjz.shoplist.data.response;

/**
 * 推荐商品；tagType 为 "0" 时 tagInfo 为优惠券信息
 */
public class ShopListSPUProduct {

    private String title;
    private String pictUrl;
    private String itemUrl;
    private String pricePropName;
    /**
     * Price value as text, paired with the label in pricePropName.
     */
    private String pricePropValue;
    private String volumePropName;
    /**
     * Numeric volume paired with volumePropName; 0 until set.
     */
    private long volumePropValue;
    /**
     * Kept as a string, so a coupon tag is tested with "0".equals(tagType), not against the number
     * 0.
     */
    private String tagType;
    private String tagInfo;
    private String action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getPricePropName() {
        return pricePropName;
    }

    public void setPricePropName(String pricePropName) {
        this.pricePropName = pricePropName;
    }

    public String getPricePropValue() {
        return pricePropValue;
    }

    public void setPricePropValue(String pricePropValue) {
        this.pricePropValue = pricePropValue;
    }

    public String getVolumePropName() {
        return volumePropName;
    }

    public void setVolumePropName(String volumePropName) {
        this.volumePropName = volumePropName;
    }

    public long getVolumePropValue() {
        return volumePropValue;
    }

    public void setVolumePropValue(long volumePropValue) {
        this.volumePropValue = volumePropValue;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(String tagInfo) {
        this.tagInfo = tagInfo;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

}
