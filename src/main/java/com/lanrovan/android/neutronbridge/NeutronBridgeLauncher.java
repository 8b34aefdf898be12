/*
 * SDK launcher hook that initializes the routing manager when the host application starts. Only
 * onStart does any work, calling NeutronManage's init. The post-start, logon, logout, reset and
 * clear-cache events are accepted and ignored. Each call to getHostLifecycleCallback builds a new
 * callback object.
 */
package com.lanrovan.android.neutronbridge;

import android.app.Application;

import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.lib.common.sdk.HostInfoExtractor;
import com.lanrovan.lib.common.sdk.HostInfoUpdater;
import com.lanrovan.lib.common.sdk.HostLifecycleCallback;
import com.lanrovan.lib.common.sdk.SDKLauncher;

public class NeutronBridgeLauncher implements SDKLauncher {

    @Override
    public HostLifecycleCallback getHostLifecycleCallback() {
        return new HostLifecycleCallback() {
            @Override
            public void onStart(Application app, HostInfoExtractor hostInfoExtractor, HostInfoUpdater hostInfoUpdater) {
                NeutronManage.getInstance().init();
            }

            @Override
            public void onPostStart(Application app) {

            }

            @Override
            public void onUserLogon() {
            }

            @Override
            public void onUserLogout() {
            }

            @Override
            public void onReset() {

            }

            @Override
            public void onClearCache() {
            }
        };
    }

}
