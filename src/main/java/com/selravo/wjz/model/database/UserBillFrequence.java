/*
 * Pairs a currency string with an int count of times, as a plain holder with getters, setters and
 * no checks on either value.
 */
package com.selravo.wjz.model.database;

import com.selravo.wjz.model.api.BaseModel;

public class UserBillFrequence extends BaseModel {
    private String currency;
    private int times;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
