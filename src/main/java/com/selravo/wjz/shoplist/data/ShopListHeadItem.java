/*
 * Holds the text and flags for one wish-list group header: a title, a subtitle with its link, and
 * whether the subtitle and the arrow are visible. It is a plain bean with a getter and setter per
 * field; until the setters run, both flags are false and the strings are null.
 */
package com.selravo.wjz.shoplist.data;

/**
 * 愿望清单分组标题（最近要买/已买）
 */
public class ShopListHeadItem {

    private String title;
    private String subTitle;
    private String subTitleUrl;
    private boolean subTitleVisible;
    private boolean arrowVisible;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public boolean isSubTitleVisible() {
        return subTitleVisible;
    }

    public void setSubTitleVisible(boolean subTitleVisible) {
        this.subTitleVisible = subTitleVisible;
    }

    public boolean isArrowVisible() {
        return arrowVisible;
    }

    public void setArrowVisible(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
    }

}
