/*
 * Holds the bindable fields for one jwy product tile, which JwyVM builds from each JwyItemData,
 * plus the 1-based position JwyVM assigns.
 */
package com.selravo.buyadvice.data.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.selravo.buyadvice.data.entity.JwyItemData;
import com.selravo.buyadvice.data.entity.RoundImageInfo;

/**
 * jwy item viewmodel
 */

public class JwyItemVM extends BaseJwyItemVm<JwyItemData> {

    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> pictUrl = new ObservableField<>();
    public ObservableField<String> itemUrl = new ObservableField<>();
    public ObservableField<String> price = new ObservableField<>();
    public ObservableField<String> tagInfo = new ObservableField<>();
    public ObservableBoolean tagInfoVisible = new ObservableBoolean();
    /**
     * Rounded-corner image description built from the same URL as pictUrl.
     */
    public ObservableField<RoundImageInfo> pictureInfo = new ObservableField<>();
    /**
     * 1-based index in the parent's list; JwyVM sets it to i + 1, so the first product gets 1.
     */
    private int order;

    @Override
    public void clear() {

    }

    @Override
    public void applyModel(JwyItemData model) {
        if (model != null) {
            title.set(model.getTitle());
            pictUrl.set(model.getPictUrl());
            itemUrl.set(model.getItemUrl());
            // The price field shows the product's price property value.
            price.set(model.getPricePropValue());
            tagInfo.set(model.getTagInfo());
            tagInfoVisible.set(!TextUtils.isEmpty(model.getTagInfo()));
            // Not a circle, corner radius 4; a new RoundImageInfo is built on each call.
            pictureInfo.set(new RoundImageInfo.Builder().imageUrl(model.getPictUrl()).isCircle(false).radius(4).build());
        }
    }

    @Override
    public JwyItemData convert2Model() {
        return null;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
