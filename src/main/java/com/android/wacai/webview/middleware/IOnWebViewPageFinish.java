/*
 * Sees both loaded and failed pages, since received errors go through the same page-finish chain.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.exception.WebError;

/**
 * A null error marks a page that loaded.
 */
public interface IOnWebViewPageFinish extends IMiddleWare {
    void onPageFinished(WacWebViewContext context, WebError error, Stop stop, Next next);
}
