/*
 * Immutable pair of an app key and an on/off flag; both values are fixed at construction and only
 * read back through the getters.
 */
package com.jalvotra.point.model;

/**
 * 友盟渠道的 appKey 与开关
 */
public class UmengStatus {
    private final String appKey;
    private final boolean enabled;

    public UmengStatus(String appKey, boolean enabled) {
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
