package com.selravo.buyadvice.data.entity;

/**
 * 九块九“更多”入口
 */
public class JwyMoreData {

    private String title;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

}
