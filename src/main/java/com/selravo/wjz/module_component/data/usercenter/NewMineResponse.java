/*
 * Holds two lists for the user center as one Serializable response. One list holds vertical ad
 * groups, each an inner list of items. The other holds system items in a flat list.
 */
package com.selravo.wjz.module_component.data.usercenter;

import com.selravo.usercenter.data.entity.MineSystemListItemEntity;
import com.selravo.usercenter.data.entity.MineVerticalAdsListItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this object succeeds only if the list implementations and entity types are
 * serializable too. Otherwise writeObject throws NotSerializableException.
 */
public class NewMineResponse implements Serializable {
    /**
     * The outer list has one entry per group. It stays null until set, and the getter returns the
     * stored reference itself.
     */
    private List<List<MineVerticalAdsListItemEntity>> mineVerticalAdsLists;
    private List<MineSystemListItemEntity> mineSystemItemList;

    public List<List<MineVerticalAdsListItemEntity>> getMineVerticalAdsLists() {
        return mineVerticalAdsLists;
    }

    public void setMineVerticalAdsLists(List<List<MineVerticalAdsListItemEntity>> mineVerticalAdsLists) {
        this.mineVerticalAdsLists = mineVerticalAdsLists;
    }

    public List<MineSystemListItemEntity> getMineSystemItemList() {
        return mineSystemItemList;
    }

    public void setMineSystemItemList(List<MineSystemListItemEntity> mineSystemItemList) {
        this.mineSystemItemList = mineSystemItemList;
    }
}
