/*
 * Bindable holder for a list dialog: a title, an action label and an observable list whose changes
 * the bound view sees.
 */
package com.selravo.wjz.mvp.model;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;

public class DialogListModel<T extends VNameModel> extends ViewModel {

    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> action = new ObservableField<>();
    public final ObservableArrayList<T> dataList = new ObservableArrayList<>();

}
