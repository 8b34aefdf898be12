/*
 * Trailing link tile for the jwy list: JwyVM fills title and linkUrl directly rather than through
 * applyModel, and its class makes the item binder choose the more layout.
 */
package com.selravo.buyadvice.data.viewmodel;

import android.databinding.ObservableField;

import com.selravo.buyadvice.data.entity.JwyMoreData;

/**
 * more item
 */

public class JwyMoreItemVM extends BaseJwyItemVm<JwyMoreData> {

    public ObservableField<String> linkUrl = new ObservableField<>();
    public ObservableField<String> title = new ObservableField<>();

    @Override
    public void clear() {

    }

    @Override
    public void applyModel(JwyMoreData model) {
        if (model != null) {
            linkUrl.set(model.getLinkUrl());
            title.set(model.getTitle());
        }
    }

    @Override
    public JwyMoreData convert2Model() {
        return null;
    }


}
