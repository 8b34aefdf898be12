/*
 * Serializable bean for one entry of the horizontal strip, holding an int config id and three
 * strings, with plain getters and setters and no other logic.
 */
package com.selravo.usercenter.data.entity;

import java.io.Serializable;

/**
 * 个人中心横向广告位中的一项
 */
public class MineHorizontalAdsListItemEntity implements Serializable {

    /**
     * The id stays 0 and the strings stay null until a setter or deserialization fills them, and
     * no setter checks or trims its value.
     */
    private int configId;
    private String text;
    private String iconUrl;
    private String linkUrl;

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

}
