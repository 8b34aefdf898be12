/*
 * Forwards a host activity result into the page through its JS bridge. It sends a JSON string of
 * the request code, result code and the intent's extras, then continues the chain.
 */
package com.android.wacai.webview.middleware.compat;

import android.content.Intent;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.LifeCycleMiddleWareEx;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;
import com.android.wacai.webview.utils.WvStringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Old pages learn the result of a screen they started through their onActivityResult handler.
 */
public class OldOnActivityResultCompatMiddleWare extends LifeCycleMiddleWareEx {
    @Override
    public void onActivityResult(WacWebViewContext context, int requestCode, int resultCode, Intent data, Stop stop, Next next) {
        // A page without a bridge gets nothing, but the chain still goes on.
        if (context.getWebView().getJsBridge() != null) {
            JSONObject json = new JSONObject();
            // On a JSON error the fields put so far are still sent.
            try {
                json.put("requestCode", requestCode);
                json.put("resultCode", resultCode);
                // A null intent gives null extras for bundleToJson to convert.
                json.put("data", new JSONObject(WvStringUtils.bundleToJson(data == null ? null : data.getExtras())));
            } catch (JSONException ignore) {
            }
            context.getWebView().getJsBridge().callHandler("onActivityResult", json.toString());
        }
        // Always continues, so later middlewares see the result too.
        next.next();
    }
}
