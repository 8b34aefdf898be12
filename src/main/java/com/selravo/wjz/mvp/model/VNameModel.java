/*
 * Base for view models that expose a bindable name field.
 */
package com.selravo.wjz.mvp.model;

import android.databinding.ObservableField;

import com.selravo.wjz.model.view.BaseViewModel;

public class VNameModel extends BaseViewModel{
    public final ObservableField<String> name = new ObservableField<>();
}
