/*
 * Contract for calling named JavaScript handlers, optionally with a response callback, and for
 * receiving messages and responses sent back from JavaScript.
 */
package com.android.wacai.webview.bridge;

public interface IJsBridge {

    public void callHandler(String handlerName, String data);

    public void callHandler(String handlerName, String data, JsResponseCallback callback);

    public void handleMessageFromJs(String data, String callbackId, String handlerName, String responseId, String responseData);

    public void send(String data);
}
