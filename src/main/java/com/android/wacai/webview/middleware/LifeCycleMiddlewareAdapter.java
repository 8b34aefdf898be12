/*
 * No-op LifeCycleMiddleware for subclasses to extend. Each hook that takes a Next continues at
 * once, onUrlLoad declines the URL without stopping, and onWebViewDestroy does nothing.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.exception.WebError;

public class LifeCycleMiddlewareAdapter implements LifeCycleMiddleware {
    @Override // com.android.wacai.webview.middleware.LifeCycleMiddleware
    public void onWebViewCreate(WacWebViewContext wacWebViewContext, Stop stop, Next next) {
        next.next();
    }

    @Override // com.android.wacai.webview.middleware.LifeCycleMiddleware
    public boolean onUrlLoad(WacWebViewContext wacWebViewContext, String str, Stop stop) {
        return false;
    }

    @Override // com.android.wacai.webview.middleware.LifeCycleMiddleware
    public void onPageFinished(WacWebViewContext wacWebViewContext, WebError webError, Stop stop, Next next) {
        next.next();
    }

    @Override // com.android.wacai.webview.middleware.LifeCycleMiddleware
    public void onActive(WacWebViewContext wacWebViewContext, Stop stop, Next next) {
        next.next();
    }

    @Override // com.android.wacai.webview.middleware.LifeCycleMiddleware
    public void onDeActive(WacWebViewContext wacWebViewContext, Stop stop, Next next) {
        next.next();
    }

    @Override // com.android.wacai.webview.middleware.LifeCycleMiddleware
    public void onWebViewDestroy(WacWebViewContext wacWebViewContext, Stop stop) {
    }
}
