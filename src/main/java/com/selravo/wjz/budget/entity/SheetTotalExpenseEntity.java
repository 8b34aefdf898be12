/*
 * This is a plain serializable record with a time text, two amounts and three ids, plus getters
 * and setters. None of the setters validate anything. Unset numbers stay 0 and time stays null.
 * The getter and setter names keep the underscores of the field names.
 */
package com.selravo.wjz.budget.entity;

import java.io.Serializable;

/**
 * 账本某月的总预算与总支出
 */
public class SheetTotalExpenseEntity implements Serializable {

    /**
     * time is kept as text; nothing here parses it or checks its format.
     */
    private String time;
    /**
     * amount and total_cash are independent doubles, and nothing in this class compares them or
     * keeps either one within a range.
     */
    private double amount;
    private double total_cash;
    /**
     * The three ids are longs that default to 0 when never set; nothing here links them to one
     * another.
     */
    private long uid;
    private long user_sheet_id;
    private long user_sheet_child_id;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getTotal_cash() {
        return total_cash;
    }

    public void setTotal_cash(double total_cash) {
        this.total_cash = total_cash;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }

    public void setUser_sheet_child_id(long user_sheet_child_id) {
        this.user_sheet_child_id = user_sheet_child_id;
    }

}
