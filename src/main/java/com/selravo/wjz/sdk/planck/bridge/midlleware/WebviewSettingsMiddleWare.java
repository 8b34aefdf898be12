/*
 * Runs on each URL load in the web view to adjust its settings. Mixed content is blocked by
 * default, and put in compatibility mode only for URLs under three listed prefixes. Database,
 * geolocation with a private "database" directory, and DOM storage are then turned on.
 */
package com.selravo.wjz.sdk.planck.bridge.midlleware;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.wacai.webview.IWacWebView;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.Stop;

public class WebviewSettingsMiddleWare implements IOnWebViewUrlLoad {
    private static final String TAG = WebviewSettingsMiddleWare.class.getSimpleName();

    private static WebviewSettingsMiddleWare instance;

    public static WebviewSettingsMiddleWare getInstance(){
        if (instance == null){
            synchronized (WebviewSettingsMiddleWare.class){
                if (instance == null){
                    instance = new WebviewSettingsMiddleWare();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean onUrlLoad(WacWebViewContext bridgeContext, String url, Stop stop) {

        // With no context nothing is set; the method returns false on every path and never uses
        // stop.
        if (bridgeContext == null)
            return false;

        WebView android = (WebView) bridgeContext.getWebView();
        if (android != null) {
            // Mixed-content modes exist only from API 21, so older devices skip this block.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Reset to never-allow on every load so a mode relaxed for a listed URL does not
                // carry over to the next one.
                android.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("https://bbs.cloud.example")
                            || url.startsWith("https://bbs.staging.example")
                            || url.startsWith("https://bbs.example")){
                        android.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                    }
                }
            }

            // Exceptions from these setters, such as a null host context, are swallowed, so the
            // load goes on with whatever was already set.
            try {
                IWacWebView.WacWebViewSetting settings = bridgeContext.getWebView().getSetting();
                settings.setDatabaseEnabled(true);
                settings.setGeolocationDatabasePath(bridgeContext.getHost().getAndroidContext().getDir("database", Context.MODE_PRIVATE).getPath());
                settings.setGeolocationEnabled(true);
                settings.setDomStorageEnabled(true);
            } catch (Exception e) {

            }
        }
        return false;
    }
}
