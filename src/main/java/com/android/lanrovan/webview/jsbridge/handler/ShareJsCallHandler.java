/*
 * Shares page content through the Neutron router's unified share target and reports the outcome
 * back to the page. shareViaNeutron rebuilds the arguments into a fixed shape: title, url, image
 * and description come from WvShareUtils.parseShareData, plus a channel list and an optional
 * miniProgram object. createShareCallback returns a router callback whose onDone and onError each
 * answer the JS callback with status, channel and, on failure, a reason. It is protected so
 * subclasses can supply their own callback.
 */
package com.android.lanrovan.webview.jsbridge.handler;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.android.wacai.webview.utils.WvShareUtils;
import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.neutron.router.BundleFactory;
import com.lanrovan.android.neutron.router.IBundle;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.soltabex.share.ShareData;
import com.soltabex.share.model.NeutronShareResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 如触发分享，则必须上报结果
 */
public class ShareJsCallHandler implements JsCallHandler {
    @Override
    public void handle(WacWebViewContext context, JSONObject args, JsResponseCallback respCallback) {
        share(context, args, respCallback);
    }

    public void share(final WacWebViewContext context, JSONObject args, JsResponseCallback callback) {
        shareViaNeutron(context, args, callback);
    }

    private void shareViaNeutron(final WacWebViewContext context, JSONObject args, JsResponseCallback callback) {
        IBundle bundle = BundleFactory.getInstance().createBundle("nt://sdk-share/unify-share");
        // Text fields come from the parsed ShareData, not straight from args, while the channel
        // fields and miniProgram are read from args.
        ShareData shareData = WvShareUtils.parseShareData(args, context);

        JSONObject fixedArgs = new JSONObject();
        try {
            fixedArgs.put("title", shareData.getTitle());
            fixedArgs.put("url", shareData.getUrl());
            fixedArgs.put("image", shareData.getImagePath());
            fixedArgs.put("description", shareData.getDescription());

            // A single "channel" takes precedence; for example, channel 2 gives "channels":[2] and
            // any channelList is ignored.
            int channel = args.optInt("channel", -1);
            if (channel != -1) {
                JSONArray array = new JSONArray();
                array.put(channel);
                fixedArgs.put("channels", array);
            } else {
                JSONArray channels = new JSONArray();
                JSONArray array = args.optJSONArray("channelList");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        int ch = array.optInt(i, -1);
                        // Non-integer and negative entries are dropped, so [1,"x",-3,4] becomes
                        // [1,4]; a missing or empty list yields [].
                        if (ch >= 0) {
                            channels.put(ch);
                        }
                    }
                }
                fixedArgs.put("channels", channels);
            }
            // When miniProgram is absent, optJSONObject returns null and put with null writes no
            // key.
            fixedArgs.put("miniProgram", args.optJSONObject("miniProgram"));

        } catch (JSONException e) {
            // If a put fails, the fields after it are skipped, but the partly filled arguments are
            // still routed.
            e.printStackTrace();
        }

        bundle.setContent(fixedArgs.toString());
        bundle.setActivity(context.getHost().getAndroidContext());
        INeutronCallBack cb = createShareCallback(callback);
        bundle.setCallBack(cb);
        NeutronManage.getInstance().routeBundle(bundle);
    }

    protected INeutronCallBack createShareCallback(final JsResponseCallback callback) {
        return new INeutronCallBack() {
            @Override
            public void onDone(Object data) {
                // The router is expected to deliver a NeutronShareResult here.
                NeutronShareResult shareResult = (NeutronShareResult) data;
                reportShareResult(shareResult);
            }

            public void reportShareResult(NeutronShareResult shareResult) {
                final JSONObject respData = new JSONObject();
                try {
                    boolean success = "success".equalsIgnoreCase(shareResult.getStatus());
                    // Status is matched case-insensitively; any other status counts as cancelled
                    // and reports channel -1.
                    int channel = success ? shareResult.getChannel() : -1;
                    respData.put("status", success);
                    respData.put("channel", channel);
                    if (!success) {
                        respData.put("reason", "cancel");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.callback(respData.toString());
            }

            @Override
            public void onError(Error error) {
                final JSONObject respData = new JSONObject();
                try {
                    // Errors use the same shape as a cancel but with reason "error", so the page
                    // always receives status, channel and reason on failure.
                    respData.put("channel", -1);
                    respData.put("status", false);
                    respData.put("reason", "error");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.callback(respData.toString());
            }
        };
    }

}
