/*
 * Holds one row linking a catalog id to a sheet template id, with timestamps, a sort order and a
 * status. It is a Serializable bean that SheetCatalogDbDao builds from cursors and reads through
 * its getters when binding statements. The assignment method copies every field from an
 * HpSheetCatelog and returns this, so a fetched record becomes a row object in one chained call.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpSheetCatelog;

import java.io.Serializable;

/**
 * 账本模板与分类的关联
 * Entity{sheet_catalog}
 */
public class SheetCatalogDb implements Serializable {

    /**
     * Boxed so it can be null before the first insert: SheetCatalogDbDao.hasKey reports null as no
     * key, and updateKeyAfterInsert then fills in the rowid.
     */
    private Long id;
    private long catalog_id;
    private long sheet_templete_id;
    private long created;
    private long updated;
    private int sort_order;
    private int status;

    public SheetCatalogDb() {
    }

    /**
     * Parameter order matches the column order that SheetCatalogDbDao.readEntity passes in, so
     * reordering parameters here would silently swap values there.
     */
    public SheetCatalogDb(Long id, long catalog_id, long sheet_templete_id, long created, long updated, int sort_order, int status) {
        this.id = id;
        this.catalog_id = catalog_id;
        this.sheet_templete_id = sheet_templete_id;
        this.created = created;
        this.updated = updated;
        this.sort_order = sort_order;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(long catalog_id) {
        this.catalog_id = catalog_id;
    }

    public long getSheet_templete_id() {
        return sheet_templete_id;
    }

    public void setSheet_templete_id(long sheet_templete_id) {
        this.sheet_templete_id = sheet_templete_id;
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

    public int getSort_order() {
        return sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Overwrites all seven fields, including id, so any id set earlier is replaced by the one in
     * data; returning this allows new SheetCatalogDb().assignment(data).
     */
    public SheetCatalogDb assignment(HpSheetCatelog data) {
        id = data.getId();
        catalog_id = data.getCatalog_id();
        sheet_templete_id = data.getSheet_templete_id();
        created = data.getCreated();
        updated = data.getUpdated();
        sort_order = data.getSort_order();
        status = data.getStatus();
        return this;
    }

}
