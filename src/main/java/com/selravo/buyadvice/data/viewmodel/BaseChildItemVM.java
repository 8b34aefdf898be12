/*
 * Base for child cells inside a row: a click bound to onChildClick passes the cell itself to the
 * IChildItemClickListener set by attachChildItemClick, and with no listener attached the click is
 * dropped.
 */
package com.selravo.buyadvice.data.viewmodel;

import android.view.View;

import com.selravo.buyadvice.mvp.iface.IChildItemClickListener;
import com.selravo.wjz.basicres.base.viewmodel.BaseViewModel;

public abstract class BaseChildItemVM<Model> extends BaseViewModel<Model>{

    public IChildItemClickListener onChildItemClickListener;

    public BaseChildItemVM() {
        super();
    }

    public void attachChildItemClick(IChildItemClickListener listener) {
        this.onChildItemClickListener = listener;
    }

    public void onChildClick(View view) {
        if (onChildItemClickListener != null) {
            onChildItemClickListener.onChildClick(this);
        }
    }
}
