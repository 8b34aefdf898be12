/*
 * Factory for one web view backend: it creates views and exposes the cookie manager that belongs
 * with them.
 */
package com.android.wacai.webview;

import android.content.Context;

public interface IWebViewProvider {
    IWacWebView createWebView(Context context);

    ICookieManager getCookieManager();
}
