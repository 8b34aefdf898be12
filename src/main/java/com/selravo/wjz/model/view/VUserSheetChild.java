/*
 * Holds one sheet child record in view form, filled field by field from either a UserSheetChildDb
 * row or an HpUserSheetChild object through the two assignment overloads. Both overloads overwrite
 * the same eleven fields and return this, so a caller can write new
 * VUserSheetChild().assignment(row) and use the result at once. The remaining field, finished,
 * changes only through setFinished, so an instance filled by assignment keeps whatever finished
 * value it already held. The other getters and setters let callers build or edit an instance by
 * hand.
 */
package com.selravo.wjz.model.view;

import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.model.api.HpUserSheetChild;

public class VUserSheetChild extends VBaseModel<VUserSheetChild, UserSheetChildDb> {

    private long id;
    private String name;
    private long uid;
    /**
     * Boxed, unlike uid, so a null coming from either source is stored as null rather than as a
     * number.
     */
    private Long user_sheet_id;
    private String bg_color;
    private String bg_image;
    private long created;
    private long updated;
    /**
     * Also boxed, so a missing order stays null and code that reads it as an int has to check for
     * null first.
     */
    private Integer sort_order;
    private int status;
    private int finished;
    private int syncstatus;

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUser_sheet_id(Long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public void setSort_order(Integer sort_order) {
        this.sort_order = sort_order;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getUid() {
        return uid;
    }

    public Long getUser_sheet_id() {
        return user_sheet_id;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getBg_image() {
        return bg_image;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    public Integer getSort_order() {
        return sort_order;
    }

    public int getStatus() {
        return status;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    /**
     * Copies the stored row into this instance and returns this; calling it again on the same
     * object replaces all eleven mapped values, so no value from an earlier row survives except
     * finished.
     */
    @Override
    public VUserSheetChild assignment(UserSheetChildDb model) {
        this.id = model.getId();
        this.name = model.getName();
        this.uid = model.getUid();
        this.user_sheet_id = model.getUser_sheet_id();
        this.bg_color = model.getBg_color();
        this.bg_image = model.getBg_image();
        this.created = model.getCreated();
        this.updated = model.getUpdated();
        this.sort_order = model.getSort_order();
        this.status = model.getStatus();
        this.syncstatus = model.getSyncstatus();
        return this;
    }

    /**
     * Same mapping as the row overload, but read from the HpUserSheetChild object; a field added
     * to one overload needs the matching line here, or the two sources will fill the view
     * differently.
     */
    public VUserSheetChild assignment(HpUserSheetChild parent) {
        this.id = parent.getId();
        this.name = parent.getName();
        this.uid = parent.getUid();
        this.user_sheet_id = parent.getUser_sheet_id();
        this.bg_color = parent.getBg_color();
        this.bg_image = parent.getBg_image();
        this.created = parent.getCreated();
        this.updated = parent.getUpdated();
        this.sort_order = parent.getSort_order();
        this.status = parent.getStatus();
        this.syncstatus = parent.getSyncstatus();
        return this;
    }
}
