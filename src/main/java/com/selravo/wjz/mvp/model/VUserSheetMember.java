/*
 * Bindable view model of a sheet member: each column, including the user_sheet_id of the sheet it
 * belongs to, is an observable field, and the getters and setters go through those fields. The two
 * assignment overloads copy a database row or an API object into the fields and return this for
 * chaining; name is inherited from VNameModel.
 */
package com.selravo.wjz.mvp.model;

import android.databinding.ObservableInt;
import android.databinding.ObservableLong;

import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.model.api.HpUserSheetMember;

public class VUserSheetMember extends VNameModel {
    public ObservableLong id= new ObservableLong();
    public ObservableLong uid= new ObservableLong();
    public ObservableLong created= new ObservableLong();
    public ObservableLong user_sheet_id= new ObservableLong();
    public ObservableLong updated= new ObservableLong();
    public ObservableInt sort_order= new ObservableInt();
    public ObservableInt status = new ObservableInt();
    public ObservableInt syncstatus= new ObservableInt();

    /**
     * Boxes the primitive held by the ObservableLong, so it never returns null.
     */
    public Long getUser_sheet_id() {
        return user_sheet_id.get();
    }

    public long getId() {
        return id.get();
    }

    public void setId(long id) {
        this.id.set(id);
    }

    /**
     * Reads the inherited observable name, so a bound view sees values set here or by assignment.
     */
    public String getName() {
        return name.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public long getUid() {
        return uid.get();
    }

    public void setUid(long uid) {
        this.uid.set(uid);
    }

    public long getCreated() {
        return created.get();
    }

    public void setCreated(long created) {
        this.created.set(created);
    }


    public long getUpdated() {
        return updated.get();
    }

    public void setUpdated(long updated) {
        this.updated.set(updated);
    }

    public int getSort_order() {
        return sort_order.get();
    }

    public void setSort_order(int sort_order) {
        this.sort_order.set(sort_order);
    }

    public int getStatus() {
        return status.get();
    }

    public void setStatus(int status) {
        this.status.set(status);
    }

    public int getSyncstatus() {
        return syncstatus.get();
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus.set(syncstatus);
    }

    /**
     * Copies every column from the database row; sort_order is written only when non-null, so a
     * null keeps the previous value, 0 on a new instance.
     */
    public VUserSheetMember assignment(UserMemberDb obj){
        this.id.set(obj.getId());
        this.name.set(obj.getName());
        this.uid.set(obj.getUid());
        this.user_sheet_id.set(obj.getUser_sheet_id());
        this.created.set(obj.getCreated());
        this.updated.set(obj.getUpdated());
        if(obj.getSort_order() != null){
            this.sort_order.set(obj.getSort_order());
        }
        this.status.set(obj.getStatus());
        this.syncstatus.set(obj.getSyncstatus());
        return this;
    }

    /**
     * Copies the API object's columns, writing sort_order without the null check used by the
     * database overload.
     */
    public VUserSheetMember assignment(HpUserSheetMember obj){
        this.id.set(obj.getId());
        this.name.set(obj.getName());
        this.uid.set(obj.getUid());
        this.user_sheet_id.set(obj.getUser_sheet_id());
        this.created.set(obj.getCreated());
        this.updated.set(obj.getUpdated());
        this.sort_order.set(obj.getSort_order());
        this.status.set(obj.getStatus());
        this.syncstatus.set(obj.getSyncstatus());
        return this;
    }
}
