/*
 * Supplies components backed by the system WebView. Every createWebView call builds a new
 * SyncUIThreadSystemWebViewImpl, while getCookieManager creates one SystemCookieManager per
 * provider on first use and reuses it. The cookie manager's constructor initialises
 * CookieSyncManager with the SDK context, which flush later relies on, and its methods work
 * through the platform cookie singletons.
 */
package com.android.lanrovan.webview.webview;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.wacai.webview.ICookieManager;
import com.android.wacai.webview.IWacWebView;
import com.android.wacai.webview.IWebViewProvider;
import com.lanrovan.lib.common.assist.Log;
import com.lanrovan.lib.common.sdk.SDKManager;

/**
 * 如果通过系统浏览器加载页面，使用此版本
 *
 */
public class SystemWebViewProvider implements IWebViewProvider {

    private ICookieManager cookieManager;

    @Override
    public IWacWebView createWebView(Context context) {

        return new SyncUIThreadSystemWebViewImpl(context);

    }

    @Override
    public ICookieManager getCookieManager() {
        // Created on the first request and then kept for the life of the provider.
        if (cookieManager == null) {
            cookieManager = new SystemCookieManager();
        }
        return cookieManager;
    }


    @SuppressWarnings("deprecation")
    class SystemCookieManager implements ICookieManager {

        SystemCookieManager() {
            // CookieSyncManager.getInstance in flush throws unless createInstance has run, so this
            // must happen before any flush.
            CookieSyncManager.createInstance(SDKManager.getInstance().getContext());
        }

        @Override
        public void setCookie(String url, String value) {
            try {
                CookieManager instance = CookieManager.getInstance();
                // Cookie acceptance is switched on before every write; failures are logged, not
                // thrown.
                instance.setAcceptCookie(true);
                instance.setCookie(url, value);
            } catch (Exception ex) {
                Log.error("SystemCookieManager", "setCookie failed", ex);
            }
        }

        @Override
        public void flush() {
            try {
                CookieSyncManager instance = CookieSyncManager.getInstance();
                instance.sync();
                // The legacy sync runs on every version; from API 21, CookieManager.flush also
                // persists cookies.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().flush();
                }
            } catch (Exception ex) {
                Log.error("SystemCookieManager", "flush failed", ex);
            }
        }

        @Override
        public String getCookie(String url) {
            // Not wrapped in a try, so platform exceptions reach the caller; returns null when no
            // cookie is stored for the URL.
            return CookieManager.getInstance().getCookie(url);
        }
    }


}
