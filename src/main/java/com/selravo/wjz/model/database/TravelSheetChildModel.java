/*
 * Mutable Serializable bean for one trip in a travel book: its id, owner uid, name, picture,
 * finished flag, time range, total cost, count and a list of per-category cost entries. It holds
 * no logic, and nothing here derives one value from another, so whoever fills it must keep
 * costAll, count and the list in agreement.
 */
package com.selravo.wjz.model.database;

import java.io.Serializable;
import java.util.List;

/**
 * 旅行账本中一次旅行（子账本）的时间范围、总消费和分类消费排行
 */
public class TravelSheetChildModel implements Serializable {

    private long sheet_child_id;
    private long uid;
    private String name;
    private String pic;
    private int finished;
    /**
     * startTime and endTime are plain longs; nothing checks their order.
     */
    private long startTime;
    private long endTime;
    private double costAll;
    private long count;
    /**
     * getLists and setLists pass the list itself, so a caller that changes the returned list
     * changes this model too. It is null until set.
     */
    private List<UserSheetCatelogNameIconCostClass> lists;
    /**
     * Flag for sample data; it affects nothing inside this class.
     */
    private boolean example;

    public long getSheet_child_id() {
        return sheet_child_id;
    }

    public void setSheet_child_id(long sheet_child_id) {
        this.sheet_child_id = sheet_child_id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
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

    public double getCostAll() {
        return costAll;
    }

    public void setCostAll(double costAll) {
        this.costAll = costAll;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public List<UserSheetCatelogNameIconCostClass> getLists() {
        return lists;
    }

    public void setLists(List<UserSheetCatelogNameIconCostClass> lists) {
        this.lists = lists;
    }

    public boolean isExample() {
        return example;
    }

    public void setExample(boolean example) {
        this.example = example;
    }

}
