/*
 * Holds POI search state for a map screen: a main result list, a separate nearby list, the current
 * coordinate and the search keyword. Both list builders wrap Baidu PoiInfo results in MPoiInfo
 * objects marked visible.
 */
package com.selravo.wjz.mvp.model;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.selravo.wjz.model.api.MPoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiModel extends ViewModel {
    /**
     * Appended to by addAll and addAllMPoiInfo, and emptied only by clear().
     */
    private List<MPoiInfo> mPoiInfos;
    /**
     * setNearPoiInfos appends rather than replaces, and clear() leaves this list alone, so
     * repeated calls build up entries.
     */
    private List<MPoiInfo> mNearPoiInfos;
    private LatLng mLatlng;
    private String mSearchKey;

    public PoiModel() {
        super();
        mPoiInfos = new ArrayList<>();
        mNearPoiInfos = new ArrayList<>();
    }

    /**
     * Returns the live list, so changes made by the caller change the model.
     */
    public List<MPoiInfo> getPoiInfos() {
        return mPoiInfos;
    }

    public void addAll(List<PoiInfo> poiInfos) {
        for (PoiInfo poiInfo : poiInfos) {
            MPoiInfo mPoiInfo = new MPoiInfo();
            mPoiInfo.setPoiInfo(poiInfo);
            mPoiInfo.setPoiVisible(true);//默认当前项可见
            mPoiInfos.add(mPoiInfo);
        }
    }

    /**
     * Adds the given wrappers as they are, keeping their own visibility flags.
     */
    public void addAllMPoiInfo(List<MPoiInfo> mPoiInfos) {
        this.mPoiInfos.addAll(mPoiInfos);
    }

    public void clear() {
        mPoiInfos.clear();
    }

    public LatLng getLatlng() {
        return mLatlng;
    }

    public void setLatlng(LatLng latlng) {
        mLatlng = latlng;
    }

    public void setNearPoiInfos(List<PoiInfo> poiInfos) {
        for (PoiInfo poiInfo : poiInfos) {
            MPoiInfo mPoiInfo = new MPoiInfo();
            mPoiInfo.setPoiInfo(poiInfo);
            mPoiInfo.setPoiVisible(true);//默认当前项可见
            mNearPoiInfos.add(mPoiInfo);
        }
    }

    public List<MPoiInfo> getNearPoiInfos() {
        return mNearPoiInfos;
    }

    public void setSearchKey(String mSearchKey) {
        this.mSearchKey = mSearchKey;
    }

    public String getSearchKey() {
        return mSearchKey;
    }
}
