/*
 * Holds one ledger member row of the user_member table, which UserMemberDbDao reads and writes
 * field by field in constructor order. An instance is either filled from the server model
 * HpUserSheetMember through assignment, or built by createMember for a member added locally.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpUserSheetMember;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;

import java.io.Serializable;

/**
 * 账本成员
 * Entity{user_member}
 */
public class UserMemberDb implements Serializable {

    private long id;
    /**
     * Must not be null when saved: the NAME column is NOT NULL and the DAO binds it without a null
     * check.
     */
    private String name;
    private long uid;
    /**
     * Boxed because USER_SHEET_ID allows NULL. Together with sort_order, it is the only field
     * whose column may be empty.
     */
    private Long user_sheet_id;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;
    private int syncstatus;

    public UserMemberDb() {
    }

    /**
     * The argument order matches the column order the DAO reads from a cursor, so adding a field
     * means changing both.
     */
    public UserMemberDb(long id, String name, long uid, Long user_sheet_id, long created, long updated, Integer sort_order, int status, int syncstatus) {
        this.id = id;
        this.name = name;
        this.uid = uid;
        this.user_sheet_id = user_sheet_id;
        this.created = created;
        this.updated = updated;
        this.sort_order = sort_order;
        this.status = status;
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

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    /**
     * Overwrites every field, id included, with the server copy and returns this, so an object can
     * be filled and passed on in one expression.
     */
    public UserMemberDb assignment(HpUserSheetMember member) {
        id = member.getId();
        name = member.getName();
        uid = member.getUid();
        user_sheet_id = member.getUser_sheet_id();
        created = member.getCreated();
        updated = member.getUpdated();
        sort_order = member.getSort_order();
        status = member.getStatus();
        syncstatus = member.getSyncstatus();
        return this;
    }
    /**
     * A member added on this phone: a new random id, the current user, status 1, not yet synced.
     */
    public static UserMemberDb createMember(String name, long sheetId) {
        // created and updated get the same timestamp, and sort_order is left null.
        long now = System.currentTimeMillis();
        return new UserMemberDb(WjzUtil.generateRandomId(), name, UserInfoUtil.getInstance().getUid(), sheetId, now, now, null, 1, 0);
    }

}
