/*
 * Holds a system category, copied from the API model HpCatelog and saved as a catelog row. Each
 * category has a numeric id, a code, an optional parent id, a name, an income flag, created and
 * updated times, an optional sort order and a status. assignment() copies all nine values in one
 * call and returns the same object.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpCatelog;

import java.io.Serializable;

/**
 * 系统分类
 * Entity{catelog}
 */
public class CatalogDb implements Serializable {

    /**
     * A primitive long, so the id can never be null and is 0 until it is set.
     */
    private long id;
    private String code;
    /**
     * Boxed, so a category can have no parent id at all.
     */
    private Long pid;
    private String name;
    /**
     * A short holding the income flag.
     */
    private short isincome;
    private long created;
    private long updated;
    /**
     * Boxed, so a category can have no sort order at all.
     */
    private Integer sort_order;
    private int status;

    public CatalogDb() {
    }

    /**
     * Takes the nine fields in declaration order.
     */
    public CatalogDb(long id, String code, Long pid, String name, short isincome, long created, long updated, Integer sort_order, int status) {
        this.id = id;
        this.code = code;
        this.pid = pid;
        this.name = name;
        this.isincome = isincome;
        this.created = created;
        this.updated = updated;
        this.sort_order = sort_order;
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public short getIsincome() {
        return isincome;
    }

    public void setIsincome(short isincome) {
        this.isincome = isincome;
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

    /**
     * Overwrites every field with the values from catelog, which must not be null, and returns
     * this so a call such as new CatalogDb().assignment(c) builds and fills the object in one
     * expression.
     */
    public CatalogDb assignment(HpCatelog catelog) {
        id = catelog.getId();
        code = catelog.getCode();
        pid = catelog.getPid();
        name = catelog.getName();
        isincome = catelog.getIsincome();
        created = catelog.getCreated();
        updated = catelog.getUpdated();
        sort_order = catelog.getSort_order();
        status = catelog.getStatus();
        return this;
    }

}
