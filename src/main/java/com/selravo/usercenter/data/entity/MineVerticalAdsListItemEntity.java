/*
 * Plain data holder for one vertical ad item. It carries the same fields as
 * MineSystemListItemEntity plus a skylineOrder int. Getters return each field exactly as last set,
 * with no validation.
 */
package com.selravo.usercenter.data.entity;

public class MineVerticalAdsListItemEntity {

    private int configId;
    /**
     * skylineOrder defaults to 0, and this class neither sorts by it nor checks it for duplicates.
     */
    private int skylineOrder;

    /**
     * Defaults to true, so tips count as visible unless setTipsVisible(false) is called.
     */
    private boolean tipsVisible = true;
    private String clientName;
    private String iconUrl;
    private String bubblePicUrl;
    /**
     * bubbleStatus and tipsType default to 0, and any int is accepted.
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

    public int getSkylineOrder() {
        return skylineOrder;
    }

    public void setSkylineOrder(int skylineOrder) {
        this.skylineOrder = skylineOrder;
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
