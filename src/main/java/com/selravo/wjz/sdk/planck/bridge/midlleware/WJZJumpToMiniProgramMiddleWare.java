/*
 * Provides a single lazily created bridge middleware whose JS handler returns at once, without
 * reading the call data and without answering through the callback. It reports a null bridge name
 * and returns false from allowDestroyCallback, like the other bridges here.
 */
package com.selravo.wjz.sdk.planck.bridge.midlleware;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.android.wacai.webview.middleware.BridgeMiddleWare;

import org.json.JSONObject;

public class WJZJumpToMiniProgramMiddleWare extends BridgeMiddleWare {

    private static WJZJumpToMiniProgramMiddleWare instance;

    private WJZJumpToMiniProgramMiddleWare() {
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists, and the inner test
     * keeps a second thread from building another.
     */
    public static WJZJumpToMiniProgramMiddleWare getInstance() {
        if (instance == null) {
            synchronized (WJZJumpToMiniProgramMiddleWare.class) {
                if (null == instance) {
                    instance = new WJZJumpToMiniProgramMiddleWare();
                }
            }
        }
        return instance;
    }

    /**
     * Every argument is ignored, and the page never gets a reply.
     */
    private JsCallHandler mJsCallHandler = new JsCallHandler() {
        @Override
        public void handle(WacWebViewContext webViewContext, JSONObject data, JsResponseCallback jsResponseCallback) {
        }
    };
    @Override
    public JsCallHandler getJsCallHandler() {
        return mJsCallHandler;
    }

    @Override
    public String getBridgeName() {
        return null;
    }

    @Override
    public boolean allowDestroyCallback() {
        return false;
    }

}
