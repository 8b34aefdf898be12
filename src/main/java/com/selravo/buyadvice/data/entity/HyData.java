package com.selravo.buyadvice.data.entity;

/**
 * 后悔药商品
 */
public class HyData {

    private String title;
    private String pictUrl;
    private String itemUrl;
    private String pricePropValue;
    private String volumePropName;
    private String volumePropValue;
    private String tagInfo;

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

    public String getVolumePropValue() {
        return volumePropValue;
    }

    public void setVolumePropValue(String volumePropValue) {
        this.volumePropValue = volumePropValue;
    }

    public String getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(String tagInfo) {
        this.tagInfo = tagInfo;
    }

}
