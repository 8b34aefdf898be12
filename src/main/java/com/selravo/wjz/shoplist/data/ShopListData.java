/*
 * Result of one shopping-list fetch: the raw wanted and already-have item lists, paging data,
 * header totals, additional info and an update position. It also holds view-model lists built from
 * those items. The view-model setters append one new ShopListItemVM per item, filled through
 * applyModel, instead of replacing the list. The view-model accessors and setters are synchronized
 * on this object.
 */
package com.selravo.wjz.shoplist.data;

import com.selravo.wjz.shoplist.data.response.ShopListItem;

import java.util.ArrayList;
import java.util.List;

public class ShopListData {

    private ArrayList<ShopListItem> wantedList;

    private ArrayList<ShopListItem> alreadyHaveList;

    private PageData pageData;

    private ShopHeadData shopHeadData;

    private ShopListAdditionalInfo shopListAdditionalInfo;

    /**
     * Stays 0 until setUpdatePosition is called.
     */
    private int updatePosition = 0;

    private ArrayList<ShopListItemVM> alreadyHaveVMList = new ArrayList<>();

    private ArrayList<ShopListItemVM> wantedVMList = new ArrayList<>();

    public ShopListAdditionalInfo getShopListAdditionalInfo() {
        return shopListAdditionalInfo;
    }

    public void setShopListAdditionalInfo(ShopListAdditionalInfo shopListAdditionalInfo) {
        this.shopListAdditionalInfo = shopListAdditionalInfo;
    }

    public int getUpdatePosition() {
        return updatePosition;
    }

    public void setUpdatePosition(int updatePosition) {
        this.updatePosition = updatePosition;
    }

    public PageData getPageData() {
        return pageData;
    }

    public void setPageData(PageData pageData) {
        this.pageData = pageData;
    }

    public ShopHeadData getShopHeadData() {
        return shopHeadData;
    }

    public void setShopHeadData(ShopHeadData shopHeadData) {
        this.shopHeadData = shopHeadData;
    }

    public ArrayList<ShopListItem> getWantedList() {
        return wantedList;
    }

    public void setWantedList(ArrayList<ShopListItem> wantedList) {
        this.wantedList = wantedList;
    }

    public ArrayList<ShopListItem> getAlreadyHaveList() {
        return alreadyHaveList;
    }

    public void setAlreadyHaveList(ArrayList<ShopListItem> alreadyHaveList) {
        this.alreadyHaveList = alreadyHaveList;
    }

    /**
     * Returns the live list, not a copy, so changes made after the call are not covered by this
     * object's lock.
     */
    public synchronized ArrayList<ShopListItemVM> getAlreadyHaveVMList() {
        return alreadyHaveVMList;
    }

    public synchronized ArrayList<ShopListItemVM> getWantedVMList() {
        return wantedVMList;
    }

    /**
     * Appends rather than replaces, so calling it twice with the same items leaves duplicates. A
     * null or empty list adds nothing, and the order follows the input.
     */
    public synchronized void setAlreadyHaveVMList(List<ShopListItem> alreadyHaveList) {
        if (alreadyHaveList == null || alreadyHaveList.isEmpty()) {
            return;
        }
        for (ShopListItem item : alreadyHaveList) {
            ShopListItemVM shopListItemVM = new ShopListItemVM();
            shopListItemVM.applyModel(item);
            this.alreadyHaveVMList.add(shopListItemVM);
        }
    }

    /**
     * Same appending rule as setAlreadyHaveVMList, applied to the wanted section.
     */
    public synchronized void setWantedVMList(List<ShopListItem> wantedList) {
        if (wantedList == null || wantedList.isEmpty()) {
            return;
        }
        for (ShopListItem item : wantedList) {
            ShopListItemVM shopListItemVM = new ShopListItemVM();
            shopListItemVM.applyModel(item);
            this.wantedVMList.add(shopListItemVM);
        }
    }
}
