/*
 * Configuration for ANR monitoring with no settings of its own; AnrBuilder.build() hands itself to
 * Config, which fills in the shared defaults.
 */
package com.lanrovan.android.monitorsdk.config;

public class AnrMonitorConfig extends Config {

    private AnrMonitorConfig(AnrBuilder builder) {
        super(builder);
    }

    public static class AnrBuilder extends Builder<AnrMonitorConfig> {

        @Override
        public AnrMonitorConfig build() {
            return new AnrMonitorConfig(this);
        }
    }

}
