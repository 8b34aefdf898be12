/*
 * Holds one row of user_bill_budget: its id, the owning uid, a budget amount, the user_sheet_id it
 * belongs to, timestamps and two status codes. It is a Serializable bean that UserBillBudgetDbDao
 * builds from cursors and reads through its getters when binding. Every field is a primitive, so
 * no value can be null and an unset field reads as 0.
 */
package com.selravo.wjz.greendao;

import java.io.Serializable;

/**
 * 用户预算（旧表）
 * Entity{user_bill_budget}
 */
public class UserBillBudgetDb implements Serializable {

    /**
     * This primitive key is bound on every insert and is never replaced by a rowid, so it must be
     * set before the row is saved.
     */
    private long id;
    private long uid;
    /**
     * Kept as a double; the DAO writes it with bindDouble and reads it with getDouble.
     */
    private double budget;
    private long user_sheet_id;
    private long created;
    private long updated;
    private int status;
    private int syncstatus;

    public UserBillBudgetDb() {
    }

    /**
     * Parameter order follows the column order that UserBillBudgetDbDao.readEntity reads, from id
     * through syncstatus.
     */
    public UserBillBudgetDb(long id, long uid, double budget, long user_sheet_id, long created, long updated, int status, int syncstatus) {
        this.id = id;
        this.uid = uid;
        this.budget = budget;
        this.user_sheet_id = user_sheet_id;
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

    public double getBudget() {
        return budget;
    }

    public void setBudget(double budget) {
        this.budget = budget;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

}
