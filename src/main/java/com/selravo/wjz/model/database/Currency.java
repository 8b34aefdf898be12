/*
 * Serializable bean pairing a currency code and name with an exchange rate.
 */
package com.selravo.wjz.model.database;

import java.io.Serializable;

/**
 * 币种及汇率
 */
public class Currency implements Serializable {

    private String currency;
    private String currency_name;
    /**
     * Stored as given with no check, so 0 or a negative rate passes through; it is 0.0 when never
     * set.
     */
    private double exchange;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public double getExchange() {
        return exchange;
    }

    public void setExchange(double exchange) {
        this.exchange = exchange;
    }

}
