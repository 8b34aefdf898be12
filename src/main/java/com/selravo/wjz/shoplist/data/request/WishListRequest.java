/*
 * Carries the paging parameters for a wish-list query: a target id, the user sheet id, the page
 * size and the key of the last row already received, where a key of zero marks the first page.
 */
package com.selravo.wjz.shoplist.data.request;

/**
 * 获取愿望清单列表API请求参数对象
 */
public class WishListRequest {

    private long targetId;
    /**
     * user_sheet_id
     */
    private long userSheetId;

    /**
     * page_size
     */
    private int pageSize;

    /**
     * 上一页的最后一条数据的主键id
     */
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

    /**
     * True only while lastIndex is still 0, for example on a fresh request before any page has
     * been loaded.
     */
    public boolean isFirstPage() {
        return lastIndex == 0;
    }
}
