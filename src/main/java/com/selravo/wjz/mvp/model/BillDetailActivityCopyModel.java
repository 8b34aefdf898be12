/*
 * Write-only bean: each field has a setter and no getter, so the values are read only by code that
 * reaches the fields directly, such as reflection. Every field is a String, including amounts, ids
 * and the timestamp, and each is stored exactly as set with no parsing. Fields that are never set
 * stay null.
 */
package com.selravo.wjz.mvp.model;

/**
 * Snapshot of a bill's main fields as strings; the field names are the keys reported for changed
 * fields.
 */
public class BillDetailActivityCopyModel {
    /**
     * Spelled ammount as it stands; renaming it also changes the key it stands for.
     */
    private String ammount;
    private String baoxiao_allow;
    private String currency;
    private String cash;
    private String cash_timestamp;
    private String catelog1;
    private String direction;
    private String exchange;
    private String user_member_id;
    private String user_pay_channel_id;

    public void setAmmount(String ammount) {
        this.ammount = ammount;
    }

    public void setBaoxiao_allow(String baoxiao_allow) {
        this.baoxiao_allow = baoxiao_allow;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public void setCash_timestamp(String cash_timestamp) {
        this.cash_timestamp = cash_timestamp;
    }

    public void setCatelog1(String catelog1) {
        this.catelog1 = catelog1;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setUser_member_id(String user_member_id) {
        this.user_member_id = user_member_id;
    }

    public void setUser_pay_channel_id(String user_pay_channel_id) {
        this.user_pay_channel_id = user_pay_channel_id;
    }
}
