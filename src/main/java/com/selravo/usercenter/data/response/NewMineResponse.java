/*
 * Bundles five sections of one response: personal info, a financial overview, a list of horizontal
 * ad items, a list of lists of vertical ad items, and a list of system items. It extends Response,
 * which extends BaseSerialize, and adds only field accessors. Every field is null until set, and
 * getters hand back the stored references unchanged. Callers therefore must handle a null section
 * or list.
 */
package com.selravo.usercenter.data.response;

import com.selravo.usercenter.data.entity.MineFinancialOverviewEntity;
import com.selravo.usercenter.data.entity.MineHorizontalAdsListItemEntity;
import com.selravo.usercenter.data.entity.MinePersonalInfoEntitiy;
import com.selravo.usercenter.data.entity.MineSystemListItemEntity;
import com.selravo.usercenter.data.entity.MineVerticalAdsListItemEntity;

import java.util.List;

public class NewMineResponse extends Response {
    private MinePersonalInfoEntitiy minePersonalInfo;
    private MineFinancialOverviewEntity mineFinancialOverview;
    private List<MineHorizontalAdsListItemEntity> mineHorizontalAdsList;
    /**
     * The outer index picks an inner list and the inner index picks an item within it. For
     * example, getMineVerticalAdsLists().get(1).get(0) is the first item of the second inner list.
     */
    private List<List<MineVerticalAdsListItemEntity>> mineVerticalAdsLists;
    private List<MineSystemListItemEntity> mineSystemItemList;

    public MinePersonalInfoEntitiy getMinePersonalInfo() {
        return minePersonalInfo;
    }

    public void setMinePersonalInfo(MinePersonalInfoEntitiy minePersonalInfo) {
        this.minePersonalInfo = minePersonalInfo;
    }

    public MineFinancialOverviewEntity getMineFinancialOverview() {
        return mineFinancialOverview;
    }

    public void setMineFinancialOverview(MineFinancialOverviewEntity mineFinancialOverview) {
        this.mineFinancialOverview = mineFinancialOverview;
    }

    public List<MineHorizontalAdsListItemEntity> getMineHorizontalAdsList() {
        return mineHorizontalAdsList;
    }

    public void setMineHorizontalAdsList(List<MineHorizontalAdsListItemEntity> mineHorizontalAdsList) {
        this.mineHorizontalAdsList = mineHorizontalAdsList;
    }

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
