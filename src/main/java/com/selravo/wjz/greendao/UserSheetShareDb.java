/*
 * Plain data holder for one sheet-share record, stored in the user_sheet_share table through
 * UserSheetShareDbDao. The DAO builds it with the full constructor when reading rows and reads it
 * back through the getters when binding statements. Incoming records are copied in with
 * assignment, which overwrites every field, including the local status and syncstatus.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpUserSheetShare;

import java.io.Serializable;

/**
 * 账本分享信息
 * Entity{user_sheet_share}
 * User_nick(user_nick):   昵称
 * User_head(user_head):  头像
 * Uid：   uid
 * User_sheet_id(user_sheet_id):    账本ID
 * Own_uid(own_uid)；账本创建人UID
 * Created（created）：   创建时间
 * Updated（updated）：此行更新时间，数据同步判断标准
 */

public class UserSheetShareDb implements Serializable {

    /**
     * Primary key; the database never assigns it, so it must be set before the DAO inserts the
     * row.
     */
    private long id;
    /**
     * Must be non-null when saved, like user_head, because both are bound with bindString into NOT
     * NULL columns.
     */
    private String user_nick;
    private String user_head;
    private long uid;
    /**
     * The two Long fields and sort_order are boxed so they can be null; the DAO leaves those
     * columns NULL and reads NULL back as null rather than 0.
     */
    private Long user_sheet_id;
    private Long own_uid;
    private long created;
    private long updated;
    private Integer sort_order;

    /**
     * Only the no-arg constructor keeps this default; the full constructor and assignment
     * overwrite it.
     */
    private int status = 1;//这里默认为1 假定每条数据有效
    private int syncstatus;

    public UserSheetShareDb() {
    }
    /**
     * Argument order follows the column order 0 to 10 that readEntity reads from the cursor.
     */
    public UserSheetShareDb(long id, String user_nick, String user_head, long uid, Long user_sheet_id, Long own_uid, long created, long updated, Integer sort_order, int status, int syncstatus) {
        this.id = id;
        this.user_nick = user_nick;
        this.user_head = user_head;
        this.uid = uid;
        this.user_sheet_id = user_sheet_id;
        this.own_uid = own_uid;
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

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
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

    public Long getOwn_uid() {
        return own_uid;
    }

    public void setOwn_uid(Long own_uid) {
        this.own_uid = own_uid;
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
     * Copies all eleven fields from the API model onto this instance and returns this, so a new or
     * loaded row can be refreshed in one chained call before it is saved.
     */
    public UserSheetShareDb assignment(HpUserSheetShare userSheetShare){
        id = userSheetShare.getId();
        user_nick = userSheetShare.getUser_nick();
        user_head = userSheetShare.getUser_head();
        uid = userSheetShare.getUid();
        user_sheet_id = userSheetShare.getUser_sheet_id();
        own_uid = userSheetShare.getOwn_uid();
        created = userSheetShare.getCreated();
        updated = userSheetShare.getUpdated();
        sort_order = userSheetShare.getSort_order();
        status = userSheetShare.getStatus();
        syncstatus = userSheetShare.getSyncstatus();
        return this;
    }
}
