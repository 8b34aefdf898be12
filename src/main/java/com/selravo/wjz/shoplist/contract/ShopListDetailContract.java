/*
 * Declares the roles of the shopping-list detail screen. The view extends both result listeners,
 * so a view can itself be passed to the model as the callback for detail, recommendation and save
 * requests. The attach/detach pairs take further listeners of the same types. The presenter's save
 * takes no argument, while the model's save takes the ShopListItem to store.
 */
package com.selravo.wjz.shoplist.contract;

import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.shoplist.data.request.WishListDetailRequest;
import com.selravo.wjz.shoplist.data.request.WishListRecommendProductRequest;
import com.selravo.wjz.shoplist.data.response.ShopListItem;
import com.selravo.wjz.shoplist.data.response.ShopListRecommendData;

public class ShopListDetailContract {

    public interface ShopListDetailView extends OnGetShopListDetailDataListener, OnSaveShopListDetailDataListener  {

        public void attachVM(BaseViewModel<ShopListItem> vm);

        public void detachVM(BaseViewModel<ShopListItem> vm);

        public void applyData(ShopListItem data);

        public ShopListItem getData();

        public void attachOnGetShopListDetailDataListener(OnGetShopListDetailDataListener itemListener);

        public void detachOnGetShopListDetailDataListener(OnGetShopListDetailDataListener itemListener);

        public void attachOnSaveShopListDetailDataListener(OnSaveShopListDetailDataListener itemListener);

        public void detachOnSaveShopListDetailDataListener(OnSaveShopListDetailDataListener itemListener);
    }

    public interface ShopListDetailPresenter {

        public void requestShopListDetailData(WishListDetailRequest request);

        public void requestShopListRecommendProductData(WishListRecommendProductRequest request);

        public void saveShopListDetailData();
    }

    public interface ShopListDetailModel {

        public void requestShopListDetailData(WishListDetailRequest data, OnGetShopListDetailDataListener listener);

        public void requestShopListRecommendProductData(WishListRecommendProductRequest data, OnGetShopListDetailDataListener listener);

        public void saveShopListDetailData(ShopListItem shopListItem, OnSaveShopListDetailDataListener listener);
    }

    /**
     * Overloaded on the payload type: a ShopListItem for detail results and a
     * ShopListRecommendData for recommendation results, because both model requests take this one
     * listener type.
     */
    public interface OnGetShopListDetailDataListener {

        public void dataGetFinish(ShopListItem shopRecommend);

        public void dataGetFinish(ShopListRecommendData data);

    }

    public interface OnSaveShopListDetailDataListener {

        public void dataSaveFinish(ShopListItem shopListItem);

    }
}
