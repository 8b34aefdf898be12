/*
 * Holds one member record and fills it from a UserMemberDb row; there is no view-model overload.
 * Only syncstatus can be changed after the copy.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.UserMemberDb;

public class HpUserSheetMember extends HpBaseModel<HpUserSheetMember, UserMemberDb> {
    private long id;
    private String name;
    private long uid;
    private Long user_sheet_id;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;
    private int syncstatus;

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
    public HpUserSheetMember assignment(UserMemberDb userSheetMember) {
        id = userSheetMember.getId();
        name = userSheetMember.getName();
        uid = userSheetMember.getUid();
        user_sheet_id = userSheetMember.getUser_sheet_id();
        created = userSheetMember.getCreated();
        updated = userSheetMember.getUpdated();
        sort_order = userSheetMember.getSort_order();
        status = userSheetMember.getStatus();
        syncstatus = userSheetMember.getSyncstatus();
        return super.assignment(userSheetMember);
    }
}
