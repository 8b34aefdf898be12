/*
 * Engine-neutral handle for answering a JavaScript result: confirm, confirm with a text value, or
 * cancel.
 */
package com.android.wacai.webview;

public interface WacJsResult {
    void confirm();

    void confirmWithResult(String result);

    void cancel();
}
