/*
 * Network wrapper installed by NetworkMonitor that times each Volley request around the wrapped
 * network, logs it and files a "net" performance report, except for two fixed service endpoints.
 * The report carries the URL, the elapsed milliseconds, a session id taken from the Cookie header
 * when one is found, the X-Trace-Id header and the connection type. A VolleyError from the wrapped
 * network propagates before any report is built, so only requests that return are reported.
 */
package com.lanrovan.android.monitorsdk.network;

import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lanrovan.android.monitorsdk.MonitorSDK;
import com.lanrovan.android.monitorsdk.config.NetMonitorConfig;
import com.lanrovan.android.monitorsdk.data.MonitorField;
import com.lanrovan.android.monitorsdk.data.MonitorType;
import com.lanrovan.android.monitorsdk.data.ReportData;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.report.ReportManager;
import com.lanrovan.android.monitorsdk.utils.Log;
import com.lanrovan.android.monitorsdk.utils.MonitorUtils;

import java.util.HashMap;
import java.util.Map;

public class ProxyVolleyNetwork implements Network {
    private Network mReal;
    private NetMonitorConfig mConfig;

    private Map<String, Integer> mTimeOutUrls;
    private static final String HEADER_TRACE_ID = "X-Trace-Id";
    private static final String COOKIE_SESSION_ID = "session_id";


    public ProxyVolleyNetwork(Network network, NetMonitorConfig config) {
        this.mReal = network;
        this.mConfig = config;
        mTimeOutUrls = new HashMap<>();
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        NetworkResponse response = null;
        // Wall-clock start; the cost is the difference taken after the wrapped call returns, so a
        // start of 1000 and a finish of 1250 give 250.
        long startTime = System.currentTimeMillis();
        if (request != null && !TextUtils.isEmpty(request.getUrl())) {
            Log.d("NetMonitor", request.getUrl() + ":request start");
        }
        if (null != mReal) {
            response = mReal.performRequest(request);
        }

        long consume = System.currentTimeMillis() - startTime;
        if (request != null && !TextUtils.isEmpty(request.getUrl())) {
            Log.d("NetMonitor", request.getUrl() + ":request finish");
            Log.d("NetMonitor", request.getUrl() + ":cost time:" + consume);
            Log.d("NetMonitor", request.getUrl() + ":response code " + response.statusCode);
        }

        // Containment, not equality, is tested, so query strings or longer paths under these
        // endpoints are excluded too.
        if (request.getUrl() != null && !request.getUrl().contains("https://common.service.example/client/api/getAppSwitch")
                && !request.getUrl().contains("https://common.service.example/client/api/logs")) {
            reportNet(MonitorType.MONITOR_TYPE_NET, request, consume);
        }
        return response;
    }

    /**
     * Any failure while building or sending the report, including one thrown by getHeaders, is
     * swallowed, so the response is returned regardless.
     */
    private void reportNet(String type, Request request,long cosTime) {
        try {
            ReportData data = new ReportData();
            data.put(ReportField.MONITOR_TYPE, type);
            data.put(ReportField.URL, request.getUrl());
            data.put(ReportField.COST_TIME, "" + cosTime);

            Map<String, String> stringStringMap = request.getHeaders();

            try {
                // A non-empty session id from the cookie replaces the one the ReportData
                // constructor stored; otherwise that one stays.
                String sessionId = pickSessionIdFromCookie(stringStringMap.get("Cookie"));
                if (!TextUtils.isEmpty(sessionId)) {
                    data.put(ReportField.SESSION_ID, sessionId);
                }
            } catch (Throwable e) {
            }

            String traceId = stringStringMap.get(HEADER_TRACE_ID);
            // Stored even when the header is absent, in which case the value is null.
            data.put(ReportField.TRACE_ID, traceId);

            NetworkInfo info = MonitorUtils.getNetworkInfo(MonitorSDK.sContext);
            if (null != info)
                data.put(ReportField.NET_STATE, info.getTypeName());
            else
                data.put(ReportField.NET_STATE, "unknown");
            ReportManager.getInstance().report(MonitorField.MONITOR_PERFORMANCE, data, null);
        } catch (Exception e) {
        }
    }

    /**
     * Splits the cookie on ";" and then each part on "=". For "a=1; session_id=abc", the part "
     * session_id=abc" splits into two pieces whose trimmed key matches, giving "abc". A part with
     * more than one "=" is skipped, and a null, empty or unmatched cookie yields the empty string.
     */
    private String pickSessionIdFromCookie(String cookieString) {
        String session_id = "";
        if (!TextUtils.isEmpty(cookieString)) {
            String[] split = cookieString.split(";");
            if (split != null && split.length > 0) {
                for (String str : split) {
                    if (str.contains(COOKIE_SESSION_ID)) {
                        String[] split1 = str.split("=");
                        if (split1.length == 2) {
                            String key = split1[0].trim();
                            if (COOKIE_SESSION_ID.equals(key)) {
                                return split1[1].trim();
                            }
                        }
                    }
                }
            }
        }

        return session_id;
    }

}
