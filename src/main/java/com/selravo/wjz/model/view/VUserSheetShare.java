/*
 * Holds one sheet share record in view form and drives an unbind control through data binding. The
 * two assignment overloads copy the same fields from a UserSheetShareDb row or an HpUserSheetShare
 * object and push the nick and head into observable fields, so bound views refresh on set. They
 * then set isUnbindVisible from the copied uid and own_uid and the current user's uid from
 * UserInfoUtil. Only syncstatus has a setter, so the other values change only through a new
 * assignment call.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.model.api.HpUserSheetShare;
import com.selravo.wjz.utils.UserInfoUtil;

public class VUserSheetShare  extends VBaseModel<VUserSheetShare, UserSheetShareDb> {

    private long id;
    public final ObservableField<String> user_nick = new ObservableField<>();
    public final ObservableField<String> user_head = new ObservableField<>();
    private long uid;
    private Long user_sheet_id;
    private Long own_uid;
    /**
     * True only when this share's uid differs from own_uid and equals the current user's uid; for
     * example uid 5, own_uid 3 and current user 5 give true, while own_uid 5 gives false.
     */
    public final ObservableBoolean isUnbindVisible=new ObservableBoolean();
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;
    private int syncstatus;

    public long getId() {
        return id;
    }

    public String getUser_nick() {
        return user_nick.get();
    }

    public String getUser_head() {
        return user_head.get();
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
    public VUserSheetShare assignment(UserSheetShareDb model) {
        this.id = model.getId();
        this.user_nick.set(model.getUser_nick());
        this.user_head.set(model.getUser_head());
        this.uid = model.getUid();
        this.user_sheet_id = model.getUser_sheet_id();
        this.own_uid = model.getOwn_uid();
        this.created = model.getCreated();
        this.updated = model.getUpdated();
        this.sort_order = model.getSort_order();
        this.status = model.getStatus();
        this.syncstatus = model.getSyncstatus();
        // uid is a primitive long, so own_uid is unboxed here and the numeric values are compared,
        // not the Long references.
        if(uid!= own_uid && uid== UserInfoUtil.getInstance().getUid()){
            isUnbindVisible.set(true);
        }else{
            isUnbindVisible.set(false);
        }
        return this;
    }
    /**
     * Mirrors the row overload line for line, including the visibility check, so the two overloads
     * must be edited together.
     */
    public VUserSheetShare assignment(HpUserSheetShare parent) {
        this.id = parent.getId();
        this.user_nick.set(parent.getUser_nick());
        this.user_head.set(parent.getUser_head());
        this.uid = parent.getUid();
        this.user_sheet_id = parent.getUser_sheet_id();
        this.own_uid = parent.getOwn_uid();
        this.created = parent.getCreated();
        this.updated = parent.getUpdated();
        this.sort_order = parent.getSort_order();
        this.status = parent.getStatus();
        this.syncstatus = parent.getSyncstatus();
        if(uid!= own_uid && uid== UserInfoUtil.getInstance().getUid()){
            isUnbindVisible.set(true);
        }else{
            isUnbindVisible.set(false);
        }
        return this;
    }


}
