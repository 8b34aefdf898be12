/*
 * Forwards shop-list detail requests from the view to the model and passes the view itself, so the
 * model reports results to the view directly. The presenter keeps no state beyond these two
 * references.
 */
package com.selravo.wjz.shoplist.presenter;

import android.content.Context;

import com.selravo.wjz.shoplist.contract.ShopListDetailContract;
import com.selravo.wjz.shoplist.data.request.WishListDetailRequest;
import com.selravo.wjz.shoplist.data.request.WishListRecommendProductRequest;

public class ShopListDetailPresenterIm implements ShopListDetailContract.ShopListDetailPresenter {
    private ShopListDetailContract.ShopListDetailModel model;
    private ShopListDetailContract.ShopListDetailView view;

    public ShopListDetailPresenterIm(Context context, ShopListDetailContract.ShopListDetailView view, ShopListDetailContract.ShopListDetailModel model) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void requestShopListDetailData(WishListDetailRequest req) {
        // Without a model the request is dropped, and the view receives no result or error.
        if(model != null){
            model.requestShopListDetailData(req, view);
        }
    }

    @Override
    public void requestShopListRecommendProductData(WishListRecommendProductRequest req) {
        if(model != null){
            model.requestShopListRecommendProductData(req, view);
        }
    }

    @Override
    public void saveShopListDetailData() {
        // Reads the view's current data at call time and hands it to the model together with the
        // view that receives the reply.
        model.saveShopListDetailData(view.getData(), view);
    }
}
