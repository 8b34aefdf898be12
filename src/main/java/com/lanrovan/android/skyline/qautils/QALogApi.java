/*
 * Posts a copy of each tracked event to the QA log endpoint through the default Volley request
 * queue. postLog wraps the event code, device model and parameters into a body and sends it as a
 * JSON object request to the resolved /sakura/api/logs path. buildParams adds the current session
 * id, plus an event_type and page_state derived from the event code. A single shared instance is
 * created lazily on first use.
 */
package com.lanrovan.android.skyline.qautils;

import android.os.Build;
import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.lanrovan.android.point.PointTraceSessionManager;
import com.lanrovan.lib.common.assist.Log;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.JsonObjectRequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class QALogApi {

    private static final String TAG = QALogApi.class.getSimpleName();

    private String baseUrl = "http://client.example";
    private static QALogApi instance;

    private QALogApi() {
    }

    public static QALogApi getInstance() {
        if (null == instance) {
            synchronized (QALogApi.class) {
                if (null == instance) {
                    instance = new QALogApi();
                }
            }
        }
        return instance;
    }

    /**
     * A JSONException in any put is only logged, and the request is still sent with whatever
     * fields were set before the failure.
     */
    public void postLog(String eventCode, JSONObject properties) {
        JSONObject body = new JSONObject();
        try {
            body.put("event_code", eventCode);
            body.put("phone_model", Build.MODEL);
            body.put("params", buildParams(eventCode, properties));
        } catch (JSONException e) {
            Log.error(TAG, "postQALogs", e);
        }

        Request request = new JsonObjectRequestBuilder<>()
                .setHttpPath(com.lanrovan.android.SDKManager.sdk.SDKManager.resolveUrl(baseUrl + "/sakura/api/logs"))
                .setJsonObjectParams(body)
                .build();
        VolleyTools.getDefaultRequestQueue().add(request);
    }

    @NonNull
    private JSONObject buildParams(String eventCode, JSONObject properties) throws JSONException {
        if (properties == null) {
            properties = new JSONObject();
        }

        properties.put("session_id", PointTraceSessionManager.getInstance().getSessionId());
        properties.put("event_type", getEventType(eventCode));
        properties.put("page_state", getPageState(eventCode));
        return properties;
    }

    private String getEventType(String eventCode) {
        if ("$AppEnd".equals(eventCode)
                || "$AppStart".equals(eventCode)
                || "$AppViewScreen".equals(eventCode)) {
            return "page";
        } else {
            return "event";
        }
    }

    /**
     * $AppStart and $AppEnd map to enter and leave. $AppViewScreen and every other code get null,
     * which put removes from the params.
     */
    private String getPageState(String eventCode) {
        if ("$AppEnd".equals(eventCode)) {
            return "leave";
        } else if ("$AppStart".equals(eventCode)) {
            return "enter";
        } else {
            return null;
        }
    }

}
