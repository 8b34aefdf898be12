/*
 * Handles the "WJZSaveWacToken" call from a web page. When the JSON holds a String token and the
 * host has an Android context, it stores the token through UserInfoUtil, tells SDKManager the
 * token changed, and replies with a JSON object whose status is "success".
 */
package com.selravo.wjz.sdk.planck.bridge.midlleware;

import android.support.annotation.Keep;

import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.middleware.BridgeMiddleWare;
import com.google.gson.Gson;
import com.selravo.wjz.utils.UserInfoUtil;
import com.lanrovan.lib.common.sdk.SDKManager;

import java.io.Serializable;

import org.json.JSONException;

public class WacTokenJSBridgeMiddleware extends BridgeMiddleWare {

    private static WacTokenJSBridgeMiddleware instance;

    public static WacTokenJSBridgeMiddleware getInstance() {
        if (instance == null) {
            synchronized (WacTokenJSBridgeMiddleware.class) {
                if (instance == null) {
                    instance = new WacTokenJSBridgeMiddleware();
                }
            }
        }
        return instance;
    }

    /**
     * A missing or non-String token, or a null context, leaves without any reply; a JSONException
     * from the lookup is printed and also gets no reply.
     */
    private final JsCallHandler mJsCallHandler = (bridgeContext, data, callback) -> {
        try {
          if (data != null && data.get("token") != null && bridgeContext.getHost().getAndroidContext() != null) {
            if (data.get("token") instanceof String) {
              String token = (String) data.get("token");
              UserInfoUtil.getInstance().setWacToken(token);
              // The token is stored first, so the new value is already in place when
              // notifyTokenChanged runs.
              SDKManager.getInstance().notifyTokenChanged();
              WacTokenCallbackImpl resultImpl = new WacTokenCallbackImpl();
              resultImpl.setStatus("success");
              callback.callback(new Gson().toJson(resultImpl));
            }
          }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    @Override
    public JsCallHandler getJsCallHandler() {
        return mJsCallHandler;
    }

    @Override
    public String getBridgeName() {
        return "WJZSaveWacToken";
    }

    @Override
    public boolean allowDestroyCallback() {
        return false;
    }

    @Keep
    public class WacTokenCallbackImpl implements Serializable {

    public String status;

    public String getStatus() {
      return status;
    }

    public void setStatus(String status) {
      this.status = status;
      }
    }
}
