/*
 * Receives a JavaScript handler's response data, or an error with an optional code.
 */
package com.android.wacai.webview.bridge;

public interface JsResponseCallback {
    void callback(String data);

    public void error(int errorCode, String message);

    public void error(String message);

}
