/*
 * Url-load middleware that, before a page loads, resyncs the login cookies only when the user is
 * logged in, the url's host is listed and the current cookies are not valid.
 */
package com.android.wacai.webview.middleware.internal;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.helper.HostWhiteListManager;
import com.android.wacai.webview.helper.WacCookieManager;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.Stop;
import com.lanrovan.lib.common.sdk.SDKManager;

/**
 * Before a listed host's page loads, rewrites the login cookies if any of them is missing or stale.
 */
public class CookieCheckMiddleWare implements IOnWebViewUrlLoad {
    @Override
    public boolean onUrlLoad(WacWebViewContext context, String url, Stop stop) {
        if (SDKManager.getInstance().getExtractor().isLogged()
                && HostWhiteListManager.getInstance().isInWhiteList(url)
                && !WacCookieManager.getInstance().hasValidCookies()) {
            WacCookieManager.getInstance().syncLoginCookies();
        }
        // Returns false without calling stop, so the load itself always goes on to the next
        // middleware and the web view.
        return false;
    }
}
