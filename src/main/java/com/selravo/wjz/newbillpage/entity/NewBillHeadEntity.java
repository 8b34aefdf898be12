/*
 * Carries one month's header figures as ready-made strings. Callers set the already formatted
 * income, cost and balance, and nothing here computes them or checks that the balance matches
 * income minus cost.
 */
package com.selravo.wjz.newbillpage.entity;

/**
 * 记账首页某月的收入、支出与结余（已格式化）
 */
public class NewBillHeadEntity {

    private String month;
    private String income;
    private String cost;
    private String balance;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

}
