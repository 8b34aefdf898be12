// Stand-in for the Baidu map SDK: one page of places found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois;
    private final int pageNum;
    private final int pageCapacity;

    public PoiResult(List<PoiInfo> pois, int pageNum, int pageCapacity) {
        this.pois = pois;
        this.pageNum = pageNum;
        this.pageCapacity = pageCapacity;
    }

    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    public int getCurrentPageNum() {
        return pageNum;
    }

    public int getCurrentPageCapacity() {
        return pageCapacity;
    }
}
