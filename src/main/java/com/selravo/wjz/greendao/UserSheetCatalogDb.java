/*
 * Holds one user_sheet_catalog row in memory, using boxed or reference types for the columns that
 * may be NULL. It is filled either by UserSheetCatalogDbDao from a cursor or by one of the two
 * assignment methods. The first assignment copies every field from a HpUserSheetCatelog. The
 * second builds a new record from a SheetCatalogDb and a CatalogDb under a fresh id and the
 * current user's uid. Both return this, so a call can follow the constructor in one expression.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpUserSheetCatelog;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;

import java.io.Serializable;

public class UserSheetCatalogDb implements Serializable {

    private long id;
    private String name;
    private long uid;
    /**
     * user_sheet_id, isincome, icon_code and sort_order may be null. When one is null, the DAO
     * skips its bind and the column is stored as NULL.
     */
    private Long user_sheet_id;
    private long catalog_id;
    private Short isincome;
    private String icon_code;
    private long created;
    private long updated;
    private Integer sort_order;
    /**
     * Defaults to 1 only for objects made with the no-argument constructor; the full constructor
     * and both assignment methods replace it.
     */
    private int status = 1;
    private int syncstatus;

    public UserSheetCatalogDb() {
    }

    /**
     * Argument order matches the order the DAO reads its cursor, offset 0 (id) to 11 (syncstatus),
     * so a change here needs the same change in readEntity.
     */
    public UserSheetCatalogDb(long id, String name, long uid, Long user_sheet_id, long catalog_id, Short isincome, String icon_code, long created, long updated, Integer sort_order, int status, int syncstatus) {
        this.id = id;
        this.name = name;
        this.uid = uid;
        this.user_sheet_id = user_sheet_id;
        this.catalog_id = catalog_id;
        this.isincome = isincome;
        this.icon_code = icon_code;
        this.created = created;
        this.updated = updated;
        this.sort_order = sort_order;
        this.status = status;
        this.syncstatus = syncstatus;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(Long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public long getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(long catalog_id) {
        this.catalog_id = catalog_id;
    }

    public Short getIsincome() {
        return isincome;
    }

    public void setIsincome(Short isincome) {
        this.isincome = isincome;
    }

    public String getIcon_code() {
        return icon_code;
    }

    public void setIcon_code(String icon_code) {
        this.icon_code = icon_code;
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

    public Integer getSort_order() {
        return sort_order;
    }

    public void setSort_order(Integer sort_order) {
        this.sort_order = sort_order;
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

    /**
     * Copies all twelve fields, so the result matches the source whatever this object held before.
     */
    public UserSheetCatalogDb assignment(HpUserSheetCatelog hpUserSheetCatelog) {
        this.id = hpUserSheetCatelog.getId();
        this.catalog_id = hpUserSheetCatelog.getCatalog_id();
        this.created = hpUserSheetCatelog.getCreated();
        this.icon_code = hpUserSheetCatelog.getIcon_code();
        this.isincome = hpUserSheetCatelog.getIsincome();
        this.name = hpUserSheetCatelog.getName();
        this.sort_order = hpUserSheetCatelog.getSort_order();
        this.status = hpUserSheetCatelog.getStatus();
        this.syncstatus = hpUserSheetCatelog.getSyncstatus();
        this.uid = hpUserSheetCatelog.getUid();
        this.updated = hpUserSheetCatelog.getUpdated();
        this.user_sheet_id = hpUserSheetCatelog.getUser_sheet_id();

        return this;
    }

    /**
     * Takes catalog id, created time, sort order, status and the sheet id (from
     * getSheet_templete_id) from sheetCatalogDb, and takes name, icon code and income flag from
     * catalogDb.
     */
    public UserSheetCatalogDb assignment(SheetCatalogDb sheetCatalogDb, CatalogDb catalogDb) {
        // A new id from WjzUtil.generateRandomId replaces any id either source carries, so each
        // call yields its own row key.
        this.id = WjzUtil.generateRandomId();
        this.catalog_id = sheetCatalogDb.getCatalog_id();
        this.created = sheetCatalogDb.getCreated();
        this.icon_code = catalogDb.getCode();
        this.isincome = catalogDb.getIsincome();
        this.name = catalogDb.getName();
        this.sort_order = sheetCatalogDb.getSort_order();
        this.status = sheetCatalogDb.getStatus();
        // uid comes from the UserInfoUtil instance, not from either argument.
        this.uid = UserInfoUtil.getInstance().getUid();
        this.user_sheet_id = sheetCatalogDb.getSheet_templete_id();
        // updated and syncstatus are not set here and keep what the object held: 0 on an instance
        // from the no-argument constructor.
        return this;
    }
}
