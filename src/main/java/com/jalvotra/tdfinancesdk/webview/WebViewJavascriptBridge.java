/*
 * Registers itself on the WebView under INTERFACE_NAME at construction, so the page script calls
 * _handleMessageFromJs on a thread other than the UI thread. Each message is parsed there and
 * handed to the handler on the UI thread. When the message carries a callbackId, the handler gets
 * a callback whose reply is wrapped as responseId and responseData and evaluated in the page
 * through loadUrl, again on the UI thread. Messages or replies that fail JSON handling are dropped
 * without an answer.
 */
package com.jalvotra.tdfinancesdk.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java 端的 WVJB 桥：页面注入 raw/webviewjavascriptbridge.js 后，经 send/callHandler 发来的消息交给
 * handler，handler 的回复按 callbackId 送回页面。
 */
public class WebViewJavascriptBridge {

    /** 页面里 JS 调用的 Java 对象名，与 webviewjavascriptbridge.js 一致 */
    static final String INTERFACE_NAME = "_WebViewJavascriptBridgeAndroid";

    private final Activity activity;
    private final WebView webView;
    private final WVJBHandler handler;

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public WebViewJavascriptBridge(Activity activity, WebView webView, WVJBHandler handler) {
        this.activity = activity;
        this.webView = webView;
        this.handler = handler;
        // The object is visible to pages loaded after this call, so the bridge should be built
        // before the page is loaded.
        webView.addJavascriptInterface(this, INTERFACE_NAME);
    }

    /**
     * 页面发来的消息 {"data": ..., "callbackId": ...}，在主线程交给 handler
     */
    @JavascriptInterface
    public void _handleMessageFromJs(final String messageJson) {
        final JSONObject message;
        try {
            message = new JSONObject(messageJson);
        } catch (JSONException e) {
            // A message that is not valid JSON is ignored and never answered.
            return;
        }
        // No callbackId means the page expects no answer; the handler then gets a null callback
        // and must check for it.
        final String callbackId = message.optString("callbackId", null);
        final Object data = message.opt("data");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A missing data and a JSON null both reach the handler as null; objects and
                // arrays arrive as their JSON text, e.g. {"a":1}.
                handler.handle(data == null || data == JSONObject.NULL ? null : data.toString(),
                        callbackId == null ? null : new WVJBResponseCallback() {
                            @Override
                            public void callback(String responseData) {
                                respond(callbackId, responseData);
                            }
                        });
            }
        });
    }

    private void respond(String callbackId, String responseData) {
        final JSONObject response = new JSONObject();
        try {
            response.put("responseId", callbackId);
            // A null responseData removes the key, so the page then sees no responseData field.
            response.put("responseData", responseData);
        } catch (JSONException e) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The JSON is quoted once more, so the page function receives a single string
                // literal that it parses itself.
                webView.loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromJava("
                        + JSONObject.quote(response.toString()) + ");");
            }
        });
    }
}
