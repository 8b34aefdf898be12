/*
 * Exposes one observable text field for recommendation data. setModel casts its argument to
 * ShopListRecommendData, so any other type throws ClassCastException, then passes it to bind;
 * getModel returns whatever getRecommendData returns.
 */
package com.selravo.wjz.shoplist.vm;

import android.databinding.ObservableField;

import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.shoplist.data.response.ShopListRecommendData;

public class ShopListRecommendDataVM extends BaseViewModel {

    public ObservableField<String> text = new ObservableField<>();

    @Override
    public Object getModel() {
        return getRecommendData();
    }

    @Override
    public void setModel(Object model) {
        ShopListRecommendData data = (ShopListRecommendData) model;
        bind(data);
    }

    public void bind(ShopListRecommendData data) {
    }

    public ShopListRecommendData getRecommendData() {
        return null;
    }
}
