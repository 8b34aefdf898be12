/*
 * A plain holder with no checks. The amount stays a raw double, so formatting is left to whoever
 * shows it.
 */
package com.selravo.wjz.newbillpage.entity;

/**
 * 记账首页头部的一格：文字与金额（预算余额/超支或收支）
 */
public class BudgetSetEntity {

    private String showTxt;
    private double budget;

    public String getShowTxt() {
        return showTxt;
    }

    public void setShowTxt(String showTxt) {
        this.showTxt = showTxt;
    }

    public double getBudget() {
        return budget;
    }

    public void setBudget(double budget) {
        this.budget = budget;
    }

}
