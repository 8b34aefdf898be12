package com.selravo.buyadvice.data.entity;

/**
 * 九块九商品
 */
public class JwyItemData {

    private String title;
    private String pictUrl;
    private String itemUrl;
    private String pricePropValue;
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

    public String getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(String tagInfo) {
        this.tagInfo = tagInfo;
    }

}
