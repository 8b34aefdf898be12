/*
 * Process-wide singleton holding a set of host names that a url's host must match exactly.
 */
package com.android.wacai.webview;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

/**
 * Hosts whose SSL errors are let through without asking the user.
 */
public class SSlErrorWhiteListManager {
    private static final SSlErrorWhiteListManager INSTANCE = new SSlErrorWhiteListManager();
    private final Set<String> hosts = new HashSet<>();

    public static SSlErrorWhiteListManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only the exact host counts, unlike HostWhiteListManager, which also takes subdomains. A url
     * with no host gives false.
     */
    public synchronized boolean isInWhiteList(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && hosts.contains(host);
    }
}
