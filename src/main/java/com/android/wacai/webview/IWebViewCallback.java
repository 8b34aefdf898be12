/*
 * Callback through which the web view side asks the app to log the user out, returning a boolean
 * outcome.
 */
package com.android.wacai.webview;

public interface IWebViewCallback {

    boolean doLogout();
}
