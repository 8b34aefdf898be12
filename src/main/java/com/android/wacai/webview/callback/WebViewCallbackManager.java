/*
 * Static holder of the login and logout callbacks; both getters return null while the fields are
 * unset.
 */
package com.android.wacai.webview.callback;

/**
 * Login and logout hooks the host app sets for the web screen.
 */
public class WebViewCallbackManager {
    private static IWebViewLoginCallback loginCallback;
    private static IWebViewLogoutCallback logoutCallback;

    public static IWebViewLoginCallback getLoginCallback() {
        return loginCallback;
    }

    public static IWebViewLogoutCallback getLogoutCallback() {
        return logoutCallback;
    }
}
