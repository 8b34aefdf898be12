/*
 * Url-load middleware that takes links whose scheme is exactly nt or lanrovan, opens them through
 * WebViewHelper with the host's Android context and stops the chain.
 */
package com.android.wacai.webview.middleware.internal;

import android.net.Uri;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.helper.WebViewHelper;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.Stop;

/**
 * nt:// and lanrovan:// links go to the router or the app's url handlers, never to the page.
 */
public class NeutronOrLanrovanSchemaUrlLoadMiddleWare implements IOnWebViewUrlLoad {
    @Override
    public boolean onUrlLoad(WacWebViewContext context, String url, Stop stop) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if ("nt".equals(scheme) || "lanrovan".equals(scheme)) {
            WebViewHelper.openUrl(context.getHost().getAndroidContext(), url);
            stop.stop();
            return true;
        }
        return false;
    }
}
