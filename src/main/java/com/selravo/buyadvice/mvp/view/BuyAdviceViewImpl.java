/*
 * Builds and keeps the single list of item view models shown in the buy-advice window. The list
 * holds at most one top, video or banner, hhq, jwy and catalog entry, plus any number of HyVM
 * product rows and HyLoadingVM placeholders. Each data callback finds an existing entry through
 * its position lookup, updates it in place or appends a new one, then re-sorts the whole list and
 * reports its size and catalog position to the window listener. attachVM must be called first,
 * since every data method returns early while no BuyAdviceVM is attached. Top or catalog loads
 * that find nothing in the cache are recorded in a keyed map that drives the reload flag and the
 * net-error display.
 */
package com.selravo.buyadvice.mvp.view;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.text.TextUtils;
import android.util.SparseArray;

import com.selravo.buyadvice.cache.CacheManager;
import com.selravo.buyadvice.data.response.CatalogResponse;
import com.selravo.buyadvice.data.response.HhqResponse;
import com.selravo.buyadvice.data.response.JwyResponse;
import com.selravo.buyadvice.data.response.TopResponse;
import com.selravo.buyadvice.data.viewmodel.BannerVM;
import com.selravo.buyadvice.data.viewmodel.BaseItemVM;
import com.selravo.buyadvice.data.viewmodel.BuyAdviceVM;
import com.selravo.buyadvice.data.viewmodel.CatalogVM;
import com.selravo.buyadvice.data.viewmodel.HhqVM;
import com.selravo.buyadvice.data.viewmodel.HyLoadingVM;
import com.selravo.buyadvice.data.viewmodel.HyVM;
import com.selravo.buyadvice.data.viewmodel.JwyVM;
import com.selravo.buyadvice.data.viewmodel.TopVM;
import com.selravo.buyadvice.data.viewmodel.VideoVM;
import com.selravo.buyadvice.mvp.contract.BuyAdviceContract;
import com.selravo.buyadvice.mvp.iface.IBuyAdviceWindowListener;
import com.lanrovan.wjz.tool.JsonUtil;
import com.lanrovan.wjz.tool.SPUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

public class BuyAdviceViewImpl implements BuyAdviceContract.BuyAdviceView {

    private Context context;

    private BuyAdviceVM buyAdviceVM;

    // record error position
    private SparseArray<String> cacheKeys = new SparseArray<>();

    /**
     * Receives list, loading, error and title updates; it may be null, and every use checks for
     * that.
     */
    private IBuyAdviceWindowListener windowListener;

    public BuyAdviceViewImpl(Context context) {
        this.context = context;
    }


    /////////////////////////////////////
    //
    //
    // 区分接口返回错误
    //
    // 0 top
    // 1 catalog
    //
    ////////////////////////////////////



    ///////////////////////////////////
    // NET ERROR CACHE KEY
    ///////////////////////////////////
    private synchronized void recordCacheKey(int key, String cacheKey) {
        // put overwrites an existing key, so repeated failures of the same request keep one entry;
        // with the two keys used here the map holds at most two.
        cacheKeys.put(key, cacheKey);
    }

    // is has net error cache key
    private synchronized boolean hasNetError() {
        return cacheKeys.size() > 0;
    }


    @Override
    public synchronized void clearNetErrorArray() {
        cacheKeys.clear();
    }

    @Override
    public void removeVideo() {
        if (null != buyAdviceVM) {
            // videoVMPosition gives -1 when the list has no video entry, in which case nothing is
            // removed or notified.
            int position = buyAdviceVM.videoVMPosition();
            if (position != -1) {
                buyAdviceVM.dataList.remove(position);
                notifyListChanged(false);
            }
        }
    }

    private void notifyListChanged(boolean isRefresh) {
        // Sorting before notifying makes the catalog position and size passed to the listener
        // match the final order.
        sortDataList();
        if (null != windowListener) {
            windowListener.notifyDataChanged(isRefresh, buyAdviceVM.dataList.size(), buyAdviceVM.catalogVMPosition());
        }
    }

