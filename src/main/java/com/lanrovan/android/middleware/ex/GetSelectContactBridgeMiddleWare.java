package com.lanrovan.android.middleware.ex;

import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.middleware.BridgeMiddleWare;

/**
 * Bridge action compatGetSelectContact: the user picks one contact, handed to window.getSelectContact.
 */
public class GetSelectContactBridgeMiddleWare extends BridgeMiddleWare {

    @Override
    public JsCallHandler getJsCallHandler() {
        return new GetSelectContactJsCallerHander();
    }

    @Override
    public String getBridgeName() {
        return "compatGetSelectContact";
    }

    @Override
    public boolean allowDestroyCallback() {
        return false;
    }
}
