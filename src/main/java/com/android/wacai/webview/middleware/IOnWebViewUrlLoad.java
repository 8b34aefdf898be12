/*
 * Called directly; the dispatcher reports true when a middleware answers true, and the WebView
 * then skips the load.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WacWebViewContext;

/**
 * Returning true (and calling stop) takes the load over, so the url is not loaded as given.
 */
public interface IOnWebViewUrlLoad extends IMiddleWare {
    boolean onUrlLoad(WacWebViewContext context, String url, Stop stop);
}
