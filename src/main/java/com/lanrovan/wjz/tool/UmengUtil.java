/*
 * Sends Umeng analytics events through MobclickAgent, but only when the build reports a
 * production, non-debug environment. Each sending method checks this on every call.
 */
package com.lanrovan.wjz.tool;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.lanrovan.wjz.tool.dataprovider.BuildConfigProvider;

import java.util.Map;

/**
 * Umeng统计
 */
public class UmengUtil {

    public static void trackEventValue(Context context, String eventId, Map<String, String> params, int value)
    {
        if (isProduction()) {
            MobclickAgent.onEventValue(context, eventId, params, value);
        }
    }

    /**
     * 是否线上正式环境
     */
    private static boolean isProduction() {
        try {
            // Both flags are read from BuildConfig with false as the fallback, so a missing field
            // counts as non-production. Any exception also gives false.
            return BuildConfigProvider.getBuildConfigValue("PRODUCTION_ENVIRONMENT", false)
                    && !BuildConfigProvider.getBuildConfigValue("DEBUG", false);

        } catch (Exception e) {
            return false;
        }
    }

    public static void onEvent(Context context, String eventId) {
        if (isProduction()) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    public static void reportEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }
}
