package com.lanrovan.wjz.common.point;

import com.jalvotra.point.PointSDK;
import com.google.gson.Gson;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.Map;

/**
 * the wrapper of PointSDK
 */
public class PointSdkWrapper {

    private static final String TAG = PointSdkWrapper.class.getSimpleName();

    /**
     * the wrapper of logEvent
     *
     * @param eventName eventName
     */
    public static void logEvent(String eventName) {
        // Logs before tracking, so the log line appears even if the tracking call throws.
        LogUtil.tag(TAG).i("==> logEvent:" + eventName);
        PointSDK.trackEvent(eventName);
    }

    /**
     * the wrapper of logEvent with params
     *
     * @param eventName eventName
     * @param params params map
     *
     */
    public static void logEventWithParams(String eventName, Map<String, String> params) {
        // Serializes the whole params map with Gson on every call, even when logging is disabled.
        LogUtil.tag(TAG).i("==> logEvent:" + eventName + ", params: [ " + new Gson().toJson(params) +" ]");
        PointSDK.trackEvent(eventName, params);
    }

    /**
     * the wrapper of logEvent with single one param
     *
     * @param eventName eventName
     * @param param param String
     *
     */
    public static void logEventWithParam(String eventName, String param) {
        LogUtil.tag(TAG).i("==> logEvent:" + eventName + ", param:" + param);
        PointSDK.trackEvent(eventName, param);
    }
}
