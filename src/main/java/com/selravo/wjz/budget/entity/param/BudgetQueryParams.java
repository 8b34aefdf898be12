/*
 * Carries the sheet, sub-sheet, user, budget period label and time range for a budget query. It is
 * Serializable so it can be passed as an extra under BUNDLE_EXTRA_KEY_NAME. Fields are public and
 * also have getters and setters. toString gives a readable summary, and applyBudgetQueryParams
 * overwrites this instance with the values of another one.
 */
package com.selravo.wjz.budget.entity.param;

import com.selravo.wjz.utils.DateHelper;

import java.io.Serializable;

public class BudgetQueryParams implements Serializable {

    public static final String BUNDLE_EXTRA_KEY_NAME = "budget_query_params";

    public  long start_time;
    public  long end_time;
    public  long user_sheet_id;
    public  long user_sheet_child_id;
    public  long uid;
    public String budget_time;

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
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

    public String getBudget_time() {
        return budget_time;
    }

    public void setBudget_time(String budget_time) {
        this.budget_time = budget_time;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }


    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        // Prints both times as yyyy-MM-dd dates through DateHelper, so the time of day in
        // start_time and end_time does not appear.
        builder.append("user_sheet_id:" + user_sheet_id)
                .append(",")
                .append("user_sheet_child_id:" + user_sheet_child_id)
                .append(",")
                .append("uid:" + uid)
                .append(",")
                .append("budget_time:" + budget_time)
                .append(",")
                .append("start_time:" + DateHelper.formatTime(start_time,"yyyy-MM-dd"))
                .append(",")
                .append("end_time:" + DateHelper.formatTime(end_time,"yyyy-MM-dd"));
        return builder.toString();
    }

    public void applyBudgetQueryParams(BudgetQueryParams budgetQueryParams){
        // A null source leaves every field unchanged; otherwise all six fields are copied, with
        // budget_time shared by reference.
        if(budgetQueryParams == null)
            return;
        this.start_time = budgetQueryParams.start_time;
        this.end_time = budgetQueryParams.end_time;
        this.user_sheet_id = budgetQueryParams.user_sheet_id;
        this.user_sheet_child_id = budgetQueryParams.user_sheet_child_id;
        this.budget_time = budgetQueryParams.budget_time;
        this.uid = budgetQueryParams.uid;
    }

}
