/*
 * Forwards events and page start/end marks to Umeng's MobclickAgent once an enabled UmengStatus is
 * set. The single instance is created eagerly when the class loads. trackEventWithValue and the
 * two page methods first sign in the host's current user whenever it differs from the last id
 * seen. trackEventWithParams skips that step. The two event methods are synchronized and the page
 * methods are not.
 */
package com.jalvotra.point.event;

import com.jalvotra.point.PointSDK;
import com.jalvotra.point.model.UmengStatus;
import com.umeng.analytics.MobclickAgent;
import com.lanrovan.lib.common.assist.Log;
import com.lanrovan.lib.common.utils.StrUtils;

import java.util.Map;

public class PointUmengEvent {

    private static PointUmengEvent sInstance = new PointUmengEvent();

    private UmengStatus status;

    /**
     * The last user id passed to MobclickAgent.onProfileSignIn, shared by the value method and the
     * page methods.
     */
    private String lastUserUUID;

    private PointUmengEvent() {

    }

    public static PointUmengEvent getInstance() {
        return sInstance;
    }

    public boolean isEnabled() {
        return status != null && status.isEnabled();
    }

    public void setStatus(UmengStatus status) {
        this.status = status;
    }

    public synchronized void trackEventWithValue(String key, String param){
        if (!isEnabled()) {
            return;
        }
        if (StrUtils.isEmpty(key)) {
            return;
        }
        // The param appears only in this debug line; the event itself is recorded by key alone.
        Log.debug("PointUmengEvent", "{key: " + key + ",value: " + param + "}");

        if (!StrUtils.equals(lastUserUUID, PointSDK.getHostInfo().getUserUUID())) {
            lastUserUUID = PointSDK.getHostInfo().getUserUUID();
            MobclickAgent.onProfileSignIn(lastUserUUID);
        }
        MobclickAgent.onEvent(PointSDK.getContext(), key);
    }

    public synchronized void trackEventWithParams(String key, Map<String, String> param){
        if (!isEnabled()) {
            return;
        }

        if (StrUtils.isEmpty(key)) {
            Log.error("PointFlurryEvent", "The key is null");
            return;
        }
        Log.debug("PointFlurryEvent", "{key: " + key + ",value: " + param + "}");
        // A null or empty map falls back to the key-only onEvent overload, so no attribute map is
        // passed.
        if (param == null || param.isEmpty()) {
            MobclickAgent.onEvent(PointSDK.getContext(), key);
        } else {
            MobclickAgent.onEvent(PointSDK.getContext(), key, param);
        }
    }

    public void beginPageView(String key, String value) {
        if (!isEnabled()) {
            return;
        }
        if (StrUtils.isEmpty(key)) {
            return;
        }
        Log.debug("Point Umeng ViewPage Begin : ", "{key: " + key + ",value: " + value + "}");

        // The sign-in check runs before onPageStart so the page start is recorded after any
        // profile switch.
        if (!StrUtils.equals(lastUserUUID, PointSDK.getHostInfo().getUserUUID())) {
            lastUserUUID = PointSDK.getHostInfo().getUserUUID();
            MobclickAgent.onProfileSignIn(lastUserUUID);
        }
        MobclickAgent.onPageStart(key);
    }

    public void endPageView(String key) {
        if (!isEnabled()) {
            return;
        }
        if (StrUtils.isEmpty(key)) {
            return;
        }
        Log.debug("Point Umeng ViewPage End : ", "{key: " + key + "}");

        if (!StrUtils.equals(lastUserUUID, PointSDK.getHostInfo().getUserUUID())) {
            lastUserUUID = PointSDK.getHostInfo().getUserUUID();
            MobclickAgent.onProfileSignIn(lastUserUUID);
        }
        MobclickAgent.onPageEnd(key);
    }

}
