/*
 * Holds totals for the shopping-list header: two int counts and two long prices. assign builds one
 * from a ShopListNetData.
 */
package com.selravo.wjz.shoplist.data;

import com.selravo.wjz.shoplist.data.response.ShopListNetData;

public class ShopHeadData {

    private int mustHaveCount;

    private int wantBuyCount;

    private long totalPrice;

    private long mustHaveTotalPrice;

    public int getMustHaveCount() {
        return mustHaveCount;
    }

    public void setMustHaveCount(int mustHaveCount) {
        this.mustHaveCount = mustHaveCount;
    }

    public int getWantBuyCount() {
        return wantBuyCount;
    }

    public void setWantBuyCount(int wantBuyCount) {
        this.wantBuyCount = wantBuyCount;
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
     * Copies only the two price totals, so the counts stay 0. A null argument yields an instance
     * with every field 0 rather than null.
     */
    public static ShopHeadData assign(ShopListNetData shopListNetData) {
        ShopHeadData shopHeadData = new ShopHeadData();
        if (shopListNetData != null) {
           shopHeadData.setMustHaveTotalPrice(shopListNetData.getMustHaveTotalPrice());
           shopHeadData.setTotalPrice(shopListNetData.getTotalPrice());
        }
        return shopHeadData;
    }
}
