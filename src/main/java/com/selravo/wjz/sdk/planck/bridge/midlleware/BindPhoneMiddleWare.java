/*
 * Handles the page's bindPhone bridge call in two steps: the handler stores the page's response
 * callback and starts binding or login, and onBindResult later answers that callback from an
 * EventBus event. There is one shared instance from getInstance, so only the latest call's
 * callback is kept; a second call before the result replaces the first. onRegister must have run
 * before the result event is posted, or the event is missed and the page never gets its answer.
 */
package com.selravo.wjz.sdk.planck.bridge.midlleware;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.android.wacai.webview.middleware.BridgeMiddleWare;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.setting.BindPhoneActivity;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.mvp.presenter.webview.base.IEventWatcher;
import com.selravo.wjz.mvp.presenter.webview.bridge.SecurityJsBridgeBundle;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定手机: opens phone binding for a signed-in user (login otherwise) and answers the page with
 * {"code":0} once bound, {"code":1} when binding failed.
 */
public class BindPhoneMiddleWare extends BridgeMiddleWare implements IEventWatcher {

    public static final String BRIDGE_NAME = "bindPhone";

    private static BindPhoneMiddleWare sInstance = new BindPhoneMiddleWare();

    /**
     * Callback of the pending bridge call, set by the handler and cleared after one answer, so a
     * later event with no pending call is dropped.
     */
    private JsResponseCallback mJsResponseCallback;

    private JsCallHandler mJsCallHandler = (wacWebViewContext, jsonObject, jsResponseCallback) -> {
        mJsResponseCallback = jsResponseCallback;
        Context context = wacWebViewContext.getWebView().getContext();
        Intent intent;
        // Visitors and signed-out users get the login screen instead; nothing is answered on this
        // path, so the page waits until a bindPhone event arrives.
        if (!WjzUtil.isVisitor() && UserInfoUtil.getInstance().ifLogin()) {
            UserPassport userPassport = UserInfoUtil.getInstance().getUserPassport();
            intent = new Intent(context, BindPhoneActivity.class);
            intent.putExtra("is_bind", true);
            // is_show_pwd is true when there is no passport or its email is empty.
            intent.putExtra("is_show_pwd", userPassport == null || TextUtils.isEmpty(userPassport.getEmail()));
        } else {
            intent = new Intent(context, LoginActivity.class);
        }
        context.startActivity(intent);
    };

    public static BindPhoneMiddleWare getInstance() {
        return sInstance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindResult(SecurityJsBridgeBundle.JsBridgeEvent event) {
        // Only bindPhone events carrying a JSBaseModel are answered, and the code is passed
        // through as a number, e.g. code 1 becomes {"code":1}.
        if (BRIDGE_NAME.equals(event.getMsgType()) && event.getMsg() instanceof SecurityJsBridgeBundle.JSBaseModel) {
            if (mJsResponseCallback != null) {
                mJsResponseCallback.callback("{\"code\":" + ((SecurityJsBridgeBundle.JSBaseModel) event.getMsg()).getCode() + "}");
                mJsResponseCallback = null;
            }
        }
    }

    @Override
    public void onRegister() {
        // The isRegistered check lets onRegister run more than once without EventBus throwing on a
        // second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onUnRegister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public JsCallHandler getJsCallHandler() {
        return mJsCallHandler;
    }

    @Override
    public String getBridgeName() {
        return BRIDGE_NAME;
    }

    @Override
    public boolean allowDestroyCallback() {
        return false;
    }
}
