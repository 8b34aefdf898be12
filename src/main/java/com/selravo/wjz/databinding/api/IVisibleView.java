/*
 * Declares a view that takes a listener, which it notifies through onVisibleChanged when its
 * visibility changes.
 */
package com.selravo.wjz.databinding.api;

public interface IVisibleView {
    public void setOnVisibleChangeListener(OnVisibleChangeListener listener);

    public interface OnVisibleChangeListener {
        public void onVisibleChanged();
    }
}
