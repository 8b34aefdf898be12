/*
 * Lifecycle middleware that claims only prompts starting with the bridge prefix, answers them at
 * once and forwards the parsed message fields, with the web view, to JsBridgePipe.
 */
package com.android.wacai.webview.middleware.internal;

import com.android.lanrovan.webview.jsbridge.JsBridgePipe;
import com.android.wacai.webview.WacJsResult;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.LifeCycleMiddleWareEx;
import com.android.wacai.webview.middleware.Stop;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the bridge's prompt("wvjb:" + message) calls and hands the message to the page's JsBridge.
 */
public class JsInteractionMiddleWare extends LifeCycleMiddleWareEx {
    @Override
    public boolean onJsPrompt(WacWebViewContext context, String url, String message, String defaultValue,
                              WacJsResult result, Stop stop) {
        // Other prompts return false untouched, so later middleware or the default dialog handles
        // them.
        if (message == null || !message.startsWith(JsBridgeInjectMiddleWare.PROMPT_PREFIX)) {
            return false;
        }
        // Confirming with an empty string releases the page's blocked prompt call. stop keeps the
        // rest of the chain from seeing this prompt.
        result.confirmWithResult("");
        stop.stop();
        try {
            JSONObject m = new JSONObject(message.substring(JsBridgeInjectMiddleWare.PROMPT_PREFIX.length()));
            JsBridgePipe.handleMessageFromJs(context.getWebView(), opt(m, "data"), opt(m, "responseId"),
                    opt(m, "responseData"), opt(m, "callbackId"), opt(m, "handlerName"));
        } catch (JSONException ignore) {
        }
        return true;
    }

    private static String opt(JSONObject m, String key) {
        // Missing or JSON-null keys become null rather than an empty string or the text null.
        return m.isNull(key) ? null : m.optString(key);
    }
}
