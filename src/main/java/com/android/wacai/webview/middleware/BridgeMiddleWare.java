/*
 * Registers a JavaScript bridge handler the first time this instance sees a WebView about to be
 * created. Subclasses supply the bridge name, the handler and whether destroy callbacks are
 * allowed.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.lanrovan.webview.jsbridge.handler.JsCallerHandlerManager;

public abstract class BridgeMiddleWare extends GlobalInitMiddleWare {
    public abstract boolean allowDestroyCallback();

    public abstract String getBridgeName();

    public abstract JsCallHandler getJsCallHandler();

    @Override // com.android.wacai.webview.middleware.GlobalInitMiddleWare
    public void init(WacWebViewContext wacWebViewContext, Stop stop, Next next) {
        JsCallerHandlerManager.JsCallerHandlerOptions jsCallerHandlerOptions = new JsCallerHandlerManager.JsCallerHandlerOptions();
        // Allowing destroy callbacks sets a delay of 3000; otherwise the option is 0.
        jsCallerHandlerOptions.destroyCallbackDelay = allowDestroyCallback() ? 3000 : 0;
        JsCallerHandlerManager.register(getBridgeName(), getJsCallHandler(), jsCallerHandlerOptions);
        // Calls next() here because the base class passes the chain's Next into init instead of
        // advancing the chain itself.
        next.next();
    }
}
