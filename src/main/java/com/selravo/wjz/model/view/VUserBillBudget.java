/*
 * Plain holder for a user's budget amount and its sheet, catalog, month and sync data, with a
 * getter and setter for each field. Two assignment overloads copy from a database row or an API
 * object. They copy only id, uid, budget, created, updated and status. The sheet, catalog, month,
 * type and sync fields keep their earlier values and must be set through the setters.
 */
package com.selravo.wjz.model.view;

import com.selravo.wjz.greendao.UserBillBudgetDb;
import com.selravo.wjz.model.api.HpUserBillBudget;

/**
 * 用户设置的预算
 *
 */
@Deprecated
public class VUserBillBudget extends VBaseModel<VUserBillBudget, UserBillBudgetDb> {
    private long id;
    private long uid;
    private double budget;// 預算额度
    private long created;
    private long updated;
    private int status;
    private long user_sheet_id;// 帐本ID
    private long user_sheet_catalog_id;// 账目分类id
    private String month;
    private int monthType;
    private int catalogType;
    private int syncstatus;

    public void setId(long id) {
        this.id = id;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setBudget(double budget) {
        this.budget = budget;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public double getBudget() {
        return budget;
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

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    public long getUser_sheet_catalog_id() {
        return user_sheet_catalog_id;
    }

    public void setUser_sheet_catalog_id(long user_sheet_catalog_id) {
        this.user_sheet_catalog_id = user_sheet_catalog_id;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getMonthType() {
        return monthType;
    }

    public void setMonthType(int monthType) {
        this.monthType = monthType;
    }

    public int getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    @Override
    public VUserBillBudget assignment(UserBillBudgetDb budgetDb) {
        // Overrides the base-class mapping. Fields not copied here keep their previous values when
        // an instance is reused.
        id = budgetDb.getId();
        uid = budgetDb.getUid();
        budget = budgetDb.getBudget();
        created = budgetDb.getCreated();
        updated = budgetDb.getUpdated();
        status = budgetDb.getStatus();
        return this;
    }

    public VUserBillBudget assignment(HpUserBillBudget budgetDb) {
        id = budgetDb.getId();
        uid = budgetDb.getUid();
        // The API object names the budget amount getAmount; it goes into the same budget field
        // that the database row fills from getBudget.
        budget = budgetDb.getAmount();
        created = budgetDb.getCreated();
        updated = budgetDb.getUpdated();
        status = budgetDb.getStatus();
        return this;
    }

}