    @Override
    public void attachVM(BuyAdviceVM buyAdviceVM) {
        this.buyAdviceVM = buyAdviceVM;
    }

    /**
     * get top data
     *
     * @param isFromCache is from cache
     * @param topResponse top data
     */
    @Override
    public void getTopData(boolean isFromCache, TopResponse topResponse) {
        if (null != buyAdviceVM) {

            // no data: record the net error cache key
            if (isFromCache && null == topResponse) {
                // A cache read that produced nothing counts as a top failure under key 0; a null
                // response that is not from the cache falls through both branches and changes
                // nothing.
                handleCacheFallback("buyadvice_cache_top", 0);
            } else if (null != topResponse) {

                // Any non-null response clears the reload flag and the error view, even if a
                // catalog failure is still recorded in cacheKeys.
                buyAdviceVM.showReload.set(false);
                if (null != windowListener) {
                    windowListener.showNetError(false);
                }

                // search hint
                int topVMPosition = buyAdviceVM.topVMPosition();
                // Only one TopVM is kept; later responses update just its search hint, not the
                // rest of the model.
                if (topVMPosition == -1) {
                    TopVM topVM = new TopVM();
                    topVM.applyModel(topResponse);
                    buyAdviceVM.dataList.add(topVM);
                } else {
                    ((TopVM) buyAdviceVM.dataList.get(topVMPosition)).searchHint.set(topResponse.getSearchHint());
                }

                // 指定视频地址，请优先展示此视频，如果视频地址为空或视频地址不变，无需更新视频，直接展示banner条
                if (!TextUtils.isEmpty(topResponse.getVideoUrl()) && !isVideoCached(topResponse.getVideoUrl())) {
                    // video
                    int videoVMPosition = buyAdviceVM.videoVMPosition();
                    // A new, uncached video URL wins over the banner: the video entry is added or
                    // updated, then any banner entry is removed below.
                    if (videoVMPosition == -1) {
                        VideoVM videoVM = new VideoVM();
                        videoVM.attachBuyAdviceWindow(windowListener);
                        videoVM.applyModel(topResponse);
                        buyAdviceVM.dataList.add(videoVM);
                    } else {
                        // The existing VideoVM is reused, and the listener is re-attached so it
                        // points at the current windowListener.
                        VideoVM vm = (VideoVM) buyAdviceVM.dataList.get(videoVMPosition);
                        vm.attachBuyAdviceWindow(windowListener);
                        vm.applyModel(topResponse);
                    }

                    // if has banner, remove it
                    if (buyAdviceVM.bannerVMPosition() != -1) {
                        // bannerVMPosition is called again because adding the video may have
                        // changed the list, so a fresh index is used for the removal.
                        buyAdviceVM.dataList.remove(buyAdviceVM.bannerVMPosition());
                    }
                } else {
                    // With an empty or already cached video URL, a banner is added or updated only
                    // if the response has banners; otherwise the list keeps whatever video or
                    // banner entry it already had.
                    if (null != topResponse.getBannerList() && !topResponse.getBannerList().isEmpty()) {
                        // banner
                        int bannerVMPosition = buyAdviceVM.bannerVMPosition();
                        if (bannerVMPosition == -1) {
                            BannerVM bannerVM = new BannerVM();
                            bannerVM.applyModel(topResponse);
                            buyAdviceVM.dataList.add(bannerVM);
                        } else {
                            BannerVM vm = (BannerVM) buyAdviceVM.dataList.get(bannerVMPosition);
                            vm.applyModel(topResponse);
                        }
                    }
                }

                // notify
                notifyListChanged(true);

                if (null != windowListener) {
                    // The title is forwarded after the list notification, for every non-null
                    // response.
                    windowListener.onTitleChanged(topResponse.getTitle());
                }

            }

        }
    }

