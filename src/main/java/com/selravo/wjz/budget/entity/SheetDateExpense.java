/*
 * This is a plain serializable value with an index, an amount and a date text, plus getters and
 * setters. Nothing checks or relates the three fields.
 */
package com.selravo.wjz.budget.entity;

import java.io.Serializable;

/**
 * 预算周期内截至某天的累计支出
 */
public class SheetDateExpense implements Serializable {

    private int index;
    private double cash;
    /**
     * This holds text only; nothing here parses it or ties it to index.
     */
    private String date_desc;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public String getDate_desc() {
        return date_desc;
    }

    public void setDate_desc(String date_desc) {
        this.date_desc = date_desc;
    }

}
