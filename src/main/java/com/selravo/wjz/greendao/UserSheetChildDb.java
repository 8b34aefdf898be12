/*
 * Holds one row of user_sheet_child, a sub-ledger inside a sheet. It is filled in one of two ways.
 * The server model HpUserSheetChild copies all twelve fields. A UserBillDb builds the child from
 * the bill and may read the chosen member from the local database through UserMemberService.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.db.service.UserMemberService;
import com.selravo.wjz.model.api.HpUserSheetChild;
import com.selravo.wjz.utils.WjzUtil;

import java.io.Serializable;

/**
 * 子账本（借贷对象、旅行成员等）
 * Entity{user_sheet_child}
 */
public class UserSheetChildDb implements Serializable {

    private long id;
    private String name;
    private long uid;
    /**
     * Boxed so the child may have no sheet.
     */
    private Long user_sheet_id;
    private String bg_color;
    private String bg_image;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;
    /**
     * Set only by the server assignment. The bill path leaves it as it was.
     */
    private int finished;
    private int syncstatus;

    public UserSheetChildDb() {
    }

    public UserSheetChildDb(long id, String name, long uid, Long user_sheet_id, String bg_color, String bg_image, long created, long updated, Integer sort_order, int status, int finished, int syncstatus) {
        this.id = id;
        this.name = name;
        this.uid = uid;
        this.user_sheet_id = user_sheet_id;
        this.bg_color = bg_color;
        this.bg_image = bg_image;
        this.created = created;
        this.updated = updated;
        this.sort_order = sort_order;
        this.status = status;
        this.finished = finished;
        this.syncstatus = syncstatus;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(Long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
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

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    /**
     * Copies all twelve fields from the server model, id included, and returns this.
     */
    public UserSheetChildDb assignment(HpUserSheetChild child) {
        id = child.getId();
        name = child.getName();
        uid = child.getUid();
        user_sheet_id = child.getUser_sheet_id();
        bg_color = child.getBg_color();
        bg_image = child.getBg_image();
        created = child.getCreated();
        updated = child.getUpdated();
        sort_order = child.getSort_order();
        status = child.getStatus();
        finished = child.getFinished();
        syncstatus = child.getSyncstatus();
        return this;
    }
    /**
     * A new child (the borrower chosen as the bill's member) saved together with the bill: it takes
     * the bill's child id, or a new one when the bill has none, and the member's name.
     */
    public UserSheetChildDb assignment(UserBillDb bill) {
        // A bill child id above 0 is reused, so the child keeps the id the bill already points to.
        // For example, a bill with child id 0 gets a fresh random id instead.
        id = bill.getUser_sheet_child_id() > 0 ? bill.getUser_sheet_child_id() : WjzUtil.generateRandomId();
        // The member is looked up only when the bill has a member id, and the lookup is a database
        // read through UserMemberService.
        UserMemberDb member = bill.getUser_member_id() == null ? null : UserMemberService.getInstance().findById(bill.getUser_member_id());
        // If the bill has no member id, or no member with that id exists, the bill's content text
        // becomes the name instead.
        name = member != null ? member.getName() : bill.getContent();
        uid = bill.getUid();
        user_sheet_id = bill.getUser_sheet_id();
        created = bill.getCreated();
        updated = bill.getUpdated();
        // Only the fields set here change. bg_color, bg_image, sort_order, finished and syncstatus
        // keep whatever this object held, which is null or 0 on a fresh instance.
        status = 1;
        return this;
    }

}
