/*
 * Continuation handle; MiddlewareManager's version throws on a second call.
 */
package com.android.wacai.webview.middleware;

public interface Next {
    void next();
}
