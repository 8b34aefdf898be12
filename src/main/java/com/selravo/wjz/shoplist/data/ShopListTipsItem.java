/*
 * Holds the wish list's top tip: a show flag, the tip text and the link behind it; showTips is
 * false until setShowTips(true) is called.
 */
package com.selravo.wjz.shoplist.data;

/**
 * 愿望清单顶部提示
 */
public class ShopListTipsItem {

    private boolean showTips;
    private String tips;
    private String tipsUrl;

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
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

}
