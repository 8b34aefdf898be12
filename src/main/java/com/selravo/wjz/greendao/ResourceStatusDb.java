/*
 * Holds one RESOURCE_STATUS_DB row: the ids uid, sheetTemplateId and resourceId, a type string and
 * an int isRead value. Only id and type are boxed and may be null; the other four are primitives
 * that start at 0 in a new object and are always written by the DAO.
 */
package com.selravo.wjz.greendao;

import java.io.Serializable;

/**
 * 运营资源状态记录（已读等）
 */
public class ResourceStatusDb implements Serializable {

    /**
     * Null until an insert assigns one; the DAO then stores the generated rowId here.
     */
    private Long id;
    private long uid;
    private long sheetTemplateId;
    private long resourceId;
    private String type;
    private int isRead;

    public ResourceStatusDb() {
    }

    public ResourceStatusDb(Long id, long uid, long sheetTemplateId, long resourceId, String type, int isRead) {
        this.id = id;
        this.uid = uid;
        this.sheetTemplateId = sheetTemplateId;
        this.resourceId = resourceId;
        this.type = type;
        this.isRead = isRead;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getSheetTemplateId() {
        return sheetTemplateId;
    }

    public void setSheetTemplateId(long sheetTemplateId) {
        this.sheetTemplateId = sheetTemplateId;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

}
