/*
 * Base application built on Tinker. Subclasses pass the Tinker flags, delegate and loader class
 * names and the load-verify flag straight to TinkerApplication. getBaseContext only defers to the
 * superclass.
 */
package com.selravo.wjz.basiclib.api.application;

import android.content.Context;

import com.tencent.tinker.loader.app.TinkerApplication;

public class BaseApplication extends TinkerApplication {
    protected BaseApplication(int tinkerFlags, String delegateClassName,
                              String loaderClassName, boolean tinkerLoadVerifyFlag) {
        super(tinkerFlags, delegateClassName, loaderClassName, tinkerLoadVerifyFlag);
    }

    @Override
    public Context getBaseContext() {
        return super.getBaseContext();
    }

}
