/*
 * Loads a blank page from the app's assets and recognises its URL by exact string comparison.
 */
package com.android.wacai.webview;

import android.text.TextUtils;

public class ProxyPage {

    public static void loadBlankPage(IWacWebView webView) {
        webView.simpleLoadUrl("file:///android_asset/blank.html", null);
    }

    public static boolean isBlankPage(String url) {
        return TextUtils.equals("file:///android_asset/blank.html", url);
    }

    public static String getBlankPageName(){
        // Only the file name, without the asset URL prefix the two methods above use.
        return "blank.html";
    }
}
