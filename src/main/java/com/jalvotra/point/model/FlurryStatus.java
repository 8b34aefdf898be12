/*
 * Immutable pair of app key and switch. PointFlurryEvent sends events only while it is enabled and
 * passes the key with each remote call.
 */
package com.jalvotra.point.model;

/**
 * Flurry 渠道的 appKey 与开关
 */
public class FlurryStatus {
    private final String appKey;
    private final boolean enabled;

    public FlurryStatus(String appKey, boolean enabled) {
        this.appKey = appKey;
        this.enabled = enabled;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
