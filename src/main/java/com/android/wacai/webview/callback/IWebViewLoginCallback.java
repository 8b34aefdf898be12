package com.android.wacai.webview.callback;

import android.app.Activity;

import rx.Observable;

/**
 * Host-supplied login hook; when set, WebViewHelper.login uses it instead of the Neutron route.
 */
public interface IWebViewLoginCallback {
    /**
     * @param context the Activity Context
     * @return the result of login: true(success), false(failure)
     */
    Observable<Boolean> doLogin(Activity context);
}
