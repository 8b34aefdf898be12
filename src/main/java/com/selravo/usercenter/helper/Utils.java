/*
 * String helpers for URLs. toAbsoluteUrl prefixes non-network paths with ApiInterface.photoUrl.
 * appendQuery rebuilds a URI from its raw parts with an extra query joined on.
 */
package com.selravo.usercenter.helper;

import android.webkit.URLUtil;

import com.selravo.wjz.basiclib.api.imp.ApiInterface;

import java.net.URI;

public class Utils {
    public static String toAbsoluteUrl(String ads_photo_url) {
        // URLUtil.isNetworkUrl is true for http and https URLs, so only other strings get the base
        // prefix; "a/b.png" becomes photoUrl + "a/b.png".
        if (!URLUtil.isNetworkUrl(ads_photo_url)) {
            ads_photo_url = ApiInterface.photoUrl + ads_photo_url;
        }
        return ads_photo_url;
    }

    public static String appendQuery(String urlString, String query) {
        String url = "";
        try {
            URI oldUri = new URI(urlString);
            String newQuery = oldUri.getRawQuery();
            // Building a URI from only a query quotes illegal characters, so the raw query comes
            // back encoded; "q=a b" yields "q=a%20b".
            String addedQuery = new URI(null, null, null, query, null).getRawQuery();
            if (newQuery == null) {
                newQuery = addedQuery ;
            } else {
                // An existing "x=1" plus "y=2" becomes "x=1&y=2"; with no existing query the added
                // one is used alone.
                newQuery += "&" + addedQuery;
            }

            // The URI is rebuilt from raw components so existing escapes in the authority, path
            // and fragment stay exactly as they were.
            URI newUri = new URI((oldUri.getScheme() == null ? "" : oldUri.getScheme() + ":")
                    + (oldUri.getRawAuthority() == null ? "" : "//" + oldUri.getRawAuthority())
                    + (oldUri.getRawPath() == null ? "" : oldUri.getRawPath())
                    + (newQuery == null ? "" : "?" + newQuery)
                    + (oldUri.getRawFragment() == null ? "" : "#" + oldUri.getRawFragment()));
            url = newUri.toString();

        } catch (Exception e) {
            // malformed input yields an empty string
        }
        return url;
    }
}
