/*
 * Handle a middleware calls to end dispatch and skip the remaining middlewares.
 */
package com.android.wacai.webview.middleware;

public interface Stop {
    void stop();
}
