/*
 * Configuration for crash monitoring with no settings of its own; CrashBuilder.build() passes
 * itself to Config, which fills in the shared defaults.
 */
package com.lanrovan.android.monitorsdk.config;

public class CrashMonitorConfig extends Config {

    private CrashMonitorConfig(CrashBuilder builder) {
        super(builder);
    }


    public static class CrashBuilder extends Builder<CrashMonitorConfig> {

        @Override
        public CrashMonitorConfig build() {
            return new CrashMonitorConfig(this);
        }
    }

}
