/*
 * Tinker delegate whose only extra job is to remember itself at base-context attach and then
 * install the hot-patch manager when MyApplication asks. The order matters: installTinker is only
 * useful after onBaseContextAttached has run.
 */
package com.selravo.wjz.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrovan.android.hotpatch.WCHotpatchConfig;
import com.lanrovan.android.hotpatch.WCTinkerManager;
import com.tencent.tinker.entry.DefaultApplicationLike;

/**
 * The delegate TinkerApplication creates by name: it installs the hot-patch SDK (Tinker with the
 * patch server's config) once the host info the SDK reads is in SDKManager.
 */
public class MyApplicationLike extends DefaultApplicationLike {

    /**
     * Null until onBaseContextAttached runs; installTinker passes whatever this holds.
     */
    private static MyApplicationLike current;

    public MyApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                             long applicationStartElapsedTime, long applicationStartMillisTime,
                             Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        current = this;
    }

    /**
     * Package-private and called once from MyApplication.startSdks. The config turns automatic
     * patch updates on.
     */
    static void installTinker() {
        WCTinkerManager.installTinker(current, new WCHotpatchConfig.Builder().setAutoUpdate(true).build());
    }
}
