/*
 * Forwards analytics events and page begin/end marks to the Lotuseed library once an enabled
 * LotuseedStatus has been set, and can also copy events to the remote log endpoint.
 * trackEventWithParam wraps a single value in a map and delegates to trackEvent. trackEvent adds
 * the trace session id and a default event type before sending. The host's current user id is
 * compared with the last one sent and is passed on only when it changes.
 */
package com.jalvotra.point.event;

import android.text.TextUtils;

import com.jalvotra.point.PointSDK;
import com.jalvotra.point.model.LotuseedStatus;
import com.jalvotra.point.remote.PointRemote;
import com.lotuseed.android.Lotuseed;
import com.lanrovan.android.point.PointTraceSessionManager;
import com.lanrovan.lib.common.assist.Log;
import com.lanrovan.lib.common.utils.StrUtils;

import java.util.HashMap;
import java.util.Map;

public class PointLotuseedEvent {

    /**
     * Created lazily by the synchronized getInstance.
     */
    private static PointLotuseedEvent sInstance;

    private LotuseedStatus status;

    /**
     * Compared with the host's current user id in trackEvent; any difference triggers Lotuseed.c
     * and updates this field.
     */
    private String lastUserUUID;

    /**
     * When true, trackEvent also sends a copy of each event through PointRemote.logEvent, using
     * the status app key.
     */
    private boolean remoteEnabled = false;

    private PointLotuseedEvent() {

    }

    public boolean isEnabled() {
        // A null status counts as disabled, so every tracking call does nothing until setStatus
        // receives an enabled status.
        return status != null && status.isEnabled();
    }

    public void setStatus(LotuseedStatus status) {
        this.status = status;
    }

    public static synchronized PointLotuseedEvent getInstance() {
        if (sInstance == null) {
            sInstance = new PointLotuseedEvent();
        }
        return sInstance;
    }

    public void trackEventWithParam(String key, String value) {
        Map<String, String> params = new HashMap<String, String>();
        // A null or empty value gives an empty map rather than a "param" entry, so the event is
        // still sent.
        if (!TextUtils.isEmpty(value)) {
            params.put("param", value);
        }
        trackEvent(key, params);
    }

    public void trackEvent(String key, Map<String, String> params) {
        if (!isEnabled()) {
            return;
        }

        if (StrUtils.isEmpty(key)) {
            Log.error("PointLotuseedEvent", "The key is null");
            return;
        }

        Log.debug("PointLotuseedEvent", "{key: " + key + ",value: " + params + "}");
        if (!StrUtils.equals(lastUserUUID, PointSDK.getHostInfo().getUserUUID())) {
            lastUserUUID = PointSDK.getHostInfo().getUserUUID();
            Lotuseed.c(lastUserUUID);
            Log.debug("PointSDK", "onLogin:" + PointSDK.getHostInfo().getUserUUID());
        }

        // A null map is replaced so that session_id can still be added; a map the caller supplies
        // is changed in place.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("session_id", PointTraceSessionManager.getInstance().getSessionId());
        // An event_type set by the caller wins; otherwise "event" is used.
        if(!params.containsKey("event_type")){
            params.put("event_type", "event");
        }
        Lotuseed.a(key, params);

        if (remoteEnabled) {
            // The copy is taken after session_id and event_type were added, so the remote log
            // carries the same fields.
            Map<String, String> remoteParams = new HashMap<>(params);
            PointRemote.getInstance().logEvent(status.getAppKey(), key, remoteParams);
        }
    }

    public void trackPageBegin(String key, String value) {
        if (!isEnabled()) {
            return;
        }
        if (StrUtils.isEmpty(key)) {
            return;
        }
        Log.debug("Point Lotuseed ViewPage Begin : ", "{key: " + key + ",value: " + value + "}");
        // The value is appended after a comma, so key "home" and value "42" become "home,42"; an
        // empty value leaves the key unchanged.
        Lotuseed.a(key + (StrUtils.isEmpty(value) ? "" : "," + value));
    }

    public void trackPageEnd(String key) {
        if (!isEnabled()) {
            return;
        }
        if (StrUtils.isEmpty(key)) {
            return;
        }
        Log.debug("Point Lotuseed ViewPage End : ", "{key: " + key + "}");
        Lotuseed.b(key);
    }
}
