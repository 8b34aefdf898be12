/*
 * Mutable Serializable bean for one statistics row: count, cash, uid and direction, keyed either
 * by catelog1 or by timeString. Nothing here enforces which key is set, so both may be filled, or
 * both left at 0 and null.
 */
package com.selravo.wjz.model.database;

import java.io.Serializable;

/**
 * 账本统计行：按分类或按日汇总的笔数与金额
 */
public class UserSheetInfoClass implements Serializable {

    private int count;
    private long catelog1;
    private double cash;
    private long uid;
    /**
     * Held as a short with no range check.
     */
    private short direction;
    /**
     * Kept as text; nothing here parses it into a time.
     */
    private String timeString;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getCatelog1() {
        return catelog1;
    }

    public void setCatelog1(long catelog1) {
        this.catelog1 = catelog1;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public short getDirection() {
        return direction;
    }

    public void setDirection(short direction) {
        this.direction = direction;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

}
