/*
 * Immutable on/off switch, fixed at construction, that is handed to PointBiEvent.setStatus.
 */
package com.jalvotra.point.model;

/**
 * BI 打点开关
 */
public class BiStatus {
    private final boolean enabled;

    public BiStatus(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
