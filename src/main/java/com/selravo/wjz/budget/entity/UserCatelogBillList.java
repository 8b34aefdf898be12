/*
 * Keeps one sheet-level budget and a list of catalog budgets for a sheet and period, and presents
 * them as one merged list. Each of the two budget setters stores its part in budgetMap by
 * BudgetType, then rebuilds budgetList from scratch with the sheet entry first and the catalog
 * entries after. Because of that rebuild, the two setters can be called in either order. Bill
 * count and catalog-budget count are stored exactly as given.
 */
package com.selravo.wjz.budget.entity;

import com.selravo.wjz.budget.base.enumerate.BudgetType;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class UserCatelogBillList {

    /**
     * Both budget setters rebuild this list, so edits made through getBudgetList are lost on the
     * next set call.
     */
    private List<UserBudgetBase> budgetList    = new ArrayList<UserBudgetBase>();
    private HashMap<BudgetType, List<UserBudgetBase>> budgetMap = new HashMap<>();

    private long   user_sheet_id;
    private long   user_sheet_child_id;
    private String budget_time;
    private int billCount;
    private int count_catelog_budget;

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

    public String getBudgetTime() {
        return budget_time;
    }

    public void setBudgetTime(String budget_time) {
        this.budget_time = budget_time;
    }

    public int getBillCount() {
        return billCount;
    }

    public void setBillCount(int billCount) {
        this.billCount = billCount;

    }


    public void setCatelogBudgetList(List<UserBudgetBase> list)
    {
        // Stores the caller's list by reference, and a later setSheetBudget reads it again;
        // passing null stores null and then addAll throws NullPointerException.
        budgetMap.put(BudgetType.Catelog, list);
        budgetList.clear();
        if(budgetMap.get(BudgetType.Sheet)!=null) {
            budgetList.addAll(budgetMap.get(BudgetType.Sheet));
        }
        budgetList.addAll(list);
    }

    public void setSheetBudget(UserBudgetBase budget) {
        // Wraps the single budget in a one-element fixed-size list so it merges the same way as
        // the catalog list.
        List<UserBudgetBase> list = Arrays.asList(budget);
        budgetMap.put(BudgetType.Sheet,list);
        budgetList.clear();
        budgetList.addAll(list);
        if(budgetMap.get(BudgetType.Catelog)!=null) {
            budgetList.addAll(budgetMap.get(BudgetType.Catelog));
        }
    }

    public List<UserBudgetBase> getBudgetList()
    {
        return budgetList;
    }

    public int getCount_catelog_budget() {
        return count_catelog_budget;
    }

    public void setCount_catelog_budget(int count_catelog_budget) {
        this.count_catelog_budget = count_catelog_budget;
    }

    @Override
    public String toString(){
        return StringUtil.toJson(this);
    }
}
