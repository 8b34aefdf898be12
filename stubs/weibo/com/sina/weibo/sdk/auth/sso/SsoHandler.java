// Stand-in for the Weibo SDK: authorisation through the Weibo app, whose answer comes back to onActivityResult.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public static final int REQUEST_CODE_SSO_AUTH = 32973;
    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener authListener) {
        listener = authListener;
        AuthInfo info = WbSdk.getAuthInfo();
        if (info == null) {
            listener.onFailure(new WbConnectErrorMessage("-1", "WbSdk is not installed"));
        } else if (!WbSdk.isWbInstall(activity)) {
            listener.onFailure(new WbConnectErrorMessage("-2", "Weibo is not installed"));
        } else {
            Intent intent = new Intent("com.sina.weibo.remotessoservice").setPackage(WbSdk.WEIBO_PACKAGE);
            intent.putExtra("appKey", info.getAppKey());
            intent.putExtra("redirectUri", info.getRedirectUrl());
            intent.putExtra("scope", info.getScope());
            activity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.cancel();
        } else if (data.getStringExtra("error") != null) {
            listener.onFailure(new WbConnectErrorMessage(data.getStringExtra("error_code"), data.getStringExtra("error")));
        } else {
            listener.onSuccess(new Oauth2AccessToken(data.getStringExtra("access_token"),
                    data.getStringExtra("refresh_token"), data.getLongExtra("expires_in", 0), data.getStringExtra("uid")));
        }
    }
}
