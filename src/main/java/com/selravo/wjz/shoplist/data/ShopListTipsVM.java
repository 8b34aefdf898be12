/*
 * Tips row of the shopping list. applyModel copies the show flag, tip text and tip URL from a
 * ShopListTipsItem into observable fields for the item_shoplist_tips layout. showTips stays false
 * until a non-null model is applied, and the row sets no click handlers.
 */
package com.selravo.wjz.shoplist.data;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.shoplist.vm.ShopListVM;

public class ShopListTipsVM extends ItemVM<ShopListTipsItem> {

    public ObservableBoolean showTips = new ObservableBoolean(false);
    public ObservableField<String> tips = new ObservableField<>();
    public ObservableField<String> tipsUrl = new ObservableField<>();

    @Override
    public int getLayoutId() {
        return R.layout.item_shoplist_tips;
    }

    @Override
    public void applyModel(ShopListTipsItem model) {
        if (model != null) {
            showTips.set(model.isShowTips());
            tips.set(model.getTips());
            tipsUrl.set(model.getTipsUrl());
        }
    }

    @Override
    public void initView(View itemView, ItemVM vm) {

    }

    @Override
    public void handleItemViewClick(View view, ShopListVM.OnItemViewClickListener onItemViewClickListener) {

    }
}
