/*
 * Expires the WebView cookies stored for a URL: clearCookies reads their names, rewrites each with
 * an empty value and a fixed expiry under every domain variant from getCookieDomains, then
 * persists the change.
 */
package com.jalvotra.tdfinancesdk.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.HashSet;

public class CookieUtils {
    public static void clearCookies(Context context, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (cookieManager != null) {
            // Below Honeycomb a leading dot is dropped, so ".example.com" becomes "example.com"
            // for the lookup and for the domain variants.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && url.startsWith("."))
                url = url.substring(1);

            String cookies = cookieManager.getCookie(url);
            if (cookies != null) {
                String[] cookiearr = cookies.split(";");
                for (int i = 0; i < cookiearr.length; i++) {
                    String[] cookieval = cookiearr[i].split("=");
                    for (String domain : getCookieDomains(url)) {
                        cookieManager.setCookie(domain, cookieval[0] + "=; expires=Wed, 31 Dec 2015 23:59:59 GMT");
                    }
                }

                // CookieSyncManager persists changes before Lollipop; later versions use flush().
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    CookieSyncManager.getInstance().sync();
                else
                    CookieManager.getInstance().flush();
            }
        }
    }

    private static HashSet<String> getCookieDomains(String url) {
        HashSet<String> cookieDomains= new HashSet();
        String host = Uri.parse(url).getHost();

        cookieDomains.add(url);
        cookieDomains.add(host);
        cookieDomains.add("." + host);
        if (host.indexOf(".") != host.lastIndexOf(".")) {
            host = host.substring(host.indexOf('.'));
            cookieDomains.add(host);
        }

        return cookieDomains;
    }
}
