/*
 * Process-wide singleton holding the host's loading-dialog policy.
 */
package com.android.wacai.webview;

/**
 * Host-set options of the web screen.
 */
public class WebViewConfigManager {
    private static final WebViewConfigManager INSTANCE = new WebViewConfigManager();
    private LoadShowPolicy loadShowPolicy;

    public static WebViewConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null shows the loading dialog at once when a page starts.
     */
    public LoadShowPolicy getLoadShowPolicy() {
        return loadShowPolicy;
    }

    /**
     * Shows loading only if the page is still below progressLimit after delayMillis.
     */
    public static class LoadShowPolicy {
        /**
         * Example: delayMillis 300 and progressLimit 80; a page at 90 after 300 ms gets no dialog,
         * one at 50 does.
         */
        public long delayMillis;
        public int progressLimit;

        public LoadShowPolicy(long delayMillis, int progressLimit) {
            this.delayMillis = delayMillis;
            this.progressLimit = progressLimit;
        }
    }
}
