/*
 * Serializable totals for spending, income and bill count, filled either through setters or in one
 * step by the three-argument constructor.
 */
package com.selravo.wjz.model.database;

import java.io.Serializable;

/**
 * 收支汇总：支出、收入与笔数
 */
public class Finance implements Serializable {

    private double expenditure;
    private double income;
    private int billCount;

    public double getExpenditure() {
        return expenditure;
    }

    public void setExpenditure(double expenditure) {
        this.expenditure = expenditure;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public int getBillCount() {
        return billCount;
    }

    public void setBillCount(int billCount) {
        this.billCount = billCount;
    }

    /**
     * Leaves both amounts at 0.0 and billCount at 0.
     */
    public Finance() {
    }

    /**
     * Arguments go in field order: expenditure, income, then count. Swapping the first two doubles
     * still compiles but mixes up the totals.
     */
    public Finance(double expenditure, double income, int billCount) {
        this.expenditure = expenditure;
        this.income = income;
        this.billCount = billCount;
    }

}
