/*
 * Holds one payment channel record and fills it field by field, either from a UserPayChannelDb row
 * or from a VUserPayChannel model. Both assignment overloads set the same eight fields and return
 * this. Only syncstatus has a setter, so every other value comes from one of these copies.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.mvp.model.VUserPayChannel;

public class HpUserPayChannel extends HpBaseModel<HpUserPayChannel, UserPayChannelDb> {
	private long id;
	private String name;
	private long uid;
	private long created;
	private long updated;
	/**
	 * Boxed, so it can carry null from either source, unlike the primitive fields.
	 */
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
	public HpUserPayChannel assignment(UserPayChannelDb userPayChannel) {
		id = userPayChannel.getId();
		name = userPayChannel.getName();
		uid = userPayChannel.getUid();
		created = userPayChannel.getCreated();
		updated = userPayChannel.getUpdated();
		sort_order = userPayChannel.getSort_order();
		status = userPayChannel.getStatus();
		syncstatus = userPayChannel.getSyncstatus();
		return this;
	}

	public HpUserPayChannel assignment(VUserPayChannel userPayChannel) {
		id = userPayChannel.getId();
		name = userPayChannel.getName();
		uid = userPayChannel.getUid();
		created = userPayChannel.getCreated();
		updated = userPayChannel.getUpdated();
		sort_order = userPayChannel.getSort_order();
		syncstatus = userPayChannel.getSyncstatus();
		status = userPayChannel.getStatus();
		return this;
	}
}
