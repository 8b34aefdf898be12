/*
 * Holds one category record, filled either from a CatalogDb row or from a VCatelog model through
 * two assignment overloads that both return this. There are only getters, so assignment is the
 * sole way to populate it.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.CatalogDb;
import com.selravo.wjz.model.view.VCatelog;

public class HpCatelog extends HpBaseModel<HpBaseModel,CatalogDb> {

    private long id;
    private String code;
    private long pid;
    private String name;
    private Integer sort_order;
    private int status;
    private long created;
    private long updated;
    private short isincome;

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public long getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public Integer getSort_order() {
        return sort_order;
    }

    public int getStatus() {
        return status;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    public short getIsincome() {
        return isincome;
    }

    /**
     * The return type is HpBaseModel, so callers get the base type back and must cast to reach the
     * getters.
     */
    @Override
    public HpBaseModel assignment(CatalogDb db) {
        this.id = db.getId();
        this.code = db.getCode();
        this.pid = db.getPid();
        this.name = db.getName();
        this.sort_order = db.getSort_order();
        this.status = db.getStatus();
        this.isincome = db.getIsincome();
        this.created = db.getCreated();
        this.updated = db.getUpdated();
        return this;
    }

    /**
     * Copies the same fields as the CatalogDb overload except isincome, which keeps its current
     * value, 0 on a new instance.
     */
    public HpBaseModel assignment(VCatelog db){
        this.id = db.getId();
        this.code = db.getCode();
        this.pid = db.getPid();
        this.name = db.getName();
        this.sort_order = db.getSort_order();
        this.status = db.getStatus();
        this.created = db.getCreated();
        this.updated = db.getUpdated();
        return this;
    }
}
