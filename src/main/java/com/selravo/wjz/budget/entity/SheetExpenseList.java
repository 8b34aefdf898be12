/*
 * Summarises one budget period of a sheet: spending so far, budget, days in the month, days with
 * records and a per-date expense list. From these it derives a projection of the month's spending.
 */
package com.selravo.wjz.budget.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SheetExpenseList implements Serializable {
    private String budget_time;
    private double current_total_cash;
    private double sheet_budget ;      //预算金额
    private int total_days ;          //月总日数
    private int jz_days ;              //记账天数
    /**
     * Starts empty; setDateExpenseList replaces the reference rather than copying entries.
     */
    private List<SheetDateExpense> mDateExpenseList=new ArrayList<>();

    public int getTotal_days() {
        return total_days;
    }

    public void setTotal_days(int total_days) {
        this.total_days = total_days;
    }

    public int getJz_days() {
        return jz_days;
    }

    public void setJz_days(int jz_days) {
        this.jz_days = jz_days;
    }

    public double getSheet_budget() {
        return sheet_budget;
    }

    public void setSheet_budget(double sheet_budget) {
        this.sheet_budget = sheet_budget;
    }

    public String getBudget_time() {
        return budget_time;
    }

    public void setBudget_time(String budget_time) {
        this.budget_time = budget_time;
    }

    public double getCurrent_total_cash() {
        return current_total_cash;
    }

    public void setCurrent_total_cash(double current_total_cash) {
        this.current_total_cash = current_total_cash;
    }

    public List<SheetDateExpense> getDateExpenseList() {
        return mDateExpenseList;
    }

    public void setDateExpenseList(List<SheetDateExpense> mDateExpenseList) {
        this.mDateExpenseList = mDateExpenseList;
    }

    //月支出预测
    public double getMonthForcastExpense()      //(当前花销 / 记账天数) * 月总日数
    {
        double month_expense_forcast=0;
        // Projects only while some days remain and at least one day has records; otherwise the
        // current total is returned. Example: 300 spent over 10 of 30 days gives 300 / 10 × 30 =
        // 900. With 0 recorded days, or 30 of 30, it stays 300, and the zero case avoids dividing
        // by zero.
        if(total_days-jz_days>0 && jz_days>0) {
            month_expense_forcast = current_total_cash / (double) jz_days * (double) total_days;
        }else
        {
            month_expense_forcast=current_total_cash;
        }
        return month_expense_forcast;
    }
}
