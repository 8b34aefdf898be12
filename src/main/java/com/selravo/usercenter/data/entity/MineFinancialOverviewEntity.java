/*
 * Plain data holder for a financial overview section. It stores income and deposit amounts, a
 * deposit text and last-change time, editing and visibility flags, a config id, a subtitle, and an
 * ad position text and link. There is no logic: each getter returns its field exactly as last set.
 */
package com.selravo.usercenter.data.entity;

public class MineFinancialOverviewEntity {
    /**
     * editable and visible stay false until their setters are called.
     */
    private boolean editable;
    /**
     * income and deposit are raw longs, and this class applies no unit, scale or check to them.
     */
    private long income;
    private long deposit;
    /**
     * Stored separately from deposit; nothing here updates it when setDeposit is called.
     */
    private long depositLastChangeTime;
    private String depositText;
    /**
     * configId defaults to 0, and every String field defaults to null.
     */
    private int configId;
    private boolean visible;
    private String subTitle;
    private String adPositionText;
    private String adPositionLink;

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public long getIncome() {
        return income;
    }

    public void setIncome(long income) {
        this.income = income;
    }

    public long getDeposit() {
        return deposit;
    }

    public void setDeposit(long deposit) {
        this.deposit = deposit;
    }

    public long getDepositLastChangeTime() {
        return depositLastChangeTime;
    }

    public void setDepositLastChangeTime(long depositLastChangeTime) {
        this.depositLastChangeTime = depositLastChangeTime;
    }

    public String getDepositText() {
        return depositText;
    }

    public void setDepositText(String depositText) {
        this.depositText = depositText;
    }

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getAdPositionText() {
        return adPositionText;
    }

    public void setAdPositionText(String adPositionText) {
        this.adPositionText = adPositionText;
    }

    public String getAdPositionLink() {
        return adPositionLink;
    }

    public void setAdPositionLink(String adPositionLink) {
        this.adPositionLink = adPositionLink;
    }
}
