/*
 * Forwards the page's arguments unchanged as JSON text to the Neutron router's mini-program jump
 * target, with the host's Android context as the activity. No callback is attached and
 * respCallback is never called, so the page gets no reply.
 */
package com.android.lanrovan.webview.jsbridge.handler;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.neutron.router.BundleFactory;
import com.lanrovan.android.neutron.router.IBundle;

import org.json.JSONObject;

public class OpenMiniJsCallHandler implements JsCallHandler {
    @Override
    public void handle(WacWebViewContext context, JSONObject args, JsResponseCallback respCallback) {
        openMiniProgram(context, args, respCallback);
    }

    private void openMiniProgram(final WacWebViewContext context, JSONObject args, JsResponseCallback callback) {
        IBundle bundle = BundleFactory.getInstance().createBundle("nt://sdk-share/jump-wechat-miniprogram");
        // The whole argument object is passed through, so the target decides which fields it
        // needs.
        bundle.setContent(args.toString());
        bundle.setActivity(context.getHost().getAndroidContext());
        NeutronManage.getInstance().routeBundle(bundle);
    }

}
