/*
 * Singleton that forwards events to Skyline.track as JSON, but only after enable has initialized
 * Skyline. Before that every event is dropped.
 */
package com.jalvotra.point.event;

import android.text.TextUtils;

import com.lanrovan.android.skyline.Skyline;
import com.lanrovan.lib.common.utils.StrUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Skyline 渠道：enable 之后事件交给 Skyline.track
 */
public class PointSkylineEvent {

    private static PointSkylineEvent sInstance = new PointSkylineEvent();

    /**
     * Set only by enable and never cleared, so the channel cannot be turned off again.
     */
    private boolean enabled = false;

    private PointSkylineEvent() {

    }

    public static PointSkylineEvent getInstance() {
        return sInstance;
    }

    /**
     * Starts Skyline (its defaults: no config is given here) so that tracked events reach it.
     */
    public void enable() {
        Skyline.init(null);
        enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void trackEventWithParam(String key, String value) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(value)) {
            params.put("param", value);
        }
        trackEvent(key, params);
    }

    public void trackEvent(String key, Map<String, String> params) {
        if (!enabled || StrUtils.isEmpty(key)) {
            return;
        }
        // The map's entries are copied into the JSON object, so param x becomes {"param":"x"}; a
        // null map becomes an empty object.
        Skyline.track(key, params == null ? new JSONObject() : new JSONObject(params));
    }
}
