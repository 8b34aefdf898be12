/*
 * Base for list row view-models: each supplies a layout id, binds a root view, handles row clicks
 * and applies its typed model.
 */
package com.selravo.wjz.shoplist.data;

import android.view.View;

import com.selravo.wjz.shoplist.vm.ShopListVM;

public abstract class ItemVM<Model> {

    public abstract int getLayoutId();

    public abstract void initView(View rootView, ItemVM itemVM);

    public abstract void handleItemViewClick(View v, ShopListVM.OnItemViewClickListener mOnItemViewClickListener);

    public abstract void applyModel(Model itemModel);

}
