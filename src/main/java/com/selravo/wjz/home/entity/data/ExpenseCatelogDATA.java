/*
 * Holds data for an expense-category card for one sheet and month: the category items, a total
 * cash amount and a category count, each set through its own setter.
 */
package com.selravo.wjz.home.entity.data;

import com.selravo.wjz.home.entity.ExpenseCatelogItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 支出类别
 */
public class ExpenseCatelogDATA implements CardDATA {
    private long user_sheet_id;
    private String month;
    /**
     * Starts empty; setExpense_catelog_list replaces it and accepts null.
     */
    private List<ExpenseCatelogItemEntity> expense_catelog_list = new ArrayList<ExpenseCatelogItemEntity>();

    /**
     * total_cash and total_expense_catelogs_num are stored as given and are not computed from the
     * list; the count stays 0 until it is set.
     */
    private double total_cash;
    private int total_expense_catelogs_num = 0;

    public List<ExpenseCatelogItemEntity> getExpense_catelog_list() {
        return expense_catelog_list;
    }

    public int getTotal_expense_catelogs_num() {
        return total_expense_catelogs_num;
    }

    public void setTotal_expense_catelogs_num(int total_expense_catelogs_num) {
        this.total_expense_catelogs_num = total_expense_catelogs_num;
    }

    public void setExpense_catelog_list(List<ExpenseCatelogItemEntity> expense_catelog_list) {
        this.expense_catelog_list = expense_catelog_list;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public double getTotal_cash() {
        return total_cash;
    }

    public void setTotal_cash(double total_cash) {
        this.total_cash = total_cash;
    }

}
