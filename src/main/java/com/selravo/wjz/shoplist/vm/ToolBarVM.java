/*
 * Observable toolbar visibility flag that starts visible; setVisible pushes changes to bound
 * views.
 */
package com.selravo.wjz.shoplist.vm;

import android.databinding.ObservableBoolean;

public class ToolBarVM {
    public ObservableBoolean visible = new ObservableBoolean(true);

    public void setVisible(boolean value) {
        visible.set(value);
    }
}
