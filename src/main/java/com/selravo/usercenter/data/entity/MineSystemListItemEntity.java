/*
 * Plain data holder for one system list item. It holds a config id, a display name, icon and
 * bubble image URLs, a bubble status, tips text with a type and visibility flag, and a link.
 * Getters return fields as last set.
 */
package com.selravo.usercenter.data.entity;

public class MineSystemListItemEntity {
    private int configId;
    /**
     * Defaults to true rather than false, so an item whose setter is never called reports its tips
     * as visible.
     */
    private boolean tipsVisible = true;
    private String clientName;
    private String iconUrl;
    private String bubblePicUrl;
    /**
     * bubbleStatus and tipsType are plain ints that default to 0; no allowed values are checked
     * here.
     */
    private int bubbleStatus;
    private String tips;
    private int tipsType;
    private String link;

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public boolean isTipsVisible() {
        return tipsVisible;
    }

    public void setTipsVisible(boolean tipsVisible) {
        this.tipsVisible = tipsVisible;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBubblePicUrl() {
        return bubblePicUrl;
    }

    public void setBubblePicUrl(String bubblePicUrl) {
        this.bubblePicUrl = bubblePicUrl;
    }

    public int getBubbleStatus() {
        return bubbleStatus;
    }

    public void setBubbleStatus(int bubbleStatus) {
        this.bubbleStatus = bubbleStatus;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getTipsType() {
        return tipsType;
    }

    public void setTipsType(int tipsType) {
        this.tipsType = tipsType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
