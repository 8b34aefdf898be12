/*
 * Response body of the shopping-list query. It carries header texts with their jump URLs, two
 * price totals, paging values, and the items split into a wanted list and an already-owned list of
 * ShopListItem. The class only stores what it is given and does not check the totals against the
 * lists.
 */
package com.selravo.wjz.shoplist.data.response;

import java.util.List;

/**
 * 获取购物清单列表API返回的实体
 */

public class ShopListNetData {
    /**
     * 副标题
     **/
    private String subTitle;
    /**
     * 副标题的跳转url
     */
    private String subTitleUrl;
    /**
     * tips的跳转url
     **/
    private String tipsUrl;
    /**
     * tips
     */
    private String tips;
    /**
     * total_price
     **/
    private long totalPrice;
    /**
     * must_have_total_price
     **/
    private long mustHaveTotalPrice;
    /**
     * wanted_list
     **/
    private List<ShopListItem> wantedList;
    /**
     * total_numbers
     **/
    private long totalNumbers;
    /**
     * pageSize
     */
    private int pageSize;
    /**
     * 主键
     */
    private long lastIndex;

    /**
     * already_have_list
     */
    private List<ShopListItem> alreadyHaveList;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitleUrl() {
        return subTitleUrl;
    }

    public void setSubTitleUrl(String subTitleUrl) {
        this.subTitleUrl = subTitleUrl;
    }

    public String getTipsUrl() {
        return tipsUrl;
    }

    public void setTipsUrl(String tipsUrl) {
        this.tipsUrl = tipsUrl;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
    }

    public long getMustHaveTotalPrice() {
        return mustHaveTotalPrice;
    }

    public void setMustHaveTotalPrice(long mustHaveTotalPrice) {
        this.mustHaveTotalPrice = mustHaveTotalPrice;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up here. It stays null
     * until the setter is called.
     */
    public List<ShopListItem> getWantedList() {
        return wantedList;
    }

    public void setWantedList(List<ShopListItem> wantedList) {
        this.wantedList = wantedList;
    }

    /**
     * totalNumbers is a long, while pageSize is an int, the same width that WishListRequest uses
     * for its page size.
     */
    public long getTotalNumbers() {
        return totalNumbers;
    }

    public void setTotalNumbers(long totalNumbers) {
        this.totalNumbers = totalNumbers;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Matches WishListRequest.lastIndex, the key of the last row of a page. Sending a non-zero
     * value back makes isFirstPage() false there.
     */
    public long getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(long lastIndex) {
        this.lastIndex = lastIndex;
    }

    /**
     * Kept apart from the wanted list and, like it, null until set.
     */
    public List<ShopListItem> getAlreadyHaveList() {
        return alreadyHaveList;
    }

    public void setAlreadyHaveList(List<ShopListItem> alreadyHaveList) {
        this.alreadyHaveList = alreadyHaveList;
    }

}
