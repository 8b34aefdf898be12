/*
 * Holds two bindable strings, name and response, for a Data model; applyModel and clear do nothing
 * and convert2Model returns null, so the fields change only through direct sets.
 */
package com.selravo.buyadvice.data.viewmodel;

import android.databinding.ObservableField;

import com.selravo.buyadvice.data.entity.Data;
import com.selravo.wjz.basicres.base.viewmodel.BaseViewModel;

/**
 * viewmodel
 */

public class ViewModel extends BaseViewModel<Data> {

    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> response = new ObservableField<>();

    @Override
    public void clear() {

    }

    @Override
    public void applyModel(Data model) {

    }

    @Override
    public Data convert2Model() {
        return null;
    }

}
