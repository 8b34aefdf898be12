/*
 * Supplies the buy-advice screen's data by pairing a disk cache with network fetches: most request
 * methods first hand any cached JSON response to the listener, then call ApiMethods and, on
 * success, rewrite the cache and call the listener again, so one request can produce two
 * callbacks. Top, hhq and first-request hy fetches are skipped while the cache holds a value whose
 * stored request time is today. Paged hy items are also kept in memory per catalog id, next to the
 * last HyRequest per catalog, with synchronized methods around both maps. Removed video ids are
 * kept as a JSON set in a named preference store.
 */
package com.selravo.buyadvice.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.selravo.buyadvice.api.ApiMethods;
import com.selravo.buyadvice.cache.CacheManager;
import com.selravo.buyadvice.data.entity.HyData;
import com.selravo.buyadvice.data.request.HyRequest;
import com.selravo.buyadvice.data.response.CatalogResponse;
import com.selravo.buyadvice.data.response.HhqResponse;
import com.selravo.buyadvice.data.response.HyResponse;
import com.selravo.buyadvice.data.response.JwyResponse;
import com.selravo.buyadvice.data.response.TopResponse;
import com.selravo.buyadvice.mvp.contract.BuyAdviceContract;
import com.selravo.buyadvice.utils.DateTimeUtil;
import com.selravo.wjz.http.base.BaseResponse;
import com.selravo.wjz.api.util.HttpListener;
import com.lanrovan.wjz.tool.JsonUtil;
import com.lanrovan.wjz.tool.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public class BuyAdviceModelImpl implements BuyAdviceContract.BuyAdviceModel {
    /**
     * May be null; cache and preference access checks it first, and with a null context
     * needRefresh returns false, so top, hhq and first hy fetches are skipped.
     */
    private Context context;
    /**
     * Catalog id to the hy items loaded so far across pages, in insertion order; page one replaces
     * an entry and later pages extend it.
     */
    private HashMap<String, List<HyData>> catalogHyDataMap = new LinkedHashMap<>();
    /**
     * Last HyRequest stored per catalog id through putRequest; empty ids are never stored.
     */
    private HashMap<String, HyRequest> requestMap = new HashMap<>();

    public BuyAdviceModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void requestTop(final BuyAdviceContract.OnGetTopDataListener listener) {
        // Cached top data is delivered synchronously before any fetch, with false passed as the
        // isCache flag.
        if (context != null) {
            String cache = CacheManager.getInstance(context).get("buyadvice_cache_top");
            TopResponse response = JsonUtil.fromJson(cache, TopResponse.class);
            if (response != null) {
                listener.getTopData(false, response);
            }
        }
        // Fetch only when the cache is empty or top_request_time is not today: a cache written
        // yesterday triggers a fetch, one written earlier today does not.
        if (needRefresh("buyadvice_cache_top", "top_request_time")) {
            ApiMethods.fetchTop(new HttpListener<BaseResponse<TopResponse>>() {
                @Override
                public void finish(BaseResponse<TopResponse> response) {
                    if (response != null && response.success()) {
                        if (listener != null) {
                            if (context != null) {
                                // Data and time are written together so the next needRefresh call
                                // sees today's time.
                                CacheManager.getInstance(context).put("buyadvice_cache_top", JsonUtil.toJson(response.getData(), TopResponse.class));
                                CacheManager.getInstance(context).put("top_request_time", String.valueOf(System.currentTimeMillis()));
                            }
                            listener.getTopData(false, response.getData());
                        }
                    } else {
                        if (listener != null) {
                            // A failed fetch reports true with a null response; the success path
                            // passes false.
                            listener.getTopData(true, null);
                        }
                    }
                }
            }, this.hashCode());
        }
    }

    // refresh when nothing is cached or the last request time is no longer valid
    private boolean needRefresh(String key, String key_time) {
        // Both values are read from CacheManager by key; the time is the millisecond string
        // written after a successful fetch, and DateTimeUtil.isToday judges it.
        return context != null && (TextUtils.isEmpty(CacheManager.getInstance(context).get(key)) || !DateTimeUtil.isToday(CacheManager.getInstance(context).get(key_time)));
    }

    @Override
    public void requestCatalog(final BuyAdviceContract.OnGetCatalogDataListener listener) {
        if (context != null) {
            String cache = CacheManager.getInstance(context).get("buyadvice_cache_catalog");
            CatalogResponse response = JsonUtil.fromJson(cache, CatalogResponse.class);
            if (response != null) {
                // The catalog cache is marked isCache true, and the fetch below runs on every call
                // whatever the cache holds.
                listener.getCatalogData(true, false, response);
            }
        }

        ApiMethods.fetchCatalog(new HttpListener<BaseResponse<CatalogResponse>>() {
            @Override
            public void finish(BaseResponse<CatalogResponse> response) {
                if (response != null && response.success()) {
                    if (listener != null) {
                        if (context != null) {
                            CacheManager.getInstance(context).put("buyadvice_cache_catalog", JsonUtil.toJson(response.getData(), CatalogResponse.class));
                        }
                        listener.getCatalogData(false, false, response.getData());
                    }
                } else {
                    if (listener != null) {
                        // A failed fetch reports hasError with no data, after any cached catalog
                        // was already delivered.
                        listener.getCatalogData(false, true, null);
                    }
                }
            }
        }, this.hashCode());


    }

    @Override
    public void requestHhq(final BuyAdviceContract.OnGetHhqDataListener listener) {
        if (context != null) {
            String cache = CacheManager.getInstance(context).get("buyadvice_cache_hhq");
            HhqResponse response = JsonUtil.fromJson(cache, HhqResponse.class);
            if (response != null) {
                // Cached hhq data is shown first; a failed fetch later produces no further
                // callback, so the cached data stays.
                listener.getHhqData(response);
            }
        }
        if (needRefresh("buyadvice_cache_hhq", "hhq_request_time")) {
            ApiMethods.fetchHhqIndex(new HttpListener<BaseResponse<HhqResponse>>() {
                @Override
                public void finish(BaseResponse<HhqResponse> response) {
                    if (response != null && response.success()) {
                        if (listener != null) {
                            if (context != null) {
                                CacheManager.getInstance(context).put("buyadvice_cache_hhq", JsonUtil.toJson(response.getData(), HhqResponse.class));
                                CacheManager.getInstance(context).put("hhq_request_time", String.valueOf(System.currentTimeMillis()));
                            }
                            listener.getHhqData(response.getData());
                        }
                    }
                }
            }, this.hashCode());

        }
    }

    @Override
    public void requestJwy(final BuyAdviceContract.OnGetJwyDataListener listener) {
        // Jwy has no cache and fetches on every call; the listener hears only of a successful
        // response.
        ApiMethods.fetchJwyIndex(new HttpListener<BaseResponse<JwyResponse>>() {
            @Override
            public void finish(BaseResponse<JwyResponse> response) {
                if (response != null && response.success()) {
                    if (listener != null) {
                        listener.getJwyData(response.getData());
                    }
                }
            }
        }, this.hashCode());
    }

    @Override
    public synchronized void requestHy(final HyRequest request, final BuyAdviceContract.OnGetHyDataListener listener) {

        // The disk cache holds one catalog's first page under the key returned by
        // getCachedValue(); it is replayed only for a first request of page one whose catalog id
        // equals that key.
        if (context != null && request.isFirstRequest() && request.isFirstPage()
                && TextUtils.equals(request.getCatalogId(), CacheManager.getInstance(context).getCachedValue())) {
            String cache = CacheManager.getInstance(context).get(CacheManager.getInstance(context).getCachedValue());
            HyResponse response = JsonUtil.fromJson(cache, HyResponse.class);
            if (response != null) {
                listener.getHyData(true, request.isFirstRequest(), response);
            }
        }
        // Follow-up requests always hit the network; a first request fetches only when the entry
        // under getCachedValue() is missing or hy_request_time is not today, whichever catalog was
        // asked for.
        if (!request.isFirstRequest()) {
            requestHyData(request, listener);
        } else if (request.isFirstRequest() && needRefresh(CacheManager.getInstance(context).getCachedValue(), "hy_request_time")) {
            requestHyData(request, listener);
        }
    }

    private void requestHyData(final HyRequest request, final BuyAdviceContract.OnGetHyDataListener listener) {
        ApiMethods.fetchHyIndex(request, new HttpListener<BaseResponse<HyResponse>>() {
            @Override
            public void finish(BaseResponse<HyResponse> response) {
                if (response != null && response.success()) {
                    if (listener != null) {
                        if (response.getData() != null) {
                            // Page one replaces the in-memory list for its catalog, and also
                            // rewrites the disk cache and its time when that catalog is the one
                            // stored under getCachedValue().
                            if (request.isFirstPage()) {
                                if (context != null && TextUtils.equals(request.getCatalogId(), CacheManager.getInstance(context).getCachedValue())) {
                                    CacheManager.getInstance(context).put(CacheManager.getInstance(context).getCachedValue(), JsonUtil.toJson(response.getData(), HyResponse.class));
                                    CacheManager.getInstance(context).put("hy_request_time", String.valueOf(System.currentTimeMillis()));
                                }
                                putCatalogHyData(request.getCatalogId(), response.getData().getItems());
                            } else {
                                // Later pages extend the list: with 20 items held and 20 more
                                // returned the catalog holds 40; with nothing held a new list is
                                // created and stored.
                                List<HyData> listASync = getCatalogHyData(request.getCatalogId());
                                listASync.addAll(response.getData().getItems());
                                putCatalogHyData(request.getCatalogId(), listASync);
                            }

                        }
                        // Called even when the response carries no data, so the listener gets a
                        // null argument then.
                        listener.getHyData(false, request.isFirstRequest(), response.getData());
                    }
                } else {
                    listener.getHyData(false, request.isFirstRequest(), null);
                }
            }
        }, this.hashCode());
    }


    @Override
    public synchronized void putCatalogHyData(String catalogId, List<HyData> hyDataList) {
        catalogHyDataMap.put(catalogId, hyDataList);
    }

    @Override
    public synchronized boolean isCatalogHyDataEmpty(String catalogId) {
        List<HyData> list = catalogHyDataMap.get(catalogId);
        // A missing entry and an empty list both count as empty.
        return list == null || list.isEmpty();
    }

    @Override
    public synchronized void getCatalogHyCacheData(String catalogId, BuyAdviceContract.OnGetCatalogCacheDataListener listener) {
        if (listener != null) {
            // The listener never receives null: an unknown catalog gets a fresh empty list, a
            // known one gets the stored list object itself.
            if (catalogHyDataMap.get(catalogId) == null) {
                listener.getCatalogCaccheData(new ArrayList<HyData>());
            } else {
                listener.getCatalogCaccheData(catalogHyDataMap.get(catalogId));
            }
        }
    }

    @Override
    public synchronized void clearCatalogHyCacheData() {
        // Clears only the in-memory items; the disk cache and requestMap keep their contents.
        catalogHyDataMap.clear();
    }

    public synchronized List<HyData> getCatalogHyData(String catalogId) {
        // A present catalog's list is returned by reference, so appending to it changes the map;
        // an absent one yields a new list that is not stored.
        return catalogHyDataMap.get(catalogId) == null ? new ArrayList<HyData>() : catalogHyDataMap.get(catalogId);
    }

    @Override
    public synchronized void putRequest(String catalogId, HyRequest request) {
        // Null or empty ids are ignored, so getRequest returns null for them.
        if (!TextUtils.isEmpty(catalogId)) {
            requestMap.put(catalogId, request);
        }
    }

    @Override
    public synchronized HyRequest getRequest(String catalogId) {
        return TextUtils.isEmpty(catalogId) ? null : requestMap.get(catalogId);
    }

    @Override
    public void removeVideo(String videoUUID, BuyAdviceContract.OnRemoveVideoListener listener) {
        if (listener != null) {
            // The save runs synchronously on the caller's thread and its outcome goes straight to
            // the listener; without a listener nothing is saved.
            listener.removeVideo(saveRemovedVideo(videoUUID));
        }
    }

    private boolean saveRemovedVideo(String videoUUID) {
        if (context != null && !TextUtils.isEmpty(videoUUID)) {
            HashSet videoSet;
            try {
                // An empty stored value starts a new set; an id already present leaves the set
                // unchanged and still returns true.
                String videoCache = SPUtils.getInstanceWithName(context, "sp_buyadvice").get("sp_buyadvice_video", "");
                if (TextUtils.isEmpty(videoCache)) {
                    videoSet = new HashSet<>();
                } else {
                    videoSet = JsonUtil.fromJson(videoCache, HashSet.class);
                }
                videoSet.add(videoUUID);
                SPUtils.getInstanceWithName(context, "sp_buyadvice").put("sp_buyadvice_video", JsonUtil.toJson(videoSet, HashSet.class));
                return true;
            } catch (Exception e) {
                // treated as a failed save
            }
            // Reached only after an exception while reading, parsing, adding or writing.
            return false;
        }
        // Also returned when the context is null or the id is empty.
        return false;
    }
}
