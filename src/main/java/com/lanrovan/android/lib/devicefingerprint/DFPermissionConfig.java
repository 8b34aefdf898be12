/*
 * Immutable single flag built through Builder; a config built without setEnabled is disabled,
 * which is also the collector's default.
 */
package com.lanrovan.android.lib.devicefingerprint;

/**
 * Whether the collector may read the fields that need a runtime permission (when granted).
 */
public class DFPermissionConfig {
    private final boolean enabled;

    private DFPermissionConfig(Builder builder) {
        this.enabled = builder.enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class Builder {
        private boolean enabled;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Each build makes a new config from the builder's current flag.
         */
        public DFPermissionConfig build() {
            return new DFPermissionConfig(this);
        }
    }
}
