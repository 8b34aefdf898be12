/*
 * Footer row of the shopping list that carries no model data; it only wires the
 * tvShowAlreadyBuyRecycler1 view in its layout to call the listener's onShowTipsClick with the
 * whole row view and this item.
 */
package com.selravo.wjz.shoplist.data;

import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.shoplist.vm.ShopListVM;

public  class ShopListItemFootVM extends ItemVM {
    @Override
    public int getLayoutId() {
        return R.layout.item_shoplist_foot_layout;
    }

    @Override
    public void applyModel(Object model) {

    }

    @Override
    public void initView(View itemView, ItemVM vm) {

    }

    @Override
    public void handleItemViewClick(final View view, final ShopListVM.OnItemViewClickListener onItemViewClickListener) {
        if(onItemViewClickListener != null && view != null){
            View divider =  view.findViewById(R.id.tvShowAlreadyBuyRecycler1);
            divider.setOnClickListener(v -> onItemViewClickListener.onShowTipsClick(view,ShopListItemFootVM.this));
        }
    }
}
