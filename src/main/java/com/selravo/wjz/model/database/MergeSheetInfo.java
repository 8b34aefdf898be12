/*
 * Mutable Serializable bean for one merge summary. startTime and endTime are the longs that
 * FuseUserSheetInfo wraps with new Date, so they hold epoch milliseconds.
 */
package com.selravo.wjz.model.database;

import java.io.Serializable;

/**
 * 合并账本时一个用户（或账本）的账单时间范围、笔数与账本数
 */
public class MergeSheetInfo implements Serializable {

    private long uid;
    private long startTime;
    private long endTime;
    private long billCount;
    /**
     * Set separately from billCount; nothing here links the two counts or checks that startTime is
     * not after endTime.
     */
    private long sheetCount;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getBillCount() {
        return billCount;
    }

    public void setBillCount(long billCount) {
        this.billCount = billCount;
    }

    public long getSheetCount() {
        return sheetCount;
    }

    public void setSheetCount(long sheetCount) {
        this.sheetCount = sheetCount;
    }

}
