/*
 * Holds one budget entry and fills it from a UserBudgetDb row through assignment, which returns
 * this for chaining. Unlike the sibling models it extends VBaseModel. Setters let callers change
 * the sheet ids, the type fields, the time and the amount after loading from a row or without
 * loading at all.
 */
package com.selravo.wjz.model.api;

import com.google.gson.annotations.SerializedName;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.model.view.VBaseModel;

public class HpUserBillBudget extends VBaseModel<HpUserBillBudget, UserBudgetDb> {
    private long id;
    private long uid;
    /**
     * Gson reads and writes this field under the JSON key budget, while the rest of the code
     * reaches it as amount. The row's getBudget value is also stored here.
     */
    @SerializedName("budget")
    private double amount;
    private long created;
    private long updated;
    private int status;
    private long user_sheet_id;
    private long user_sheet_child_id;
    private int syncstatus;
    private String time;
    private int sheet_budget_type;
    private int type;
    private long type_id;

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    public int getStatus() {
        return status;
    }


    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }
    public int getSyncstatus() {
        return syncstatus;
    }
    public void setSyncstatus(int syncstatus){
           this.syncstatus = syncstatus;
    }

    public long getUser_sheet_child_id(){
        return user_sheet_child_id;
    }
    public int getSheet_budget_type() {
        return sheet_budget_type;
    }

    public void setSheet_budget_type(int sheet_budget_type) {
        this.sheet_budget_type = sheet_budget_type;
    }
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setUser_sheet_child_id(long user_sheet_child_id){
        this.user_sheet_child_id = user_sheet_child_id;
    }
    public long getType_id() {
        return type_id;
    }

    public void setType_id(long type_id) {
        this.type_id = type_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public HpUserBillBudget assignment(UserBudgetDb budget) {
        id = budget.getId();
        uid = budget.getUid();
        amount = budget.getBudget();
        created = budget.getCreated();
        updated = budget.getUpdated();
        status = budget.getStatus();
        user_sheet_id = budget.getUser_sheet_id();
        syncstatus = budget.getSyncstatus();
        time = budget.getTime();
        type_id = budget.getType_id();
        sheet_budget_type = budget.getSheet_budget_type();
        type = budget.getType();
        return this;
    }
}
