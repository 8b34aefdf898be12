/*
 * Copies one HyData product record into bindable fields for the hy item layout, deriving tag
 * visibility and a combined volume label. A null model leaves every field untouched.
 */
package com.selravo.buyadvice.data.viewmodel;

import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.selravo.buyadvice.data.entity.HyData;
import com.selravo.wjz.R;

/**
 * hy viewmodel
 */

public class HyVM extends BaseItemVM<HyData> {

    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> pictUrl = new ObservableField<>();
    public ObservableField<String> itemUrl = new ObservableField<>();
    public ObservableField<String> pricePropValue = new ObservableField<>();
    public ObservableField<String> volumePropName = new ObservableField<>();
    public ObservableField<String> volumePropValue = new ObservableField<>();
    public ObservableField<String> tagInfo = new ObservableField<>();
    /**
     * True only when tagInfo is non-null and non-empty, so a blank tag hides its badge.
     */
    public ObservableField<Boolean> tagInfoVisible = new ObservableField<>();
    public ObservableField<String> volumeProp = new ObservableField<>();

    @Override
    public int getLayoutId() {
        return R.layout.buyadvice_item_hy;
    }

    @Override
    public int sortOrder() {
        // Same rank as HyLoadingVM, so rank alone does not tell the two apart.
        return 5;
    }

    @Override
    public int id() {
        return 0;
    }

    @Override
    public void applyModel(HyData model) {
        if (model != null) {
            title.set(model.getTitle());
            pictUrl.set(model.getPictUrl());
            itemUrl.set(model.getItemUrl());
            pricePropValue.set(model.getPricePropValue());
            volumePropName.set(model.getVolumePropName());
            volumePropValue.set(model.getVolumePropValue());
            tagInfo.set(model.getTagInfo());
            tagInfoVisible.set(!TextUtils.isEmpty(model.getTagInfo()));
            // Joins name and value with one space, e.g. name "Sales" and value "120" give "Sales
            // 120"; the two parts are also kept separately in the fields above.
            volumeProp.set(model.getVolumePropName() + " " + model.getVolumePropValue());
        }
    }

    @Override
    public void initView(View view, ItemVM viewModel) {

    }


}
