/*
 * Bridge middleware whose handler answers the page with a JSON object holding online and netStat,
 * both read from WvNetUtil at call time.
 */
package com.android.wacai.webview.middleware.internal;

import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.middleware.BridgeMiddleWare;
import com.android.wacai.webview.utils.WvNetUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge action getConnectStatus: whether the phone is online and over which network.
 */
public class ConnectStatusJsBridgeMiddleWare extends BridgeMiddleWare {
    @Override
    public boolean allowDestroyCallback() {
        return false;
    }

    @Override
    public String getBridgeName() {
        return "getConnectStatus";
    }

    @Override
    public JsCallHandler getJsCallHandler() {
        return (context, params, callback) -> {
            JSONObject rsp = new JSONObject();
            try {
                boolean online = WvNetUtil.isConnected();
                rsp.put("online", online);
                // netStat is none when offline. Otherwise it is wifi when the active connected
                // network is WiFi and mobile for any other connected type, Ethernet included.
                rsp.put("netStat", online ? (WvNetUtil.isWifi() ? "wifi" : "mobile") : "none");
            } catch (JSONException ignore) {
            }
            // A JSON failure is swallowed, so the callback always fires, at worst with a partial
            // object.
            callback.callback(rsp.toString());
        };
    }
}
