/*
 * Parses a request of the form {"action":..., "params":...} from the page. It routes the request
 * to the JsCallHandler registered under that action in JsCallerHandlerManager, passing the web
 * view context, the params object and the response callback. Unknown actions are logged and
 * answered with an error when a callback exists.
 */
package com.android.lanrovan.webview.jsbridge;

import android.text.TextUtils;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.android.lanrovan.webview.jsbridge.handler.JsCallerHandlerManager;
import com.android.wacai.webview.utils.WvLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonJsBridgeHandler implements JsBridge.JsBridgeHandler {

    public static final String LOG_TAG = JsonJsBridgeHandler.class.getSimpleName();

    private WacWebViewContext context;

    public JsonJsBridgeHandler(WacWebViewContext context) {
        this.context = context;
    }


    /**
     * 处理数据，按action分发给注册的handler
     */
    @Override
    public void handle(String data, JsResponseCallback callback) {
        WvLogUtils.log(LOG_TAG, "Received message from javascript: " + data);
        // Empty or null data is only logged and never answered, so a waiting callback on the page
        // never fires.
        if (!TextUtils.isEmpty(data)) {
            JSONObject dataJson = null;
            try {
                // Invalid JSON becomes an empty object, giving action "" and normally a "no such
                // method" error.
                dataJson = new JSONObject(data);
            } catch (Exception e) {
                WvLogUtils.log(LOG_TAG, "js data formatter is not correct, please check");
                dataJson = new JSONObject();
            }
            String action = dataJson.optString("action");
            JSONObject params = null;
            try {
                params = dataJson.getJSONObject("params");
            } catch (JSONException e) {
                try {
                    // params不是json对象的情况
                    params = new JSONObject();
                    params.put("data", dataJson.optString("params"));
                } catch (JSONException e1) {
                    WvLogUtils.log(LOG_TAG, " parse data failed: " + dataJson);
                }

            }

            if (!dispatchCall(action, params, callback)) {
                WvLogUtils.log(LOG_TAG, "no such method: " + action);
                if (callback != null) {
                    callback.error("no such method: " + action);
                }
            }
        }
    }

    /**
     * Returns true as soon as a handler exists, whatever that handler then does. The handler runs
     * synchronously on the calling thread.
     */
    private boolean dispatchCall(String action, JSONObject params, JsResponseCallback callback) {
        boolean rsp = false;
        JsCallHandler jsCallHandler = JsCallerHandlerManager.getHandler(action);
        if (null != jsCallHandler) {
            jsCallHandler.handle(context, params, callback);
            rsp = true;
        }
        return rsp;
    }

}
