/*
 * Child cell for one catalog entry: applyModel copies the name and the selection flag into
 * observable fields for binding and keeps the catalog id for lookup through getCatalogId. A null
 * model leaves every earlier value in place.
 */
package com.selravo.buyadvice.data.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.selravo.buyadvice.data.entity.CatalogData;

public class CatalogItemVM extends BaseChildItemVM<CatalogData> {

    public ObservableField<String> catalogName = new ObservableField<>();
    public ObservableBoolean selected = new ObservableBoolean();

    public String catalogId;

    @Override
    public void clear() {

    }

    @Override
    public void applyModel(CatalogData model) {
        if (model != null) {
            catalogName.set(model.getName());
            selected.set(model.isSelected());
            catalogId = model.getCatalogId();
        }
    }

    @Override
    public CatalogData convert2Model() {
        return null;
    }

    public String getCatalogId() {
        return catalogId;
    }
}
