/*
 * Binds the JS bridge name "compatGetContactList" to a fresh GetContactsJsCallerHandler on each
 * getJsCallHandler call, and returns false from allowDestroyCallback.
 */
package com.lanrovan.android.middleware.ex;

import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.middleware.BridgeMiddleWare;

public class GetContactsBridgeMiddleWare extends BridgeMiddleWare {

    @Override
    public JsCallHandler getJsCallHandler() {
        return new GetContactsJsCallerHandler();
    }

    @Override
    public String getBridgeName() {
        return "compatGetContactList";
    }

    @Override
    public boolean allowDestroyCallback() {
        return false;
    }

}
