/*
 * Handles the bindPhone bridge call from web content: a signed-in user who is not a visitor is
 * sent to BindPhoneActivity, and anyone else sees a login dialog. Results come back as EventBus
 * JsBridgeEvent messages. This class filters them by message type and passes them to the base
 * class's handleResult with the JavaScript template onGetBindPhone(%s).
 */
package com.selravo.wjz.mvp.presenter.webview.bridge;

import android.text.TextUtils;

import com.selravo.wjz.activity.setting.BindPhoneActivity;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.mvp.presenter.LoginDialogPresenter;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneBridgeBundle extends SecurityJsBridgeBundle {
    public static final String BLOCK_NAME = "bindPhone";
    private LoginDialogPresenter loginDialogPresenter;

    public BindPhoneBridgeBundle(String blockName, X5WebView webView) {
        super(blockName, webView);
    }

    /**
     * Runs on the main thread. Events for other bundles and objects that are not bridge events are
     * skipped by the type and message-type checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(Object event) {
        if (event != null && (event instanceof SecurityJsBridgeBundle.JsBridgeEvent)) {
            SecurityJsBridgeBundle.JsBridgeEvent bridgeEvent = (SecurityJsBridgeBundle.JsBridgeEvent) event;
            if (bridgeEvent.getMsgType().equals(BLOCK_NAME)) {
                handleResult(bridgeEvent, "onGetBindPhone(%s)");
            }
        }
    }

    @Override
    public void onCallMethod(String method) {
        if (!WjzUtil.isVisitor() && UserInfoUtil.getInstance().ifLogin()) {
            UserPassport userPassport = UserInfoUtil.getInstance().getUserPassport();
            // The password option is offered when no passport is stored or the passport has no
            // email; for example, an email of "" gives is_show_pwd true.
            boolean isShow = (userPassport == null || TextUtils.isEmpty(userPassport.getEmail()));
            HashMap<String, Object> params = new HashMap<>();
            params.put("is_bind", true);
            params.put("is_show_pwd", isShow);
            IntentUtil.startActivityWithParams(mContext, BindPhoneActivity.class, params);
        } else {
            showLoginDialog();
        }
    }

    private void showLoginDialog() {
        // Created on first need and reused on later calls.
        if (loginDialogPresenter == null) {
            loginDialogPresenter = new LoginDialogPresenter(mWebViewView);
        }
        loginDialogPresenter.showDialog2();
    }
}
