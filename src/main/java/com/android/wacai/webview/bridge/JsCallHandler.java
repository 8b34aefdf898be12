/*
 * Handlers obtained through JsCallerHandlerManager get a callback that drops answers after the
 * page is destroyed.
 */
package com.android.wacai.webview.bridge;

import com.android.wacai.webview.WacWebViewContext;

import org.json.JSONObject;

/**
 * Native side of one JS bridge action; it answers the page through the callback.
 */
public interface JsCallHandler {
    void handle(WacWebViewContext context, JSONObject params, JsResponseCallback callback);
}
