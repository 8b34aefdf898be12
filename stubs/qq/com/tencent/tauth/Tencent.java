// Stand-in for the QQ open SDK (com.tencent.tauth): login and share go to the QQ app through QQAuth.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one instance per app id and hands login and both shares to QQAuth, so each of them needs
 * the QQ app; the SDK can log in through a web page without it.
 */
public class Tencent {
    private static final Map<String, Tencent> INSTANCES = new HashMap<>();

    private final QQAuth auth;

    private Tencent(String appId) {
        auth = new QQAuth(appId);
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = INSTANCES.get(appId);
        if (tencent == null) {
            tencent = new Tencent(appId);
            INSTANCES.put(appId, tencent);
        }
        return tencent;
    }

    public boolean isSessionValid() {
        return auth.getToken().isSessionValid();
    }

    public void logout(Context context) {
        auth.logout();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        return auth.startRequest(activity, QQAuth.REQUEST_LOGIN, params, listener) ? 0 : -1;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        auth.startRequest(activity, QQAuth.REQUEST_SHARE, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        auth.startRequest(activity, QQAuth.REQUEST_QZONE, params, listener);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return QQAuth.handleResult(requestCode, resultCode, data, listener);
    }

    public String getOpenId() {
        return auth.getToken().getOpenId();
    }

    public String getAccessToken() {
        return auth.getToken().getAccessToken();
    }

    public long getExpiresIn() {
        return auth.getToken().getExpiresIn();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        auth.getToken().setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        auth.getToken().setOpenId(openId);
    }

    public QQToken getQQToken() {
        return auth.getToken();
    }
}
