/*
 * Read-only view copy of a CatalogDb row. assignment is the only way to fill it, and it returns
 * this so it can follow a constructor call directly.
 */
package com.selravo.wjz.model.view;

import com.selravo.wjz.greendao.CatalogDb;

/**
 * 系统分类（V层）
 */
public class VCatelog extends VBaseModel<VCatelog, CatalogDb> {

    private long id;
    private String code;
    private long pid;
    private String name;
    /**
     * Kept as Integer so a missing sort order passes through as null.
     */
    private Integer sort_order;
    private int status;
    private long created;
    private long updated;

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

    @Override
    public VCatelog assignment(CatalogDb data) {
        id = data.getId();
        code = data.getCode();
        // A null parent id becomes 0, so getPid returns a plain long, and callers cannot tell an
        // unset parent from id 0.
        pid = data.getPid() == null ? 0 : data.getPid();
        name = data.getName();
        sort_order = data.getSort_order();
        status = data.getStatus();
        created = data.getCreated();
        updated = data.getUpdated();
        return this;
    }

}
