/*
 * Row view-model that only supplies a decoration layout. Binding, click handling and model
 * application do nothing, and because it extends the raw ItemVM type, any model object is
 * accepted.
 */
package com.selravo.wjz.shoplist.data;

import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.shoplist.vm.ShopListVM;

public class ShopListDecorationVM extends ItemVM {
    @Override
    public int getLayoutId() {
        return R.layout.item_shoplist_decoration_layout;
    }

    @Override
    public void initView(View rootView, ItemVM itemVM) {

    }

    @Override
    public void handleItemViewClick(View v, ShopListVM.OnItemViewClickListener mOnItemViewClickListener) {

    }

    @Override
    public void applyModel(Object itemModel) {

    }
}
