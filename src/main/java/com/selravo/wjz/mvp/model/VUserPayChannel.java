/*
 * Bindable view model of a pay channel: each column is an observable field, the getters and
 * setters read and write through those fields, and the two assignment overloads copy a database
 * row or an API object into them and return this for chaining. name is the field inherited from
 * VNameModel.
 */
package com.selravo.wjz.mvp.model;

import android.databinding.ObservableInt;
import android.databinding.ObservableLong;

import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.model.api.HpUserPayChannel;

public class VUserPayChannel extends VNameModel {
    public ObservableLong id = new ObservableLong();
    public ObservableLong uid = new ObservableLong();
    public ObservableLong created = new ObservableLong();
    public ObservableLong updated = new ObservableLong();
    public ObservableInt sort_order = new ObservableInt();
    public ObservableInt status = new ObservableInt();
    public ObservableInt syncstatus = new ObservableInt();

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
    public VUserPayChannel assignment(UserPayChannelDb obj) {
        this.id.set(obj.getId());
        this.name.set(obj.getName());
        this.uid.set(obj.getUid());
        this.created.set(obj.getCreated());
        this.updated.set(obj.getUpdated());
        if (obj.getSort_order() != null)
            this.sort_order.set(obj.getSort_order());
        this.status.set(obj.getStatus());
        this.syncstatus.set(obj.getSyncstatus());
        return this;
    }

    /**
     * Copies the API object with the same null rule for sort_order as the database overload.
     */
    public VUserPayChannel assignment(HpUserPayChannel obj) {
        this.id.set(obj.getId());
        this.name.set(obj.getName());
        this.uid.set(obj.getUid());
        this.created.set(obj.getCreated());
        this.updated.set(obj.getUpdated());
        if (obj.getSort_order() != null)
            this.sort_order.set(obj.getSort_order());
        this.status.set(obj.getStatus());
        this.syncstatus.set(obj.getSyncstatus());
        return this;
    }
}
