/*
 * Combines all page-event interfaces so one class can join every chain; only implementations of
 * this interface get pause.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WacWebViewContext;

/**
 * Every page event at once; onDeActive runs when the host pauses.
 */
public interface LifeCycleMiddleware extends IOnWebViewCreate, IOnWebViewUrlLoad, IOnWebViewPageFinish,
        IOnWebViewActive, IOnWebViewDestroy {
    void onDeActive(WacWebViewContext context, Stop stop, Next next);
}
