/*
 * Contract for list item view models: each supplies a layout id, binds a model and can set up its
 * view.
 */
package com.selravo.usercenter.data.viewmodel;

import android.view.View;

public abstract class ItemVM<Model> {
    public abstract int getLayoutId();

    public abstract void applyModel(Model model);

    public abstract void initView(View itemView, ItemVM self);

}
