/*
 * Holds one sheet category record, copied field by field from a UserSheetCatalogDb row or a
 * VUserSheetCatelog model. Both copying overloads set the same twelve fields and return this for
 * chaining. Only syncstatus can be set afterwards, so every other value reflects the last source
 * copied.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.view.VUserSheetCatelog;

public class HpUserSheetCatelog extends HpBaseModel<HpUserSheetCatelog, UserSheetCatalogDb> {
    private long id;
    private long catalog_id;
    private long created;
    private String icon_code;
    private short isincome;
    private String name;
    private int sort_order;
    private int status;
    private int syncstatus;
    private long uid;
    private long updated;
    private long user_sheet_id;

    public HpUserSheetCatelog assignment(Catalog catelog) {
        return this;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public long getId() {
        return id;
    }

    public long getCatalog_id() {
        return catalog_id;
    }

    public long getCreated() {
        return created;
    }

    public String getIcon_code() {
        return icon_code;
    }

    public short getIsincome() {
        return isincome;
    }

    public String getName() {
        return name;
    }

    public int getSort_order() {
        return sort_order;
    }

    public int getStatus() {
        return status;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public long getUid() {
        return uid;
    }

    public long getUpdated() {
        return updated;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    @Override
    public HpUserSheetCatelog assignment(UserSheetCatalogDb userSheetCatalogDb) {
        id = userSheetCatalogDb.getId();
        catalog_id = userSheetCatalogDb.getCatalog_id();
        created = userSheetCatalogDb.getCreated();
        icon_code = userSheetCatalogDb.getIcon_code();
        isincome = userSheetCatalogDb.getIsincome();
        name = userSheetCatalogDb.getName();
        sort_order = userSheetCatalogDb.getSort_order();
        status = userSheetCatalogDb.getStatus();
        syncstatus = userSheetCatalogDb.getSyncstatus();
        uid = userSheetCatalogDb.getUid();
        updated = userSheetCatalogDb.getUpdated();
        user_sheet_id = userSheetCatalogDb.getUser_sheet_id();

        return this;
    }

    /**
     * Sets the same fields in the same order as the row overload, so either source leaves the
     * object in the same shape.
     */
    public HpUserSheetCatelog assignment(VUserSheetCatelog userSheetCatalogDb) {
        id = userSheetCatalogDb.getId();
        catalog_id = userSheetCatalogDb.getCatalog_id();
        created = userSheetCatalogDb.getCreated();
        icon_code = userSheetCatalogDb.getIcon_code();
        isincome = userSheetCatalogDb.getIsincome();
        name = userSheetCatalogDb.getName();
        sort_order = userSheetCatalogDb.getSort_order();
        status = userSheetCatalogDb.getStatus();
        syncstatus = userSheetCatalogDb.getSyncstatus();
        uid = userSheetCatalogDb.getUid();
        updated = userSheetCatalogDb.getUpdated();
        user_sheet_id = userSheetCatalogDb.getUser_sheet_id();

        return this;
    }
}
