/*
 * Gives item view models a window listener slot, so subclasses can forward user clicks after
 * attatchWindowListener is called.
 */
package com.selravo.usercenter.data.viewmodel;

import com.selravo.usercenter.mvp.iface.IWindowListener;

public abstract class BaseItemVM<Model> extends ItemVM<Model> {
    protected IWindowListener windowListener;

    public void attatchWindowListener(IWindowListener windowListener) {
        this.windowListener = windowListener;
    }
}
