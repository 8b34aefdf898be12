/*
 * Singleton for this channel. When a status that enables it is set, each event goes to
 * PointRemote.logEvent with the status's appKey, the event key and a copy of the parameters.
 */
package com.jalvotra.point.event;

import android.text.TextUtils;

import com.jalvotra.point.model.FlurryStatus;
import com.jalvotra.point.remote.PointRemote;
import com.lanrovan.lib.common.assist.Log;
import com.lanrovan.lib.common.utils.StrUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Flurry 渠道：开启后事件以该渠道的 appKey 发往日志接口（PointRemote.logEvent）
 */
public class PointFlurryEvent {

    private static PointFlurryEvent sInstance = new PointFlurryEvent();

    private FlurryStatus status;

    private PointFlurryEvent() {

    }

    public static PointFlurryEvent getInstance() {
        return sInstance;
    }

    public boolean isEnabled() {
        return status != null && status.isEnabled();
    }

    public void setStatus(FlurryStatus status) {
        this.status = status;
    }

    public void trackEventWithParam(String key, String value) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(value)) {
            params.put("param", value);
        }
        trackEvent(key, params);
    }

    public void trackEvent(String key, Map<String, String> params) {
        if (!isEnabled()) {
            return;
        }
        // Unlike events on a disabled channel, which are dropped silently, an event with an empty
        // key is logged as an error before it is dropped.
        if (StrUtils.isEmpty(key)) {
            Log.error("PointFlurryEvent", "The key is null");
            return;
        }
        Log.debug("PointFlurryEvent", "{key: " + key + ",value: " + params + "}");
        // A fresh map is passed so later changes to the caller's map do not reach the remote call;
        // a null params becomes an empty map.
        PointRemote.getInstance().logEvent(status.getAppKey(), key,
                params == null ? new HashMap<String, String>() : new HashMap<>(params));
    }
}
