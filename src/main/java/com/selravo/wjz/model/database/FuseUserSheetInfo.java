/*
 * Builds one row of the merge-book list in two steps. The UserSheetDb overload copies the book's
 * identity and looks, the MergeSheetInfo overload adds its bill count and time range, and both
 * return this so they chain, as in new FuseUserSheetInfo().assignment(sheet, 2).assignment(info).
 * If one overload is skipped, the fields it fills keep their defaults, so its dates stay null.
 * selected is the only view state and changes only through its setter.
 */
package com.selravo.wjz.model.database;

import com.selravo.wjz.greendao.UserSheetDb;
import java.io.Serializable;
import java.util.Date;

/**
 * 融合账本列表中的一个账本
 */
public class FuseUserSheetInfo implements Serializable {

    private long sheetId;
    private long uid;
    private String sheetName;
    private String cover;
    private String color;
    private Date create;
    private long sheetShareCount;
    private long billCount;
    private Date startTime;
    private Date endTime;
    private boolean selected;

    public long getSheetId() {
        return sheetId;
    }

    public long getUid() {
        return uid;
    }

    public String getSheetName() {
        return sheetName;
    }

    public String getCover() {
        return cover;
    }

    public String getColor() {
        return color;
    }

    public Date getCreate() {
        return create;
    }

    public long getSheetShareCount() {
        return sheetShareCount;
    }

    public long getBillCount() {
        return billCount;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * shareCount is stored as passed, not read from sheetDb.
     */
    public FuseUserSheetInfo assignment(UserSheetDb sheetDb, long shareCount) {
        sheetId = sheetDb.getId();
        uid = sheetDb.getUid();
        sheetName = sheetDb.getName();
        cover = sheetDb.getBg_image();
        color = sheetDb.getBg_color();
        create = new Date(sheetDb.getCreated());
        sheetShareCount = shareCount;
        return this;
    }

    public FuseUserSheetInfo assignment(MergeSheetInfo mergeSheetInfo) {
        billCount = mergeSheetInfo.getBillCount();
        // Both times are wrapped as millisecond Dates, so a stored 0 becomes the epoch instant
        // rather than null.
        startTime = new Date(mergeSheetInfo.getStartTime());
        endTime = new Date(mergeSheetInfo.getEndTime());
        return this;
    }

}
