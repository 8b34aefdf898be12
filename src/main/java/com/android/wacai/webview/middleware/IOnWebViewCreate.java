/*
 * Joins the after-create chain, which the dispatcher returns for the caller to subscribe.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WacWebViewContext;

public interface IOnWebViewCreate extends IMiddleWare {
    void onWebViewCreate(WacWebViewContext context, Stop stop, Next next);
}
