package com.selravo.buyadvice.mvp.contract;

import android.databinding.ObservableArrayList;

import com.selravo.buyadvice.data.entity.HyData;
import com.selravo.buyadvice.data.request.HyRequest;
import com.selravo.buyadvice.data.response.CatalogResponse;
import com.selravo.buyadvice.data.response.HhqResponse;
import com.selravo.buyadvice.data.response.HyResponse;
import com.selravo.buyadvice.data.response.JwyResponse;
import com.selravo.buyadvice.data.response.TopResponse;
import com.selravo.buyadvice.data.viewmodel.BuyAdviceVM;
import com.selravo.buyadvice.data.viewmodel.HyVM;
import com.selravo.buyadvice.mvp.iface.IBuyAdviceWindowListener;

import java.util.List;

/**
 * Groups the view, presenter and model roles of the buy-advice screen together with the callbacks
 * the model uses to hand results back.
 */
public interface BuyAdviceContract {

    /**
     * Implemented by the screen; each get method is called with data the presenter received from
     * the model, either cached or freshly fetched.
     */
    interface BuyAdviceView {

        /**
         * set data to {@link BuyAdviceVM} and replace view model
         *
         * @param vm {@link BuyAdviceVM}
         */
        void attachVM(BuyAdviceVM vm);

        /**
         * attach window listener
         *
         * @param listener {@link IBuyAdviceWindowListener}
         */
        void attachWindowListener(IBuyAdviceWindowListener listener);

        /**
         * trigger update catalog tree ui when finish request catalog
         */
        void getCatalogData(boolean isCache, boolean hasError, CatalogResponse response);

        /**
         * trigger update Top ui after getting data
         */
        void getTopData(boolean isCache, TopResponse response);

        /**
         * trigger update jwy ui after getting data
         */
        void getJwyData(JwyResponse response);

        /**
         * trigger update hhq ui after getting data
         */
        void getHhqData(HhqResponse response);

        /**
         * request failed empty view
         */
        void showEmptyView(String msg);

        /**
         * handle hy cache data when finish requesting
         */
        void getCatalogHyCacheVmData(boolean isRequestingPullRefresh, ObservableArrayList<HyVM> hyVMs);

        /**
         * add more data
         *
         * @param hyVMs hyVMs
         */
        void addMoreHyData(ObservableArrayList<HyVM> hyVMs);

        /**
         * clear hy data types which only have loading、empty、error view model
         */
        void clearHyLoadingEmptyVM();

        /**
         * clear net error view models
         */
        void clearNetErrorArray();

        /**
         * remove video view item
         */
        void removeVideo();

        /**
         * set loading view
         */
        void setLoading(boolean show);
    }

    /**
     * Sits between the view and the model; request methods start loading and results reach the
     * view through its callbacks.
     */
    interface BuyAdvicePresenter {

        /**
         * request catalog tree data
         */
        void requestCatalog();

        /**
         * request Top data
         */
        void requestTop();

        /**
         * request jwy  data
         */
        void requestJwy();

        /**
         * request hhq  data
         */
        void requestHhq();

        /**
         * request catalog hy data
         */
        void requestHy(HyRequest request);

        /**
         * whether catalog hy data is empty
         */
        boolean isCatalogHyDataEmpty(String catalogId);

        /**
         * get catalog hy data
         */
        void getCatalogHyCacheData(String catalogId);

        /**
         * clear catalog hy cache data
         */
        void clearCatalogHyCacheData();

        /**
         * remove video
         */
        void removeVideo(String videoUUID);
    }

    /**
     * Loads data from the local cache and the network and keeps per-catalog hy lists and requests
     * in memory.
     */
    interface BuyAdviceModel {

        /**
         * request catalog tree data
         */
        void requestCatalog(final OnGetCatalogDataListener listener);

        /**
         * request Top data
         */
        void requestTop(final OnGetTopDataListener listener);

        /**
         * request  hhq data
         */
        void requestHhq(final OnGetHhqDataListener listener);

        /**
         * request  jwy data
         */
        void requestJwy(final OnGetJwyDataListener listener);

        /**
         * request catalog hy data
         */
        void requestHy(final HyRequest request, final OnGetHyDataListener listener);

        /**
         * put catalog hy data
         */
        void putCatalogHyData(String catalogId, List<HyData> hyDataList);

        /**
         * whether catalog hy data is empty
         */
        boolean isCatalogHyDataEmpty(String catalogId);

        /**
         * get catalog hy data
         */
        void getCatalogHyCacheData(String catalogId, OnGetCatalogCacheDataListener listener);

        /**
         * clear catalog hy cache data
         */
        void clearCatalogHyCacheData();

        /**
         * put request
         */
        void putRequest(String catalogId, HyRequest request);

        /**
         * get request
         */
        HyRequest getRequest(String catalogId);

        /**
         * remove video
         */
        void removeVideo(String videoUUID, OnRemoveVideoListener listener);
    }

    /**
     * isCache is true for data read from local storage; hasError is true with a null response when
     * the network request failed.
     */
    interface OnGetCatalogDataListener {

        /**
         * get catalog data
         *
         * @param isCache  whether from cache
         * @param response extra response
         */
        void getCatalogData(boolean isCache, boolean hasError, CatalogResponse response);
    }

    /**
     * Called with a null response and isCache true when the network request fails.
     */
    interface OnGetTopDataListener {

        /**
         * get top data
         *
         * @param response extra response
         */
        void getTopData(boolean isCache, TopResponse response);
    }

    interface OnGetJwyDataListener {

        /**
         * get jwy data
         *
         * @param response extra response
         */
        void getJwyData(JwyResponse response);
    }

    interface OnGetHhqDataListener {

        /**
         * get hhq data
         *
         * @param response extra response
         */
        void getHhqData(HhqResponse response);
    }

    /**
     * A null response means the network request failed; isFirstRequest mirrors the flag of the
     * request that produced it.
     */
    interface OnGetHyDataListener {

        /**
         * get hy data
         *
         * @param response extra response
         */
        void getHyData(boolean isCache, boolean isFirstRequest, HyResponse response);
    }


    /**
     * Receives an empty list rather than null when nothing is stored for the catalog.
     */
    interface OnGetCatalogCacheDataListener {

        /**
         * get cached catalog hy data
         *
         * @param hyDataList extra hy data list
         */
        void getCatalogCaccheData(List<HyData> hyDataList);
    }

    /**
     * isSuccess reports whether the removed video id could be stored.
     */
    public interface OnRemoveVideoListener {
        void removeVideo(boolean isSuccess);
    }
}
