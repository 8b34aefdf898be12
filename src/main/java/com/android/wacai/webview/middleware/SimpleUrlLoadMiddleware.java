/*
 * Adapts a yes/no URL check to the URL-load hook. A blocked URL triggers stop() and returns true;
 * otherwise the hook returns false without stopping, so other middlewares still see the URL.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WacWebViewContext;

public abstract class SimpleUrlLoadMiddleware implements IOnWebViewUrlLoad {
    public abstract boolean shouldBlockUrl(WacWebViewContext wacWebViewContext, String str);

    @Override // com.android.wacai.webview.middleware.IOnWebViewUrlLoad
    public boolean onUrlLoad(WacWebViewContext wacWebViewContext, String str, Stop stop) {
        boolean shouldBlockUrl = shouldBlockUrl(wacWebViewContext, str);
        if (shouldBlockUrl) {
            stop.stop();
        }
        return shouldBlockUrl;
    }
}
