/*
 * Placeholder list item that shows the loading layout; applyModel ignores its model and nothing
 * here writes tips, so the bound text stays null unless set from outside. It shares sort rank 5
 * with HyVM.
 */
package com.selravo.buyadvice.data.viewmodel;

import android.databinding.ObservableField;
import android.view.View;

import com.selravo.buyadvice.data.entity.HyLoadingData;
import com.selravo.wjz.R;

/**
 * hy loading viewmodel
 */

public class HyLoadingVM extends BaseItemVM<HyLoadingData> {
    public ObservableField<String> tips = new ObservableField<>();

    @Override
    public int getLayoutId() {
        return R.layout.buyadvice_item_loading;
    }

    @Override
    public int sortOrder() {
        return 5;
    }

    @Override
    public int id() {
        return 0;
    }

    @Override
    public void applyModel(HyLoadingData model) {

    }

    @Override
    public void initView(View view, ItemVM viewModel) {

    }

}
