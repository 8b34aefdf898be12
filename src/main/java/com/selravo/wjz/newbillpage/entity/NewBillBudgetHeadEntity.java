/*
 * Holds the budget header's labels and amounts as strings plus a bill count, and joins each label
 * with its value on two lines for display.
 */
package com.selravo.wjz.newbillpage.entity;

import com.lanrovan.wjz.tool.StringUtil;

public class NewBillBudgetHeadEntity {
    /*"bugetTxt":"预算余额",    string
    "budget":"400.00",  string
            "costTxt":"支出"，string
    "cost":"100.00" ，string
    "count":1           long*/
    private String bugetTxt;
    private String budget;
    private String costTxt;
    private String cost;
    /**
     * Number of bills in the queried range, shown by getCountDisplay.
     */
    private long count;
    /**
     * Shows only the label when the budget string is null, empty or exactly "0". The test is a
     * string comparison, so a value like "0.00" still appears under the label.
     */
    public String getBudgetDisplay() {
        return !StringUtil.isEmpty(getBudget()) && !getBudget().equals("0")?  getBugetTxt()+"\n"+getBudget() :getBugetTxt();
    }

    public String getCostDisplay() {
        return getCostTxt()+"\n"+getCost();
    }

    public String getCountDisplay() {
        return "笔数"+"\n"+getCount();
    }

    public String getBugetTxt() {
        return bugetTxt;
    }

    public void setBugetTxt(String bugetTxt) {
        this.bugetTxt = bugetTxt;
    }

    public String getCostTxt() {
        return costTxt;
    }

    public void setCostTxt(String costTxt) {
        this.costTxt = costTxt;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }
}
