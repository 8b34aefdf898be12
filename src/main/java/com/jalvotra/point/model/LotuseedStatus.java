/*
 * Immutable pair of app key and switch, fixed at construction, so changing either value needs a
 * new instance.
 */
package com.jalvotra.point.model;

/**
 * Lotuseed 渠道的 appKey 与开关
 */
public class LotuseedStatus {
    private final String appKey;
    private final boolean enabled;

    public LotuseedStatus(String appKey, boolean enabled) {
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
