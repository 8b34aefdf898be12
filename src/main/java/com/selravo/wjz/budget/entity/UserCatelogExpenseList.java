/*
 * Holds a sheet's budget entries for one period together with sheet-wide budget and expense
 * totals; beyond copying the budget list it is a plain data carrier.
 */
package com.selravo.wjz.budget.entity;

import java.util.ArrayList;
import java.util.List;

public class UserCatelogExpenseList {

    /**
     * Never null, and the getter returns this same list, so callers holding it see later
     * setBudgetList changes.
     */
    private List<UserBudgetBase> budgetList = new ArrayList<>();

    private long   user_sheet_id;
    private long   user_sheet_child_id;

    private String budget_time;
    private double sheet_total_budget;
    private double sheet_total_expense;

    public String getBudget_time() {
        return budget_time;
    }

    public void setBudget_time(String budget_time) {
        this.budget_time = budget_time;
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

    public List<UserBudgetBase> getBudgetList() {
        return budgetList;
    }

    public void setBudgetList(List<UserBudgetBase> budgetList) {
        // Copies the given entries into the existing list rather than keeping the caller's list;
        // null or empty input leaves the list empty.
        this.budgetList.clear();
        if(budgetList != null && budgetList.size() > 0)
            this.budgetList.addAll(budgetList);
    }

    public double getSheet_total_budget() {
        return sheet_total_budget;
    }

    public void setSheet_total_budget(double sheet_total_budget) {
        this.sheet_total_budget = sheet_total_budget;
    }

    public double getSheet_total_expense() {
        return sheet_total_expense;
    }

    public void setSheet_total_expense(double sheet_total_expense) {
        this.sheet_total_expense = sheet_total_expense;
    }
}
