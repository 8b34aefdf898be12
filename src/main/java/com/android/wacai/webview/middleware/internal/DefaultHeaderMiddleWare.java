/*
 * At web view creation, attaches three headers taken from SDKManager to the web view, then hands
 * on to the next middleware.
 */
package com.android.wacai.webview.middleware.internal;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;
import com.lanrovan.lib.common.sdk.SDKManager;

/**
 * Headers every page load of the web view carries: the app's platform, version and market code.
 */
public class DefaultHeaderMiddleWare implements IOnWebViewCreate {
    @Override
    public void onWebViewCreate(WacWebViewContext context, Stop stop, Next next) {
        SDKManager sdk = SDKManager.getInstance();
        // The headers are added once per creation, before any load, so every later load carries
        // them; String.valueOf lets any value type go in as text.
        context.getWebView().addHeader("X-Platform", String.valueOf(sdk.getPlatform()));
        context.getWebView().addHeader("X-Appver", String.valueOf(sdk.getAppVersion()));
        context.getWebView().addHeader("X-Mc", String.valueOf(sdk.getMarketCode()));
        next.next();
    }
}
