/*
 * Logs React Native performance markers by name under the "RNPerformance" tag through PerfLog. The
 * bundle-run start and end markers each add a second line that marks the start or end of bundle
 * loading.
 */
package com.lanrovan.android.rn.bridge.monitor;

import com.lanrovan.android.rn.bridge.util.PerfLog;

import rx.functions.Action1;

/**
 * Markers are logged by its nested MarkerLogger.
 */
public class RNPerfMonitor {

    /**
     * Implemented as Action1<String> so it can be passed wherever a marker callback is expected.
     * The name must be non-null, because equals is called on it.
     */
    static final class MarkerLogger implements Action1<String> {
        @Override
        public void call(String name) {
            logMarker(name);
        }

        public void logMarker(String name) {
            PerfLog.log("RNPerformance", name);
            if(name.equals("RUN_JS_BUNDLE_START")) {
                PerfLog.log("RNPerformance", "开始加载bundle");
            }

            if(name.equals("RUN_JS_BUNDLE_END")) {
                PerfLog.log("RNPerformance", "结束加载bundle");
            }

        }
    }
}
