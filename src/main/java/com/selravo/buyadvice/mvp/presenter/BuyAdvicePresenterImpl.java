/*
 * Mediates between a view and a model for a buying-advice screen: each request method hands the
 * model a listener that relays the result to the view, and the relay is skipped when the model or
 * view reference is null. The paged list flow in requestHy splits on the first page. A first page
 * resets the list, shows a loading placeholder and replaces the list through showCatalogHyCache,
 * while later pages are appended through appendHyData. Each non-empty page response is stored back
 * with model.putRequest under its catalog id. Cached catalog data is replayed through the same
 * replace path, and both list paths wrap each HyData in a HyVM before handing it to the view.
 */
package com.selravo.buyadvice.mvp.presenter;

import android.annotation.SuppressLint;
import android.databinding.ObservableArrayList;
import android.os.AsyncTask;

import com.selravo.buyadvice.data.entity.HyData;
import com.selravo.buyadvice.data.request.HyRequest;
import com.selravo.buyadvice.data.response.CatalogResponse;
import com.selravo.buyadvice.data.response.HhqResponse;
import com.selravo.buyadvice.data.response.HyResponse;
import com.selravo.buyadvice.data.response.JwyResponse;
import com.selravo.buyadvice.data.response.TopResponse;
import com.selravo.buyadvice.data.viewmodel.HyVM;
import com.selravo.buyadvice.mvp.contract.BuyAdviceContract;

import java.util.ArrayList;
import java.util.List;

public class BuyAdvicePresenterImpl implements BuyAdviceContract.BuyAdvicePresenter {
    /**
     * Both collaborators are set only in the constructor; the public entry points check them for
     * null, so a null model turns those requests into no-ops.
     */
    BuyAdviceContract.BuyAdviceView view;
    BuyAdviceContract.BuyAdviceModel model;

