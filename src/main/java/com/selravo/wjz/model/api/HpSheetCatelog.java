/*
 * Links a category to a sheet template with its own sort order and status. It is filled from
 * either a SheetCatalogDb row or a VSheetCatelog model. Both assignment overloads copy the same
 * seven fields and return this, and there are no setters.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.SheetCatalogDb;
import com.selravo.wjz.model.view.VSheetCatelog;

public class HpSheetCatelog extends HpBaseModel<HpSheetCatelog,SheetCatalogDb> {
    private long id;
    private long catalog_id;
    private long sheet_templete_id;
    private long created;
    private long updated;
    private int sort_order;
    private int status;

    public long getId() {
        return id;
    }

    public long getCatalog_id() {
        return catalog_id;
    }

    public long getSheet_templete_id() {
        return sheet_templete_id;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    public int getSort_order() {
        return sort_order;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Overrides the generic hook, so a call through an HpBaseModel reference reaches this copy.
     */
    @Override
    public HpSheetCatelog assignment(SheetCatalogDb db) {
        this.id = db.getId();
        this.catalog_id = db.getCatalog_id();
        this.sheet_templete_id = db.getSheet_templete_id();
        this.created = db.getCreated();
        this.updated = db.getUpdated();
        this.sort_order = db.getSort_order();
        this.status = db.getStatus();
        return this;
    }

    /**
     * The overload is chosen at compile time by argument type. Changing a field here without the
     * SheetCatalogDb version would make the two sources fill the object differently.
     */
    public HpSheetCatelog assignment(VSheetCatelog db) {
        this.id = db.getId();
        this.catalog_id = db.getCatalog_id();
        this.sheet_templete_id = db.getSheet_templete_id();
        this.created = db.getCreated();
        this.updated = db.getUpdated();
        this.sort_order = db.getSort_order();
        this.status = db.getStatus();
        return this;
    }
}
