/*
 * Offers two independent services. getBypassPackageNames loads each listed class by name and
 * collects the packageName of its BypassSystem annotation, building the list once and caching it.
 * resolveUrl rewrites a URL's origin with a base taken from the host map of the common SDKManager;
 * ScheduleConfigSDK uses it when building fetch URLs.
 */
package com.lanrovan.android.SDKManager.sdk;

import android.net.Uri;
import android.text.TextUtils;

import com.lanrovan.android.SDKManager.compiler.annotation.BypassSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Index of the in-house SDK entry classes: reads their annotations, and points their collector
 * hosts where the debug-URL setting says.
 */
public class SDKManager {

    /**
     * Classes that fail to load are skipped when read, so entries may name SDKs the app does not
     * bundle.
     */
    private static final String[] SDK_CLASSES = {
            "com.lanrovan.android.monitorsdk.MonitorSDK",
            "com.lanrovan.android.hotpatch.WCTinkerManager",
            "com.lanrovan.android.trinityconfig.TrinityConfig",
            "com.jalvotra.point.PointSDK",
            "com.soltabex.share.ShareController"
    };

    private static final SDKManager instance = new SDKManager();

    private List<String> bypassPackageNames;

    public static SDKManager getInstance() {
        return instance;
    }

    public synchronized List<String> getBypassPackageNames() {
        // Built once under the instance lock and never rebuilt, so every caller shares the same
        // list.
        if (bypassPackageNames == null) {
            List<String> names = new ArrayList<>();
            for (String className : SDK_CLASSES) {
                try {
                    // Catching Throwable also covers linkage errors; a class without the
                    // annotation or with an empty packageName adds nothing.
                    BypassSystem bypass = Class.forName(className).getAnnotation(BypassSystem.class);
                    if (bypass != null && !TextUtils.isEmpty(bypass.packageName())) {
                        names.add(bypass.packageName());
                    }
                } catch (Throwable ignore) {
                }
            }
            bypassPackageNames = names;
        }
        return bypassPackageNames;
    }

    /**
     * Replaces scheme://host[:port] of url with the base the debug-URL setting holds for its host.
     */
    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            Map<String, String> hosts = com.lanrovan.lib.common.sdk.SDKManager.getInstance().getDebugUrl();
            Uri uri = Uri.parse(url);
            // The lookup uses the bare host, so port and scheme do not select the base; an unknown
            // host or a null map keeps url unchanged.
            String base = hosts == null || uri.getHost() == null ? null : hosts.get(uri.getHost());
            if (TextUtils.isEmpty(base)) {
                return url;
            }
            String origin = uri.getScheme() + "://" + uri.getEncodedAuthority();
            String rest = url.substring(origin.length());
            return base.endsWith("/") && rest.startsWith("/") ? base + rest.substring(1) : base + rest;
        } catch (Throwable e) {
            // Any failure while resolving returns url unchanged.
            return url;
        }
    }
}
