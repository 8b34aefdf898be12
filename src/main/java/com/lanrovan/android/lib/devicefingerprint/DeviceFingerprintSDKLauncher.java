/*
 * Hooks the fingerprint collector into the host lifecycle: on start it only attaches the
 * application, and on reset or cache clear it wipes the collector's preferences, so the stored id
 * is gone until start runs again. Post-start, logon and logout need nothing.
 */
package com.lanrovan.android.lib.devicefingerprint;

import android.app.Application;

import com.lanrovan.lib.common.sdk.HostInfoExtractor;
import com.lanrovan.lib.common.sdk.HostInfoUpdater;
import com.lanrovan.lib.common.sdk.HostLifecycleCallback;
import com.lanrovan.lib.common.sdk.SDKLauncher;

/**
 * Starts the device fingerprint SDK with the host; a reset or cache clear drops the stored id.
 */
public class DeviceFingerprintSDKLauncher implements SDKLauncher {

    @Override
    public HostLifecycleCallback getHostLifecycleCallback() {
        return new HostLifecycleCallback() {
            @Override
            public void onStart(Application app, HostInfoExtractor hostInfoExtractor, HostInfoUpdater hostInfoUpdater) {
                // Attaching does not collect anything; collection begins when start is called,
                // e.g. by the getDeviceId router service when no id is stored.
                DeviceFingerprintCollector.getInstance().attach(app);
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
                DeviceFingerprintCollector.getInstance().clear();
            }

            @Override
            public void onClearCache() {
                DeviceFingerprintCollector.getInstance().clear();
            }
        };
    }
}
