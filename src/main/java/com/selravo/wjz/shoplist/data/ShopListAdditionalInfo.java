/*
 * Carries the list screen's subtitle and tips, each with a paired URL string, through plain
 * getters and setters. assign copies all four from a ShopListNetData.
 */
package com.selravo.wjz.shoplist.data;

import com.selravo.wjz.shoplist.data.response.ShopListNetData;

public class ShopListAdditionalInfo {

    private String subTitle;

    private String subTitleUrl;

    private String tips;

    private String tipsUrl;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitleUrl() {
        return subTitleUrl;
    }

    public void setSubTitleUrl(String subTitleUrl) {
        this.subTitleUrl = subTitleUrl;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTipsUrl() {
        return tipsUrl;
    }

    public void setTipsUrl(String tipsUrl) {
        this.tipsUrl = tipsUrl;
    }

    /**
     * Never returns null. With a null source all four fields stay null, so each string still needs
     * a null check before use.
     */
    public static ShopListAdditionalInfo assign(ShopListNetData shopListNetData) {
        ShopListAdditionalInfo shopListAdditionalInfo = new ShopListAdditionalInfo();
        if (shopListNetData != null) {
            shopListAdditionalInfo.setSubTitle(shopListNetData.getSubTitle());
            shopListAdditionalInfo.setSubTitleUrl(shopListNetData.getSubTitleUrl());
            shopListAdditionalInfo.setTips(shopListNetData.getTips());
            shopListAdditionalInfo.setTipsUrl(shopListNetData.getTipsUrl());
        }
        return shopListAdditionalInfo;
    }
}
