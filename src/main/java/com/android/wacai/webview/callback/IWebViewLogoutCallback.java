package com.android.wacai.webview.callback;

import android.app.Activity;

import rx.Observable;

/**
 * Host-supplied logout hook; when set, WebViewHelper.logout uses it instead of the Neutron route.
 */
public interface IWebViewLogoutCallback {
    /**
     * @param context the Activity Context
     * @return the result of logout: true(success), false(failure)
     */
    Observable<Boolean> doLogout(Activity context);
}
