// Stand-in for the QQ open SDK (com.tencent.connect.auth): hands requests to the QQ app and reads its answers.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQAuth {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION = "com.tencent.mobileqq.OPEN_SDK";
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_SHARE = 10103;
    public static final int REQUEST_QZONE = 10104;

    private static final java.util.Map<Integer, Object[]> PENDING = new java.util.HashMap<>();

    private final QQToken token;

    public QQAuth(String appId) {
        token = new QQToken(appId);
    }

    public QQToken getToken() {
        return token;
    }

    public static boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the QQ app with the request, or reports that QQ is missing. */
    public boolean startRequest(Activity activity, int requestCode, Bundle params, IUiListener listener) {
        // Without the QQ app this fails at once, while the SDK can log in through a web page
        // instead.
        if (!isQQInstalled(activity)) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
            return false;
        }
        Intent intent = new Intent(ACTION).setPackage(QQ_PACKAGE);
        intent.putExtra("app_id", token.appId);
        intent.putExtra("request", requestCode);
        intent.putExtras(params);
        synchronized (PENDING) {
            PENDING.put(requestCode, new Object[]{this, listener});
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    /** Hands the QQ app's answer to the request's listener (or the one given). */
    public static boolean handleResult(int requestCode, int resultCode, Intent data, IUiListener given) {
        Object[] pending;
        synchronized (PENDING) {
            pending = PENDING.remove(requestCode);
        }
        if (pending == null) {
            return false;
        }
        return ((QQAuth) pending[0]).onActivityResult(requestCode, resultCode, data,
                given != null ? given : (IUiListener) pending[1]);
    }

    /** Reads the QQ app's answer: a login keeps the session it carries. */
    private boolean onActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return true;
        }
        JSONObject response = new JSONObject();
        try {
            int ret = data == null ? -1 : data.getIntExtra("ret", 0);
            response.put("ret", ret);
            if (ret != 0) {
                response.put("msg", data == null ? "no answer" : data.getStringExtra("msg"));
            } else if (requestCode == REQUEST_LOGIN) {
                token.openId = data.getStringExtra("openid");
                token.accessToken = data.getStringExtra("access_token");
                token.expiresIn = data.getLongExtra("expires_in", 0);
                token.nickname = data.getStringExtra("nickname");
                response.put("openid", token.openId);
                response.put("access_token", token.accessToken);
                response.put("expires_in", token.expiresIn);
            }
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
            return true;
        }
        listener.onComplete(response);
        return true;
    }

    public void logout() {
        token.openId = null;
        token.accessToken = null;
        token.expiresIn = 0;
        token.nickname = null;
    }
}
