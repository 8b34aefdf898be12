/*
 * Holds the observable deposit text for the edit dialog binding; apply leaves it unchanged
 * whatever Long arrives.
 */
package com.selravo.usercenter.data.viewmodel.widgetvm;

import android.databinding.ObservableField;

import com.selravo.wjz.basicres.view.dialogfragment.ViewModel;

public class EditViewModel extends ViewModel<Long>{

    public ObservableField<String> deposit =new ObservableField<>();

    @Override
    public void apply(Long model) {

    }

}
