/*
 * Lets a web page report that the user's deposit changed: the "deposit" call asks the user-center
 * service, looked up through the component Router, to refresh, then replies to the page with an
 * empty string.
 */
package com.selravo.wjz.sdk.planck.bridge.midlleware;

import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.middleware.BridgeMiddleWare;
import com.selravo.wjz.componentservice.usercenter.UserCenterReverseService;
import com.luojilab.component.componentlib.router.Router;

public class DepositMiddleWare extends BridgeMiddleWare {

    private static DepositMiddleWare instance;


    /**
     * Created on the first call, with the null check repeated inside the class lock.
     */
    public static DepositMiddleWare getInstance() {
        if (instance == null) {
            synchronized (DepositMiddleWare.class) {
                if (instance == null) {
                    instance = new DepositMiddleWare();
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
        return "deposit";
    }

    @Override
    public boolean allowDestroyCallback() {
        return false;
    }


    private JsCallHandler callHandler = (wacWebViewContext, jsonObject, jsResponseCallback) -> {
        // When no service is registered under that name the refresh is skipped, but the page still
        // gets its reply.
        if(Router.getInstance().getService(UserCenterReverseService.class.getSimpleName()) != null){
            ((UserCenterReverseService)Router.getInstance().getService(UserCenterReverseService.class.getSimpleName())).refreshWhenDepositChanged();
        }
        jsResponseCallback.callback("");
    };

}
