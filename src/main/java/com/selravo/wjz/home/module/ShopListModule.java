/*
 * Dagger module for the shop list screen's view, model and presenter, each a component-scoped
 * singleton. The model needs no dependencies, and only the view needs Context.
 */
package com.selravo.wjz.home.module;

import android.content.Context;

import com.selravo.wjz.shoplist.contract.ShopListContract;
import com.selravo.wjz.shoplist.model.ShopListModelIm;
import com.selravo.wjz.shoplist.presenter.ShopListPresenterIm;
import com.selravo.wjz.shoplist.view.ShopListViewIm;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ShopListModule{

    @Provides
    @Singleton
    public ShopListContract.ShopListView provideShopListView(Context c){
        return new ShopListViewIm(c);
    }

    @Provides
    @Singleton
    public ShopListContract.ShopListModel provideShopListModel(){
        return new ShopListModelIm();
    }

    @Provides
    @Singleton
    public ShopListContract.ShopListPresenter provideShopListPresenter(ShopListContract.ShopListModel model, ShopListContract.ShopListView view){
        // Dagger passes in the singleton model and view from the two providers above, so the
        // presenter shares them with other injection points.
        return new ShopListPresenterIm(model,view);
    }

}
