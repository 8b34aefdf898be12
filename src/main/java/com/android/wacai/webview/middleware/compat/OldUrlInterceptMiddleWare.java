/*
 * Catches tel, mailto and sms links during url loading and starts an activity for them, ending the
 * dispatch so the page never loads them.
 */
package com.android.wacai.webview.middleware.compat;

import android.content.Intent;
import android.net.Uri;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.Stop;

/**
 * Phone, mail and sms links open their app instead of loading in the page.
 */
public class OldUrlInterceptMiddleWare implements IOnWebViewUrlLoad {
    @Override
    public boolean onUrlLoad(WacWebViewContext context, String url, Stop stop) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if ("tel".equals(scheme) || "mailto".equals(scheme) || "sms".equals(scheme)) {
            // tel links open the dialer without placing a call; mailto and sms use a generic view
            // intent.
            String action = "tel".equals(scheme) ? Intent.ACTION_DIAL : Intent.ACTION_VIEW;
            try {
                // A failed start, such as having no app for the scheme, is ignored, and the url
                // still counts as handled.
                context.getHost().startActivity(new Intent(action, Uri.parse(url)));
            } catch (Exception ignore) {
            }
            // stop and true together end the dispatch and keep the WebView from loading the url.
            stop.stop();
            return true;
        }
        return false;
    }
}
