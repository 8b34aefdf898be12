/*
 * Resume reaches implementations through a chain, with stop and next to end or continue it.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WacWebViewContext;

/**
 * Runs each time the host resumes.
 */
public interface IOnWebViewActive extends IMiddleWare {
    void onActive(WacWebViewContext context, Stop stop, Next next);
}
