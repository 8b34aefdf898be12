/*
 * Handles the page's "goHome" call: with an account book selected it closes every screen except
 * the main one, otherwise it shows a bottom toast instead; either way the page receives an empty
 * reply.
 */
package com.selravo.wjz.sdk.planck.bridge.midlleware;

import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.middleware.BridgeMiddleWare;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.ViewManager;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.view.ToastWjz;

public class GoHomeMiddleWare extends BridgeMiddleWare {

    private static GoHomeMiddleWare instance;


    /**
     * Built on the first call; the null check is repeated inside the class lock.
     */
    public static GoHomeMiddleWare getInstance() {
        if (instance == null) {
            synchronized (GoHomeMiddleWare.class) {
                if (instance == null) {
                    instance = new GoHomeMiddleWare();
                }
            }
        }
        return instance;
    }

    @Override
    public JsCallHandler getJsCallHandler() {
        return callHandler;
    }

    @Override
    public String getBridgeName() {
        return "goHome";
    }

    @Override
    public boolean allowDestroyCallback() {
        return false;
    }


    private JsCallHandler callHandler = (wacWebViewContext, jsonObject, jsResponseCallback) -> {
        // sheet id 0 means no account book is selected
        if(PresenterController.getInstance().getSheetId() == 0L){
            ToastWjz.getInstance().showBottomToast(MyApplication.getInstance().getAppContext().getString(R.string.dialog_js_bindhome_no_sheet));
        }else {
            ViewManager.getInstance().finishAllExceptMainView();
        }
        // The reply is empty and sent on both branches, so the page cannot tell which branch ran.
        jsResponseCallback.callback("");
    };

}
