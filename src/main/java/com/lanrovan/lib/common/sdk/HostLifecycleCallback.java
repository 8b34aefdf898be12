/*
 * SDKManager drives the order: onStart for each new launcher, then onPostStart for all of them;
 * onUserLogon and onUserLogout come from its notify calls, token changes included.
 */
package com.lanrovan.lib.common.sdk;

import android.app.Application;

/**
 * The host's lifecycle as an SDK sees it; SDKManager calls it.
 */
public interface HostLifecycleCallback {

    void onStart(Application app, HostInfoExtractor hostInfoExtractor, HostInfoUpdater hostInfoUpdater);

    void onPostStart(Application app);

    void onUserLogon();

    void onUserLogout();

    void onReset();

    void onClearCache();
}
