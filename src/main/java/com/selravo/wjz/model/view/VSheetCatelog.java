/*
 * View model for a sheet catalogue entry that can be filled from either a local database row or a
 * server object. Both assignment overloads copy the same seven fields and return this for
 * chaining; there are no setters, so assignment is the only way to populate an instance.
 */
package com.selravo.wjz.model.view;

import com.selravo.wjz.greendao.SheetCatalogDb;
import com.selravo.wjz.model.api.HpSheetCatelog;

/**
 * 账本弹窗对应的ViewModel对象
 */
public class VSheetCatelog extends VBaseModel<VSheetCatelog,SheetCatalogDb> {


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
     * 数据库对象 组装到 V层绑定的数据对象中
     */
    @Override
    public VSheetCatelog assignment(SheetCatalogDb data){
        id = data.getId();
        catalog_id = data.getCatalog_id();
        sheet_templete_id = data.getSheet_templete_id();
        created = data.getCreated();
        updated = data.getUpdated();
        sort_order = data.getSort_order();
        status = data.getStatus();
        return this;
    }

    /**
     * 服务器数据对象 组装到 V 层绑定的数据对象中
     */
    public VSheetCatelog assignment(HpSheetCatelog data){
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
