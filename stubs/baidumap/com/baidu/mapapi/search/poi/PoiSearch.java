// Stand-in for the Baidu map SDK: searches the points it holds (addPoi) by keyword and distance,
// nearest first, and answers on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final List<PoiInfo> POINTS = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static synchronized void addPoi(PoiInfo poi) {
        POINTS.add(poi);
    }

    /** The held points within radius metres of center whose name or address holds keyword (null: any), nearest first. */
    public static synchronized List<PoiInfo> nearby(LatLng center, String keyword, int radius) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : POINTS) {
            // A null keyword matches every held point here; the Baidu nearby search needs a
            // keyword.
            boolean match = keyword == null || (poi.name != null && poi.name.contains(keyword))
                    || (poi.address != null && poi.address.contains(keyword));
            if (match && center != null && poi.location != null && DistanceUtil.getDistance(center, poi.location) <= radius) {
                found.add(poi);
            }
        }
        found.sort((a, b) -> Double.compare(DistanceUtil.getDistance(center, a.location), DistanceUtil.getDistance(center, b.location)));
        return found;
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> all = nearby(option.location, option.keyword, option.radius);
        int from = Math.min(all.size(), option.pageNum * option.pageCapacity);
        List<PoiInfo> page = new ArrayList<>(all.subList(from, Math.min(all.size(), from + option.pageCapacity)));
        final PoiResult result = new PoiResult(page.isEmpty() ? null : page, option.pageNum, option.pageCapacity);
        if (page.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
