/*
 * Forwards a raw bridge message from the page to the web view's JsBridge, and drops it silently
 * when the view has no bridge, so the page never gets an answer in that case.
 */
package com.android.lanrovan.webview.jsbridge;

import com.android.wacai.webview.IWacWebView;

public class JsBridgePipe {

    public static void handleMessageFromJs(IWacWebView wacWebView,
                                           String data,
                                           String responseCallbackId,
                                           String responseData,
                                           String callbackId,
                                           String handlerName) {
        if (wacWebView.getJsBridge() != null) {
            wacWebView.getJsBridge().handleMessageFromJs(data, responseCallbackId,
                    responseData, callbackId, handlerName);
        }
    }
}
