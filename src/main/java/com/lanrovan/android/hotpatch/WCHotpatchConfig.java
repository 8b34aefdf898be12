/*
 * Immutable hot patch settings filled through its Builder; any field the builder leaves unset is
 * null or false.
 */
package com.lanrovan.android.hotpatch;

/**
 * Host settings of the hot patch SDK: where patch configs are fetched, whether a patch result is
 * re-delivered at start, and whether the SDK logs.
 */
public class WCHotpatchConfig {
    private final String fetchUrl;
    private final boolean autoUpdate;
    private final boolean logEnabled;

    /**
     * Only Builder.build reaches this constructor; it copies the builder's values, so later
     * builder changes don't alter a built config.
     */
    private WCHotpatchConfig(Builder builder) {
        this.fetchUrl = builder.fetchUrl;
        this.autoUpdate = builder.autoUpdate;
        this.logEnabled = builder.logEnabled;
    }

    public String getFetchUrl() {
        return fetchUrl;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public static class Builder {
        private String fetchUrl;
        private boolean autoUpdate;
        private boolean logEnabled;

        public Builder setFetchUrl(String fetchUrl) {
            this.fetchUrl = fetchUrl;
            return this;
        }

        public Builder setAutoUpdate(boolean autoUpdate) {
            this.autoUpdate = autoUpdate;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public WCHotpatchConfig build() {
            return new WCHotpatchConfig(this);
        }
    }
}
