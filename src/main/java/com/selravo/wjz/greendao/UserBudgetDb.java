/*
 * Holds one budget record of wjz_user_budget: an amount, the owning uid and sheet, an optional
 * child sheet and category, a budget type, a time string, timestamps and status codes. It is a
 * Serializable bean. assignment fills every field from an HpUserBillBudget and returns this,
 * turning the server's 0 for child sheet and category into null, so stored objects use null rather
 * than 0 for those cases. The boxed fields budget, user_sheet_child_id, type_id and status are the
 * only ones that may be null.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpUserBillBudget;

import java.io.Serializable;

/**
 * 预算
 * Entity{wjz_user_budget}
 */
public class UserBudgetDb implements Serializable {

    /**
     * This primitive key is taken from the server record by assignment, not generated locally.
     */
    private long id;
    private long uid;
    /**
     * Boxed so that a missing amount can be null; assignment reads it from getAmount.
     */
    private Double budget;
    private long user_sheet_id;
    /**
     * Code that selects the whole-sheet budget has to test for null here, because assignment never
     * stores 0.
     */
    private Long user_sheet_child_id;
    private int type;
    /**
     * A null value here, not 0, is what marks a budget without a category.
     */
    private Long type_id;
    private int sheet_budget_type;
    /**
     * Holds the server's time value as a string; nothing in this class parses it.
     */
    private String time;
    private long created;
    private long updated;
    /**
     * Boxed, unlike UserBillBudgetDb's int status, so it can hold null.
     */
    private Integer status;
    private int syncstatus;

    public UserBudgetDb() {
    }

    /**
     * Takes all thirteen fields in declaration order, with no conversion, so 0 passed for
     * user_sheet_child_id or type_id stays 0 here.
     */
    public UserBudgetDb(long id, long uid, Double budget, long user_sheet_id, Long user_sheet_child_id, int type, Long type_id, int sheet_budget_type, String time, long created, long updated, Integer status, int syncstatus) {
        this.id = id;
        this.uid = uid;
        this.budget = budget;
        this.user_sheet_id = user_sheet_id;
        this.user_sheet_child_id = user_sheet_child_id;
        this.type = type;
        this.type_id = type_id;
        this.sheet_budget_type = sheet_budget_type;
        this.time = time;
        this.created = created;
        this.updated = updated;
        this.status = status;
        this.syncstatus = syncstatus;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Double getBudget() {
        return budget;
    }

    public void setBudget(Double budget) {
        this.budget = budget;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public Long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }

    public void setUser_sheet_child_id(Long user_sheet_child_id) {
        this.user_sheet_child_id = user_sheet_child_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getType_id() {
        return type_id;
    }

    public void setType_id(Long type_id) {
        this.type_id = type_id;
    }

    public int getSheet_budget_type() {
        return sheet_budget_type;
    }

    public void setSheet_budget_type(int sheet_budget_type) {
        this.sheet_budget_type = sheet_budget_type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    /**
     * Overwrites all thirteen fields, including id. The parameter shares the name budget with the
     * field, so this.budget is needed to store the amount.
     */
    public UserBudgetDb assignment(HpUserBillBudget budget) {
        id = budget.getId();
        uid = budget.getUid();
        this.budget = budget.getAmount();
        user_sheet_id = budget.getUser_sheet_id();
        // 0 from the server means the budget of the whole sheet, stored as a null child id
        user_sheet_child_id = budget.getUser_sheet_child_id() == 0 ? null : budget.getUser_sheet_child_id();
        type = budget.getType();
        // 0 from the server means no category (the total budget), stored as a null type id
        type_id = budget.getType_id() == 0 ? null : budget.getType_id();
        sheet_budget_type = budget.getSheet_budget_type();
        time = budget.getTime();
        created = budget.getCreated();
        updated = budget.getUpdated();
        status = budget.getStatus();
        // Returns this so that a new object can be built and filled in one expression, as in new
        // UserBudgetDb().assignment(budget).
        syncstatus = budget.getSyncstatus();
        return this;
    }

}
