/*
 * Builds a bridge event from a message type and a code wrapped in a base model, then posts it, all
 * in one static call.
 */
package com.selravo.wjz.mvp.presenter.webview.util;

import com.selravo.wjz.mvp.presenter.webview.bridge.SecurityJsBridgeBundle;

public class Utils {

    public static void sendBridgeEvent(String msgType, int code){
        SecurityJsBridgeBundle.JsBridgeEvent event = new SecurityJsBridgeBundle.JsBridgeEvent();
        event.setMsgType(msgType)
                .setMsg(new SecurityJsBridgeBundle.JSBaseModel().setCode(code))
                .build()
                .post();
    }
}
