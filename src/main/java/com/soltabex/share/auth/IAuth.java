/*
 * A platform offers a share, which returns nothing, and a sign-in delivered as an Observable of
 * results.
 */
package com.soltabex.share.auth;

import com.soltabex.share.AuthResult;
import com.soltabex.share.ShareData;

import rx.Observable;

/**
 * 三方平台的分享与授权
 */
public interface IAuth {

    void share(ShareData data);

    Observable<AuthResult> doAuth();
}
