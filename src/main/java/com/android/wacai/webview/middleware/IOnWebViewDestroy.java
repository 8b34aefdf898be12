/*
 * Runs after the context's destroy time is set, and gets no next because the run is direct.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WacWebViewContext;

/**
 * Runs synchronously while the host is destroyed; stop ends the chain.
 */
public interface IOnWebViewDestroy extends IMiddleWare {
    void onWebViewDestroy(WacWebViewContext context, Stop stop);
}
