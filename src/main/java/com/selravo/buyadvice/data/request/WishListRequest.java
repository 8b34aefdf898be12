/*
 * Holds the parameters for querying a wish list page by page, using the last index seen instead of
 * a page number.
 */
package com.selravo.buyadvice.data.request;

/**
 * 类说明：查询愿望单请求
 */
public class WishListRequest {
    //目标ID
    private long targetId;

    //用户账本ID
    private long userSheetId;

    //页大小
    private int pageSize;

    //分页查询的最后索引
    private long lastIndex;

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public long getUserSheetId() {
        return userSheetId;
    }

    public void setUserSheetId(long userSheetId) {
        this.userSheetId = userSheetId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(long lastIndex) {
        this.lastIndex = lastIndex;
    }

    public boolean isFirstPage() {
        // The default lastIndex of 0 marks the first page, so a new request starts from the
        // beginning.
        return lastIndex == 0;
    }
}
