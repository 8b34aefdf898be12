/*
 * Holds one share record for a sheet, filled from a UserSheetShareDb row or a VUserSheetShare
 * model by two overloads that copy the same eleven fields. Besides syncstatus, uid and user_nick
 * can also be set directly.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.model.view.VUserSheetShare;

public class HpUserSheetShare extends HpBaseModel<HpUserSheetShare, UserSheetShareDb> {
    private long id;
    private String user_nick;
    private String user_head;
    private long uid;
    /**
     * user_sheet_id and own_uid are boxed, so either can be null when the source leaves it unset.
     */
    private Long user_sheet_id;
    private Long own_uid;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;
    private int syncstatus;

    public long getId() {
        return id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getUser_head() {
        return user_head;
    }

    public long getUid() {
        return uid;
    }

    public Long getUser_sheet_id() {
        return user_sheet_id;
    }

    public Long getOwn_uid() {
        return own_uid;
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

    @Override
    public HpUserSheetShare assignment(UserSheetShareDb userSheetShareDb) {
        id = userSheetShareDb.getId();
        user_nick = userSheetShareDb.getUser_nick();
        user_head = userSheetShareDb.getUser_head();
        uid = userSheetShareDb.getUid();
        user_sheet_id = userSheetShareDb.getUser_sheet_id();
        own_uid = userSheetShareDb.getOwn_uid();
        created = userSheetShareDb.getCreated();
        updated = userSheetShareDb.getUpdated();
        sort_order = userSheetShareDb.getSort_order();
        status = userSheetShareDb.getStatus();
        syncstatus = userSheetShareDb.getSyncstatus();
        return super.assignment(userSheetShareDb);
    }

    /**
     * Returns this directly after the same eleven copies, without the base class call that the row
     * overload makes.
     */
    public HpUserSheetShare assignment(VUserSheetShare userSheetShareDb) {
        id = userSheetShareDb.getId();
        user_nick = userSheetShareDb.getUser_nick();
        user_head = userSheetShareDb.getUser_head();
        uid = userSheetShareDb.getUid();
        user_sheet_id = userSheetShareDb.getUser_sheet_id();
        own_uid = userSheetShareDb.getOwn_uid();
        created = userSheetShareDb.getCreated();
        updated = userSheetShareDb.getUpdated();
        sort_order = userSheetShareDb.getSort_order();
        status = userSheetShareDb.getStatus();
        syncstatus = userSheetShareDb.getSyncstatus();
        return this;
    }
}
