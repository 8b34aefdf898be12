/*
 * Holds one shared list of host names and reports whether a URL's host exactly matches one of
 * them. An empty or null URL, an empty list, a URL that cannot be parsed, or a URL with no host
 * all count as not listed.
 */
package com.android.wacai.webview;

import android.net.Uri;

import com.android.wacai.webview.utils.WvStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于判断域名是否需要设置header&referer
 */
public class HeaderRefererWhiteListManager {
    private static HeaderRefererWhiteListManager INSTANCE = new HeaderRefererWhiteListManager();
    /**
     * Hosts are compared with exact string equality, so a subdomain or a different spelling of the
     * same host does not match.
     */
    private List<String> hosts = new ArrayList<>();

    public static HeaderRefererWhiteListManager getInstance() {
        return INSTANCE;
    }

    private HeaderRefererWhiteListManager() {
    }

    public boolean isUrlWhiteListed(String url) {
        if (WvStringUtils.isEmpty(url)) return false;
        // An empty list short-circuits here, so with no hosts every query returns false without
        // parsing the URL.
        if (hosts.isEmpty()) return false;

        String host;

        // a url without host makes host.equals throw, which counts as not listed
        try {
            host = Uri.parse(url).getHost();

            for (String h : hosts) {
                if (host.equals(h)) return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }
}
