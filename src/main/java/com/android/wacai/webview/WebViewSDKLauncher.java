/*
 * Connects the web view SDK to the host app's SDK life cycle. Start runs WebViewSDK.init. Login
 * and logout both refresh the trace session, then login syncs the login cookies and logout clears
 * cookies. Reset clears cookies only, while post-start and cache clearing do nothing.
 */
package com.android.wacai.webview;

import android.app.Application;

import com.android.wacai.webview.helper.WacCookieManager;
import com.lanrovan.android.point.PointTraceSessionManager;
import com.lanrovan.lib.common.sdk.HostInfoExtractor;
import com.lanrovan.lib.common.sdk.HostInfoUpdater;
import com.lanrovan.lib.common.sdk.HostLifecycleCallback;
import com.lanrovan.lib.common.sdk.SDKLauncher;

public class WebViewSDKLauncher implements SDKLauncher {
    @Override
    public HostLifecycleCallback getHostLifecycleCallback() {
        // A new callback object is returned on each call.
        return new HostLifecycleCallback() {

            @Override
            public void onStart(Application app,
                                HostInfoExtractor hostInfoExtractor,
                                HostInfoUpdater hostInfoUpdater) {
                // init does not call installMiddlewares; that still needs its own call.
                WebViewSDK.init(app);
            }

            @Override
            public void onPostStart(Application app) {

            }

            @Override
            public void onUserLogon() {
                PointTraceSessionManager.getInstance().refreshSession();
                // The trace session is refreshed first, then the login cookies are synced.
                WacCookieManager.getInstance().syncLoginCookies();
            }

            @Override
            public void onUserLogout() {
                PointTraceSessionManager.getInstance().refreshSession();
                WacCookieManager.getInstance().clearCookies();
            }

            @Override
            public void onReset() {
                // Reset clears cookies but, unlike logout, leaves the trace session as it is.
                WacCookieManager.getInstance().clearCookies();
            }

            @Override
            public void onClearCache() {

            }
        };
    }
}