    public BuyAdvicePresenterImpl(BuyAdviceContract.BuyAdviceView view, BuyAdviceContract.BuyAdviceModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void requestTop() {
        if (model != null) {
            model.requestTop(new BuyAdviceContract.OnGetTopDataListener() {
                @Override
                public void getTopData(boolean refresh, TopResponse topRp) {
                    if (view != null) {
                        // The refresh flag and the response reach the view exactly as the model
                        // passed them.
                        view.getTopData(refresh, topRp);
                    }
                }
            });
        }
    }

    @Override
    public void requestCatalog() {
        if (model != null) {
            model.requestCatalog(new BuyAdviceContract.OnGetCatalogDataListener() {
                @Override
                public void getCatalogData(boolean refresh, boolean requestFinish, CatalogResponse catalogRp) {
                    if (view != null) {
                        view.getCatalogData(refresh, requestFinish, catalogRp);
                    }
                }
            });
        }
    }

    @Override
    public void requestHhq() {
        if (model != null) {
            model.requestHhq(new BuyAdviceContract.OnGetHhqDataListener() {
                @Override
                public void getHhqData(HhqResponse hhqRp) {
                    if (view != null) {
                        view.getHhqData(hhqRp);
                    }
                }
            });
        }
    }

    @Override
    public void requestJwy() {
        if (model != null) {
            model.requestJwy(new BuyAdviceContract.OnGetJwyDataListener() {
                @Override
                public void getJwyData(JwyResponse jwyRp) {
                    if (view != null) {
                        view.getJwyData(jwyRp);
                    }
                }
            });
        }
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public synchronized void requestHy(final HyRequest request) {
        // Both references are needed before anything starts, because the view's loading state is
        // changed right away.
        if (model == null || view == null){
            return;
        }
        // The first page replaces whatever list is shown, so the loading-empty state is reset and
        // a placeholder is shown before the request is sent.
        if (request.isFirstPage()) {
            view.clearHyLoadingEmptyVM();
            view.showEmptyView("加载中...");
            view.setLoading(true);

            model.requestHy(request, new BuyAdviceContract.OnGetHyDataListener() {
                @Override
                public void getHyData(boolean refresh, boolean requestFinish, HyResponse hyRp) {
                    view.setLoading(false);
                    // A missing or empty response rebuilds the list as an empty one only while
                    // requestFinish is false; once requestFinish is true, the view gets nothing
                    // beyond setLoading(false).
                    if (hyRp == null || hyRp.getItems() == null || hyRp.getItems().isEmpty()) {
                        if (!requestFinish) {
                            showCatalogHyCache(requestFinish, new ArrayList<HyData>());
                        }
                    } else {
                        showCatalogHyCache(requestFinish, hyRp.getItems());
                        // The request is recorded under its catalog id only when items arrived, so
                        // a page that returned nothing is never stored.
                        model.putRequest(request.getCatalogId(), request);
                    }
                }
            });
        } else {
            // Later pages neither clear the list nor show a placeholder; their items are added to
            // the existing list.
            view.setLoading(true);
            model.requestHy(request, new BuyAdviceContract.OnGetHyDataListener() {
                @Override
                public void getHyData(boolean refresh, boolean requestFinish, HyResponse hyRp) {
                    if (view == null) {
                        return;
                    }
                    view.setLoading(false);
                    // An empty later page ends here without storing the request, leaving the list
                    // unchanged.
                    if (hyRp == null || hyRp.getItems() == null || hyRp.getItems().isEmpty()) {
                        //nothing need to handle
                        return;
                    } else {
                        appendHyData(hyRp.getItems());
                        model.putRequest(request.getCatalogId(), request);
                    }
                }
            });
        }
    }

    @Override
    public synchronized boolean isCatalogHyDataEmpty(String catalogId) {
        // With no model there is no cache to consult, so every catalog counts as empty.
        return model != null ? model.isCatalogHyDataEmpty(catalogId) : true;
    }

    @Override
    public synchronized void getCatalogHyCacheData(String catalogId) {
        if (model != null) {
            model.getCatalogHyCacheData(catalogId, new BuyAdviceContract.OnGetCatalogCacheDataListener() {
                @Override
                public void getCatalogCaccheData(List<HyData> data) {
                    // Cached data always goes through the replace path with requestFinish false.
                    showCatalogHyCache(false, data);
                }
            });
        }
    }

    @Override
    public void clearCatalogHyCacheData() {
        if (model != null) {
            model.clearCatalogHyCacheData();
        }
    }

    @Override
    public void removeVideo(String id) {
        if (model != null) {
            model.removeVideo(id, new BuyAdviceContract.OnRemoveVideoListener() {
                @Override
                public void removeVideo(boolean success) {
                    // The view is told only on success; a failed removal leaves it unchanged.
                    if (success && view != null) {
                        view.removeVideo();
                    }
                }
            });
        }
    }

    @SuppressLint("StaticFieldLeak")
    final synchronized void showCatalogHyCache(boolean requestFinish, List<HyData> params) {
        if (view == null) {
            return;
        }
        view.clearHyLoadingEmptyVM();
        final ObservableArrayList<HyVM> vms = new ObservableArrayList<HyVM>();
        for (HyData hyData : params) {
            HyVM hyVM = new HyVM();
            hyVM.applyModel(hyData);
            vms.add(hyVM);
        }
        view.getCatalogHyCacheVmData(requestFinish, vms);
    }

    @SuppressLint("StaticFieldLeak")
    final synchronized void appendHyData(List<HyData> params) {
        if (view == null) {
            return;
        }

        // build the view models in the background, then hand them to the view
        AsyncTask<List<HyData>, Void, ObservableArrayList<HyVM>> task = new AsyncTask<List<HyData>, Void, ObservableArrayList<HyVM>>() {
            // doInBackground converts off the main thread and onPostExecute delivers on the main
            // thread, so the view receives the list only after every item is converted.
            @Override
            protected ObservableArrayList<HyVM> doInBackground(List<HyData>... params) {
                return buildVms(params);
            }

            @Override
            protected void onPostExecute(ObservableArrayList<HyVM> vms) {
                addToView(vms);
            }

            protected ObservableArrayList<HyVM> buildVms(List<HyData>... params){
                final ObservableArrayList<HyVM> vms = new ObservableArrayList<HyVM>();
                // Only the first vararg element is read, which is the single list that execute
                // passes in.
                for (HyData hyData : params[0]) {
                    HyVM hyVM = new HyVM();
                    hyVM.applyModel(hyData);
                    vms.add(hyVM);
                }
                return vms;
            }

            protected void addToView(ObservableArrayList<HyVM> vms){
                // Uses addMoreHyData, not the getCatalogHyCacheVmData call used by
                // showCatalogHyCache.
                view.addMoreHyData(vms);
            }
        };
        // Returns at once; the view update comes later, after the background conversion finishes.
        task.execute(params);
    }

}
