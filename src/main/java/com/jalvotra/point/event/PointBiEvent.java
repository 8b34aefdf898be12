/*
 * Singleton gate for BI events. Once a status that enables it is set, each tracked event is stored
 * as a row in the user action table through PointSDK's database helper.
 */
package com.jalvotra.point.event;

import android.text.TextUtils;

import com.jalvotra.point.PointSDK;
import com.jalvotra.point.data.DBUserAction;
import com.jalvotra.point.model.BiStatus;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * BI 打点：开启后客户端事件表（TBL_USER_ACTION_LOG）才会上传
 */
public class PointBiEvent {

    private static PointBiEvent sInstance = new PointBiEvent();

    /**
     * Null until setStatus is called, which leaves tracking off.
     */
    private BiStatus status;

    private PointBiEvent() {

    }

    public static PointBiEvent getInstance() {
        return sInstance;
    }

    public boolean isEnabled() {
        return status != null && status.isEnabled();
    }

    public void setStatus(BiStatus status) {
        this.status = status;
    }

    public void trackEventWithParam(String key, String value) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(value)) {
            params.put("param", value);
        }
        trackEvent(key, params);
    }

    /**
     * 事件写入客户端事件表，info 为参数加 eventCode；PushActionToRemote 整批上传
     */
    public void trackEvent(String key, Map<String, String> params) {
        // Events are dropped silently when this channel or PointSDK is off, the key is empty, or
        // there is no database helper.
        if (!isEnabled() || !PointSDK.enabled || TextUtils.isEmpty(key) || PointSDK.getDataBaseHelper() == null) {
            return;
        }
        // The caller's map is copied so eventCode never lands in it, and a caller's own eventCode
        // entry is overwritten. For example, key login with param x is stored as JSON holding
        // param x and eventCode login.
        Map<String, String> info = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        info.put("eventCode", key);
        DBUserAction action = new DBUserAction();
        action.parameter = new JSONObject(info).toString();
        action.time = System.currentTimeMillis();
        action.uid = PointSDK.getHostInfo().getUserID();
        PointSDK.getDataBaseHelper().insertUserAction(action);
    }
}
