/*
 * Serializable bean with an enabled flag and two doubles, amount and income. It is the value that
 * FinanceCallback.onGetFinance delivers.
 */
package com.selravo.wjz.componentservice.usercenter.data;

import java.io.Serializable;

/**
 * 个人中心月均收支：enabled 为 false 时没有满足条件的月份
 */
public class FinanceBack implements Serializable {

    /**
     * A primitive, so it reads false until setEnabled is called. Readers should check it before
     * trusting amount and income.
     */
    private boolean enabled;
    /**
     * Defaults to 0.0 when no setter runs, the same as a real zero.
     */
    private double amount;
    private double income;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

}
