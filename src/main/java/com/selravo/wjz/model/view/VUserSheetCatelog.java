/*
 * Binds one sheet catalog (a bill category) through observable fields, with plain getters and
 * setters that read and write the observable values. Two assignment overloads fill it from a
 * database row or an API object and keep that source object. getDataSource returns the source
 * unchanged as an Object, so callers cast it back to whichever type was assigned last. isincome,
 * sort_order, status and syncstatus are private and reachable only through their accessors, unlike
 * the public observables.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;
import android.databinding.ObservableShort;

import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.api.HpUserSheetCatelog;

/**
 * 账目分类
 */
public class VUserSheetCatelog extends VBaseModel<VUserSheetCatelog, UserSheetCatalogDb> {

    public ObservableLong id = new ObservableLong();
    public ObservableLong catalog_id = new ObservableLong();
    public ObservableLong created = new ObservableLong();
    public ObservableField<String> icon_code = new ObservableField<>();
    public ObservableField<String> name = new ObservableField<>();
    public ObservableLong uid = new ObservableLong();
    public ObservableLong updated = new ObservableLong();
    public ObservableLong user_sheet_id = new ObservableLong();

    private ObservableShort isincome = new ObservableShort();
    /**
     * The isincome value that marks an income catalog.
     */
    public static final short INCOME = 1;   // 收入
    private ObservableInt sort_order = new ObservableInt();
    private ObservableInt status = new ObservableInt();
    private ObservableInt syncstatus = new ObservableInt();
    public static final String CODE_CASH_ADD = "-1000";
    public static final String CODE_IMCONTE_ADD = "-1001";
    /**
     * The last object passed to either assignment overload; null until one has run.
     */
    private Object dataSouce;


    public long getId() {
        return id.get();
    }

    public void setId(long id) {
        this.id.set(id);
    }

    public long getCatalog_id() {
        return catalog_id.get();
    }

    public void setCatalog_id(long catalog_id) {
        this.catalog_id.set(catalog_id);
    }

    public long getCreated() {
        return created.get();
    }

    public void setCreated(long created) {
        this.created.set(created);
    }

    public String getIcon_code() {
        return icon_code.get();
    }

    public void setIcon_code(String icon_code) {
        this.icon_code.set(icon_code);
    }

    public short getIsincome() {
        return isincome.get();
    }

    public void setIsincome(short isincome) {
        this.isincome.set(isincome);
    }

    public String getName() {
        return name.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public int getSort_order() {
        return sort_order.get();
    }

    public void setSort_order(int sort_order) {
        this.sort_order.set(sort_order);
    }

    public int getStatus() {
        return status.get();
    }

    public void setStatus(int status) {
        this.status.set(status);
    }

    public int getSyncstatus() {
        return syncstatus.get();
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus.set(syncstatus);
    }

    public long getUid() {
        return uid.get();
    }

    public void setUid(long uid) {
        this.uid.set(uid);
    }

    public long getUpdated() {
        return updated.get();
    }

    public void setUpdated(long updated) {
        this.updated.set(updated);
    }

    public long getUser_sheet_id() {
        return user_sheet_id.get();
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id.set(user_sheet_id);
    }

    /**
     * Returns the stored source as an Object, so the caller must know which overload ran in order
     * to cast it; a cast to the other type throws ClassCastException.
     */
    public Object getDataSource() {
        return this.dataSouce;
    }

    @Override
    public VUserSheetCatelog assignment(UserSheetCatalogDb userSheetCatalog) {
        id.set(userSheetCatalog.getId());
        catalog_id.set(userSheetCatalog.getCatalog_id());
        created.set(userSheetCatalog.getCreated());
        icon_code.set(userSheetCatalog.getIcon_code());
        // The row's isincome is a nullable wrapper. When it is null the previous value stays,
        // which is 0 on a fresh instance.
        if(userSheetCatalog.getIsincome() != null){
            isincome.set(userSheetCatalog.getIsincome().shortValue());
        }
        name.set(userSheetCatalog.getName());
        sort_order.set(userSheetCatalog.getSort_order());
        status.set(userSheetCatalog.getStatus());
        syncstatus.set(userSheetCatalog.getSyncstatus());
        uid.set(userSheetCatalog.getUid());
        updated.set(userSheetCatalog.getUpdated());
        user_sheet_id.set(userSheetCatalog.getUser_sheet_id());

        // Keeps a reference to the row itself, so later changes to that row object are visible
        // through getDataSource.
        this.dataSouce = userSheetCatalog;
        return this;
    }

    /**
     * Same field mapping from an API object. Here isincome is set directly from the object's
     * value, and the object itself becomes the data source.
     */
    public VUserSheetCatelog assignment(HpUserSheetCatelog data) {
        id.set(data.getId());
        catalog_id.set(data.getCatalog_id());
        created.set(data.getCreated());
        icon_code.set(data.getIcon_code());
        isincome.set(data.getIsincome());
        name.set(data.getName());
        sort_order.set(data.getSort_order());
        status.set(data.getStatus());
        syncstatus.set(data.getSyncstatus());
        uid.set(data.getUid());
        updated.set(data.getUpdated());
        user_sheet_id.set(data.getUser_sheet_id());

        this.dataSouce = data;
        return this;
    }

}