    // video cached
    private boolean isVideoCached(String videoUrl) {
        if (null != context) {
            // Reads a JSON set of video URLs from the "sp_buyadvice" preferences; the empty
            // default means no URL counts as cached, and without a context the method also returns
            // false.
            String cacheJson = SPUtils.getInstanceWithName(context, "sp_buyadvice").get("sp_buyadvice_video", "");
            if (!TextUtils.isEmpty(cacheJson)) {
                HashSet cacheUrlList = JsonUtil.fromJson(cacheJson, HashSet.class);
                if (null != cacheUrlList && cacheUrlList.contains(videoUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getHhqData(HhqResponse response) {
        // Only a response with exactly two items is used; any other count leaves an existing HhqVM
        // untouched and sends no notification.
        if (null != buyAdviceVM && null != response && null != response.getItems() && response.getItems().size() == 2) {
            int position = buyAdviceVM.hhqVMPosition();
            if (position == -1) {
                HhqVM hhqVM = new HhqVM();
                hhqVM.attachBuyAdviceWindow(windowListener);
                hhqVM.applyModel(response);
                buyAdviceVM.dataList.add(hhqVM);
            } else {
                HhqVM hhqVM = (HhqVM) buyAdviceVM.dataList.get(position);
                hhqVM.attachBuyAdviceWindow(windowListener);
                hhqVM.applyModel(response);
            }
            notifyListChanged(true);
        }
    }

    @Override
    public void getJwyData(JwyResponse response) {
        // Unlike hhq, any non-null response is applied, whatever it contains.
        if (null != buyAdviceVM && null != response) {
            int position = buyAdviceVM.jwyVMPosition();
            if (position == -1) {
                JwyVM jwyVM = new JwyVM();
                jwyVM.attachBuyAdviceWindow(windowListener);
                jwyVM.applyModel(response);
                buyAdviceVM.dataList.add(jwyVM);
            } else {
                JwyVM jwyVM = (JwyVM) buyAdviceVM.dataList.get(position);
                jwyVM.attachBuyAdviceWindow(windowListener);
                jwyVM.applyModel(response);
            }
            notifyListChanged(true);
        }
    }

    private void sortDataList() {
        // Sorts ascending by sortOrder, with null entries comparing equal to everything; for
        // example orders 3 and 1 give 3 - 1 = 2, so the order-1 entry moves first.
        // Collections.sort is stable, so rows with equal order, such as several HyVM rows, keep
        // their insertion order.
        Collections.sort(buyAdviceVM.dataList, (vm, vm1) -> vm == null || vm1 == null ? 0 : vm.sortOrder() - vm1.sortOrder());
    }

    @Override
    public void getCatalogData(boolean isRefresh, boolean isFromCache, CatalogResponse catalogResponse) {
        if (null != buyAdviceVM) {
            if (isFromCache && null == catalogResponse) {
                // Same cache fallback as for top, recorded under key 1.
                handleCacheFallback("buyadvice_cache_catalog", 1);
            } else if (null != catalogResponse) {

                buyAdviceVM.showReload.set(false);
                if (null != windowListener) {
                    windowListener.showNetError(false);
                }

                // catalog
                int position = buyAdviceVM.catalogVMPosition();
                if (position == -1) {
                    CatalogVM catalogVM = new CatalogVM();
                    catalogVM.attachBuyAdviceWindow(windowListener);
                    catalogVM.applyModel(catalogResponse);
                    buyAdviceVM.dataList.add(catalogVM);
                } else {
                    CatalogVM vm = (CatalogVM) buyAdviceVM.dataList.get(position);
                    vm.attachBuyAdviceWindow(windowListener);
                    vm.applyModel(catalogResponse);
                }

                // notify
                notifyListChanged(true);

                // The first catalog's id and name; both stay null when the catalog list is empty
                // or null, which skips the caching and the request below.
                String catalogId = null;
                String name = null;
                if (null != catalogResponse.getCatalogs() && !catalogResponse.getCatalogs().isEmpty()) {
                    catalogId = catalogResponse.getCatalogs().get(0).getCatalogId();
                    name = catalogResponse.getCatalogs().get(0).getName();
                }

                // set cache catalog value for selected
                if (null != context && !TextUtils.isEmpty(catalogId)) {
                    // Stores the first catalog id as the selected value in CacheManager.
                    CacheManager.getInstance(context).setCachedValue(catalogId);
                }

                // auto click first item of catalog
                if (null != windowListener && !TextUtils.isEmpty(catalogId)) {
                    // Asks the window to load products for the first catalog, so product rows are
                    // requested without a user tap.
                    windowListener.requestFirstCatalogHy(catalogId, name);
                }

            }
        }
    }

    @Override
    public void attachWindowListener(IBuyAdviceWindowListener windowListener) {
        this.windowListener = windowListener;
    }

    @Override
    public synchronized void clearHyLoadingEmptyVM() {
        if (null != buyAdviceVM) {
            // clear
            Iterator<BaseItemVM> itemVMIterator = buyAdviceVM.dataList.iterator();
            if (null != itemVMIterator) {
                while (itemVMIterator.hasNext()) {
                    BaseItemVM next = itemVMIterator.next();
                    // Removes HyVM product rows and HyLoadingVM placeholders; instanceof is false
                    // for null, so header entries and null slots stay.
                    if (null != next && (next instanceof HyVM) || (next instanceof HyLoadingVM)) {
                        itemVMIterator.remove();
                    }
                }
            }
            // notify
            notifyListChanged(false);
        }
    }

    @Override
    public synchronized void getCatalogHyCacheVmData(boolean isFirst, ObservableArrayList<HyVM> hyVMList) {
        if (null != buyAdviceVM) {
            // A null list is handled the same way as an empty one.
            if (null == hyVMList || hyVMList.isEmpty()) {
                // Instead of rows, a HyLoadingVM placeholder with a no-matching-products message
                // is appended.
                showEmptyView("找不到相关商品");
            } else {
                // buy advice items
                buyAdviceVM.dataList.addAll(hyVMList);
                // notify
                notifyListChanged(isFirst);
            }
        }
    }

    @Override
    public void showEmptyView(String tips) {
        if (null != buyAdviceVM) {
            // Each call appends another placeholder; earlier ones are only taken out by
            // clearHyLoadingEmptyVM.
            HyLoadingVM hyLoadingVM = new HyLoadingVM();
            hyLoadingVM.tips.set(tips);
            buyAdviceVM.dataList.add(hyLoadingVM);
            notifyListChanged(false);
        }
    }

    @Override
    public void addMoreHyData(ObservableArrayList<HyVM> hyVMList) {
        if (null != buyAdviceVM) {
            // Appended rows are moved into place among the header entries by the sort inside
            // notifyListChanged.
            buyAdviceVM.dataList.addAll(hyVMList);
            // This runs only when a VM is attached, since notifyListChanged reads buyAdviceVM.
            notifyListChanged(false);
        }
    }

    @Override
    public void setLoading(boolean isRefresh) {
        if (null != windowListener) {
            windowListener.setLoading(isRefresh);
        }
    }


    /**
     * keyTop is the cache key that failed and key is the request kind, 0 or 1.
     */
    private void handleCacheFallback(String keyTop, int key) {
        recordCacheKey(key, keyTop);
        // hasNetError is true right after recording a key, so the reload flag is always set here.
        buyAdviceVM.showReload.set(hasNetError());

        if (null != windowListener) {
            // show the net error only when top or catalog has no cached data
            boolean isTopEmpty = context != null && TextUtils.isEmpty(CacheManager.getInstance(context).get("buyadvice_cache_top"));
            // The error view is shown if either the top or the catalog cache entry is empty, so
            // one usable cache alone does not hide the error.
            boolean isCatalogEmpty = TextUtils.isEmpty(CacheManager.getInstance(context).get("buyadvice_cache_catalog"));
            if (isTopEmpty || isCatalogEmpty) {
                windowListener.showNetError(hasNetError());
            }
        }
    }

}
