/*
 * Reads and strips boolean query flags in urls; opaque urls have no query, so every helper leaves
 * them alone.
 */
package com.android.wacai.webview.middleware.compat;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

/**
 * Flags that old pages carry in their url's query.
 */
public class WvUrlParser {
    public static final String NEED_LOGIN = "need_login";
    public static final String INTERCEPT = "intercept";

    /**
     * need_login present and not "0"/"false": the page wants a logged-in user.
     */
    public static boolean needLogin(Uri uri) {
        // Throws on a null uri. Example: ?need_login=1 and ?need_login=yes both give true.
        return uri.isHierarchical() && uri.getBooleanQueryParameter(NEED_LOGIN, false);
    }

    /**
     * Urls flagged intercept go to the page's onUrlLoad handler instead of being loaded.
     */
    public static boolean shouldIntercept(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return uri.isHierarchical() && uri.getBooleanQueryParameter(INTERCEPT, false);
    }

    /**
     * The url with its flag consumed, e.g. the reload after a login drops need_login.
     */
    public static String parse(String url, String flag) {
        // Same as removeParam; the flag name is the parameter dropped.
        return removeParam(url, flag);
    }

    public static String removeParam(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // A url without the parameter comes back unchanged, keeping its original encoding.
        if (!uri.isHierarchical() || uri.getQueryParameter(name) == null) {
            return url;
        }
        // The query is rebuilt, so the kept parameters are re-encoded and may differ in form from
        // the input.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        Set<String> names = uri.getQueryParameterNames();
        // Example: removing need_login from ?a=1&need_login=1&b=2&a=3 gives ?a=1&a=3&b=2, since
        // each key's values are appended together in first-seen key order.
        for (String key : names) {
            if (!key.equals(name)) {
                for (String value : uri.getQueryParameters(key)) {
                    builder.appendQueryParameter(key, value);
                }
            }
        }
        return builder.build().toString();
    }
}
