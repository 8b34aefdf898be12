/*
 * Registers four "compat" JavaScript bridge commands with JsCallerHandlerManager, each routed to a
 * static method here. One reports a failed token to the SDK's HostInfoUpdater and replies with the
 * refresh result. Two close the host page with a "data_js_call" result extra, either at once or
 * when the user next presses back. One sets the nav bar title. registerHandlers must run before
 * pages invoke these names.
 */
package com.android.lanrovan.webview.jsbridge.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.jalvotra.point.PointSDK;
import com.lanrovan.lib.common.assist.Log;
import com.lanrovan.lib.common.sdk.HostInfoUpdater;
import com.lanrovan.lib.common.sdk.HostInfoUpdater2;
import com.lanrovan.lib.common.sdk.SDKManager;

import org.json.JSONObject;

public class OldJsCallHandlerRegister {

    public static void registerHandlers() {
        JsCallerHandlerManager.register("compatTokenFailed", (context, args, respCallback) -> handleTokenFailed(context, args, respCallback));
        JsCallerHandlerManager.register("compatCloseWebViewWithMessage", (context, args, respCallback) -> closeWebViewWithMessage(context, args, respCallback));
        JsCallerHandlerManager.register("compatTransformBackToCloseWithMessage", (context, args, respCallback) -> transformBackToClose(context, args, respCallback));
        JsCallerHandlerManager.register("compatSetNavTitle", (context, args, respCallback) -> setNavTitle(context, args, respCallback));
    }

    static void handleTokenFailed(WacWebViewContext context, JSONObject args, JsResponseCallback respCallback) {
        int code = -1;
        try {
            // optString gives "" for a missing code, which fails to parse and leaves -1; "401"
            // becomes 401.
            code = Integer.parseInt(args.optString("code"));
        } catch (NumberFormatException ignore) {
        }
        String error = args.optString("error");
        HostInfoUpdater updater = SDKManager.getInstance().getUpdater();
        // With a HostInfoUpdater2 the reply is deferred until its listener finishes the refresh;
        // otherwise the older call is made and "{}" is sent at once.
        if (updater instanceof HostInfoUpdater2) {
            ((HostInfoUpdater2) updater).tokenFailed(code, error, new HostInfoUpdater2.RefreshTokenListener() {
                @Override
                public void finish(int code, String message) {
                    replyTokenRefresh(context, respCallback, code, message);
                }
            });
        } else {
            Log.debug("tokenFailed", "SDK Manager should init by HostInfoUpdater2");
            updater.tokenFailed(code, error);
            respCallback.callback("{}");
        }
    }

    static void replyTokenRefresh(WacWebViewContext context, JsResponseCallback callback, int code, String message) {
        // The reply is dropped if the host was destroyed while the refresh ran, and the listener's
        // message is not included, only {"code":N}.
        if (!context.getHost().isDestroyed()) {
            callback.callback("{\"code\":" + code + "}");
        }
    }

    static void closeWebViewWithMessage(WacWebViewContext context, JSONObject args, JsResponseCallback respCallback) {
        String message = args.optString("message");
        // 收集一下点
        if (!TextUtils.isEmpty(message)) {
            // The tracking event fires only for a non-empty message, yet the page closes either
            // way with the message, possibly "".
            PointSDK.trackEvent("compatCloseWebViewWithMessage");
        }
        // No reply is sent through respCallback, since the page is being closed.
        if (!context.getHost().isDestroyed()) {
            Intent intent = new Intent();
            intent.putExtra("data_js_call", message);
            context.getHost().setResult(Activity.RESULT_OK, intent);
            context.getHost().destroy();
        }
    }

    /**
     * 将返回键行为替换为带 message 关闭页面。
     *
     * @param context       ww上下文
     * @param args          参数
     * @param respCallback  回调
     */
    static void transformBackToClose(WacWebViewContext context, JSONObject args, JsResponseCallback respCallback) {
        String message = args.optString("message");
        if (!TextUtils.isEmpty(message)) {
            PointSDK.trackEvent("compatTransformBackToCloseWithMessage");
        }
        if (!context.getHost().isDestroyed()) {
            // The message is captured now and used when back is pressed; the action itself does
            // not re-check isDestroyed.
            context.getHost().customBackAction(
                () -> {
                    Intent intent = new Intent();
                    intent.putExtra("data_js_call", message);
                    context.getHost().setResult(Activity.RESULT_OK, intent);
                    context.getHost().destroy();
                });
        }
    }

    static void setNavTitle(WacWebViewContext context, JSONObject args, JsResponseCallback respCallback) {
        String title = args.optString("title");
        // A missing title becomes "", which is passed on as is, and no reply is sent.
        context.getHost().getNavBar().setTitle(title);
    }
}
