/*
 * Plain data holder for one category's spending summary over a time span: category id and name, a
 * count, a cash total, and start and end times, each with a getter and setter. Nothing here
 * computes or checks these values, so whatever fills the object decides their units and meaning.
 */
package com.selravo.wjz.model.database;

import com.selravo.wjz.model.api.BaseModel;

public class ExpenseDirection extends BaseModel {
    /**
     * Spelled catelodId, unlike catelogName, and the accessors use the same spelling, so a rename
     * must change all three together.
     */
    private long catelodId;
    private String catelogName;
    private int count;
    private double totalCash;
    private long startTime;
    private long endTime;

    public long getCatelodId() {
        return catelodId;
    }

    public void setCatelodId(long catelodId) {
        this.catelodId = catelodId;
    }

    public String getCatelogName() {
        return catelogName;
    }

    public void setCatelogName(String catelogName) {
        this.catelogName = catelogName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getTotalCash() {
        return totalCash;
    }

    public void setTotalCash(double totalCash) {
        this.totalCash = totalCash;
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
}
