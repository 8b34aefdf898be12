/*
 * Engine-neutral handle for deciding an SSL error: continue loading or cancel.
 */
package com.android.wacai.webview;

public interface WacSslErrorHandler {
    void proceed();

    void cancel();
}
