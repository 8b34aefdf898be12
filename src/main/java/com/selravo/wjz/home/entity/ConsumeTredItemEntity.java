/*
 * Plain data holder that pairs a date string with a cash amount. The date is kept as text and is
 * not parsed here.
 */
package com.selravo.wjz.home.entity;

/**
 * <p>
 * 消费日趋势
 */
public class ConsumeTredItemEntity {

    private String date;
    private double date_cash;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getDate_cash() {
        return date_cash;
    }

    public void setDate_cash(double date_cash) {
        this.date_cash = date_cash;
    }
}
