/*
 * Declares the pre-creation hook, which receives Stop and Next to halt or continue the chain.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WacWebViewContext;

public interface IOnBeforeWebViewCreate extends IMiddleWare {
    void beforeOnWebViewCreate(WacWebViewContext wacWebViewContext, Stop stop, Next next);
}
