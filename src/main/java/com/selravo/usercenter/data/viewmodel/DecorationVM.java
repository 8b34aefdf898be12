/*
 * Item view model that only supplies a layout id; it binds no model data and sets up no views.
 */
package com.selravo.usercenter.data.viewmodel;

import android.view.View;

import com.selravo.usercenter.R;

public class DecorationVM extends BaseVerticalVM {
    @Override
    public int getLayoutId() {
        return R.layout.usercenter_item_decoration;
    }

    @Override
    public void applyModel(Object model) {

    }

    @Override
    public void initView(View itemView, ItemVM self) {

    }
}
