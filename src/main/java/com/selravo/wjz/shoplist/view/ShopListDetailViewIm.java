/*
 * Passes shop-list detail results on to one attached view model and two listeners. A fetched item
 * is stored in the view model, then forwarded to the get listener. Recommendation data and saved
 * items go only to their listeners. Each slot holds at most one reference: attach replaces it, and
 * detach clears it only for the same instance. Results that arrive with nothing attached are
 * dropped.
 */
package com.selravo.wjz.shoplist.view;

import android.content.Context;

import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.shoplist.contract.ShopListDetailContract;
import com.selravo.wjz.shoplist.data.response.ShopListItem;
import com.selravo.wjz.shoplist.data.response.ShopListRecommendData;

public class ShopListDetailViewIm implements ShopListDetailContract.ShopListDetailView {


    private BaseViewModel<ShopListItem> viewModel;

    private ShopListDetailContract.OnGetShopListDetailDataListener getDataListener;
    private ShopListDetailContract.OnSaveShopListDetailDataListener saveDataListener;

    public ShopListDetailViewIm(Context context) {
    }

    @Override
    public void dataGetFinish(ShopListItem data) {
        // The model is set before the listener is told, so a listener that calls getData sees the
        // new item.
        if (viewModel != null) {
            viewModel.setModel(data);
        }
        if (getDataListener != null) {
            getDataListener.dataGetFinish(data);
        }
    }

    @Override
    public void dataGetFinish(ShopListRecommendData data) {
        // Recommendation data only reaches the listener and is not stored in the view model.
        if (getDataListener != null) {
            getDataListener.dataGetFinish(data);
        }
    }

    @Override
    public void dataSaveFinish(ShopListItem data) {
        if (saveDataListener != null) {
            saveDataListener.dataSaveFinish(data);
        }
    }

    @Override
    public void attachVM(BaseViewModel<ShopListItem> vm) {
        viewModel = vm;
    }

    @Override
    public void detachVM(BaseViewModel<ShopListItem> vm) {
        // The slot is cleared only when vm is the one attached now, so an old detach cannot remove
        // a newer view model, and null does nothing.
        if (vm != null) {
            if (viewModel == vm) {
                viewModel = null;
            }
        }
    }

    @Override
    public void attachOnGetShopListDetailDataListener(ShopListDetailContract.OnGetShopListDetailDataListener listener) {
        this.getDataListener = listener;
    }

    @Override
    public void detachOnGetShopListDetailDataListener(ShopListDetailContract.OnGetShopListDetailDataListener listener) {
        // Same rule as detachVM: null or a different listener leaves the current one in place.
        if (listener != null) {
            if (this.getDataListener == listener) {
                this.getDataListener = null;
            }
        }
    }

    @Override
    public void attachOnSaveShopListDetailDataListener(ShopListDetailContract.OnSaveShopListDetailDataListener listener) {
        this.saveDataListener = listener;
    }

    @Override
    public void detachOnSaveShopListDetailDataListener(ShopListDetailContract.OnSaveShopListDetailDataListener listener) {
        if (listener != null) {
            if (this.saveDataListener == listener) {
                this.saveDataListener = null;
            }
        }
    }

    @Override
    public ShopListItem getData() {
        // Returns null when no view model is attached.
        return viewModel != null ? viewModel.getModel() : null;
    }

    @Override
    public void applyData(ShopListItem data) {
        // Unlike dataGetFinish, this stores the item without telling any listener.
        if (viewModel != null) {
            viewModel.setModel(data);
        }
    }

}
