/*
 * Holds one pay channel row of a user. Unlike members and sheet children it has no sheet id, so a
 * channel is tied only to uid. An instance is either filled from the server model HpUserPayChannel
 * through assignment, or built by createPayChannel for a channel added on the phone.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpUserPayChannel;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;

import java.io.Serializable;

/**
 * 支付渠道（账户）
 * Entity{user_pay_channel}
 */
public class UserPayChannelDb implements Serializable {

    private long id;
    private String name;
    private long uid;
    private long created;
    private long updated;
    /**
     * The only boxed field, and so the only one that can be null.
     */
    private Integer sort_order;
    private int status;
    private int syncstatus;

    public UserPayChannelDb() {
    }

    /**
     * Parameter order follows the field order of the table row, so adding a field means changing
     * this signature and every call to it.
     */
    public UserPayChannelDb(long id, String name, long uid, long created, long updated, Integer sort_order, int status, int syncstatus) {
        this.id = id;
        this.name = name;
        this.uid = uid;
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
     * Replaces every field, id included, with the server values and returns this so the call can
     * be chained.
     */
    public UserPayChannelDb assignment(HpUserPayChannel channel) {
        id = channel.getId();
        name = channel.getName();
        uid = channel.getUid();
        created = channel.getCreated();
        updated = channel.getUpdated();
        sort_order = channel.getSort_order();
        status = channel.getStatus();
        syncstatus = channel.getSyncstatus();
        return this;
    }
    /**
     * A pay channel added on this phone: a new random id, the current user, status 0, not yet synced.
     */
    public static UserPayChannelDb createPayChannel(String name) {
        // created and updated share one timestamp and sort_order is null. Compared with
        // createMember, the status is 0 instead of 1 and no sheet id is set.
        long now = System.currentTimeMillis();
        return new UserPayChannelDb(WjzUtil.generateRandomId(), name, UserInfoUtil.getInstance().getUid(), now, now, null, 0, 0);
    }

}
