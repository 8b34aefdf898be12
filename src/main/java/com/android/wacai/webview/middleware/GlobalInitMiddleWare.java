/*
 * Runs a one-time setup on the first pre-creation call this instance receives, then passes every
 * later call straight down the chain.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WacWebViewContext;

public abstract class GlobalInitMiddleWare implements IOnBeforeWebViewCreate {
    private boolean mInit = false;

    /**
     * Receives the chain's Stop and Next, so an implementation must call one of them itself.
     */
    protected abstract void init(WacWebViewContext wacWebViewContext, Stop stop, Next next);

    @Override // com.android.wacai.webview.middleware.IOnBeforeWebViewCreate
    public void beforeOnWebViewCreate(WacWebViewContext wacWebViewContext, Stop stop, Next next) {
        if (!this.mInit) {
            // The flag is set before init runs, so init is not retried even if it throws.
            this.mInit = true;
            init(wacWebViewContext, stop, next);
        } else {
            next.next();
        }
    }
}
