/*
 * Shows the top item with a search hint taken from TopResponse; its sort rank 0 is the lowest
 * among the item types here.
 */
package com.selravo.buyadvice.data.viewmodel;

import android.databinding.ObservableField;
import android.view.View;

import com.selravo.buyadvice.data.response.TopResponse;
import com.selravo.wjz.R;

/**
 * top viewmodel
 */

public class TopVM extends BaseItemVM<TopResponse> {
    public ObservableField<String> searchHint = new ObservableField<>();

    @Override
    public int getLayoutId() {
        return R.layout.buyadvice_item_top;
    }

    @Override
    public int sortOrder() {
        return 0;
    }

    @Override
    public int id() {
        return 0;
    }

    @Override
    public void applyModel(TopResponse model) {
        // A null response leaves the previous hint, or null on a new instance.
        if (model != null) {
            searchHint.set(model.getSearchHint());
        }
    }

    @Override
    public void initView(View view, ItemVM viewModel) {

    }
}
