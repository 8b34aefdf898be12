/*
 * ResponseDelivery wrapper installed on each Volley dispatcher that passes responses and errors to
 * the wrapped delivery, and on an error also files a "netError" performance report. The report is
 * sent only while a connection is available and never for two fixed service endpoints. It carries
 * the URL, the connection type, the error's stack trace and a hash of that trace.
 */
package com.lanrovan.android.monitorsdk.network;

import android.content.Context;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ResponseDelivery;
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

/**
 * 用于监控 volley 的请求失败事件
 *
 */
public class ProxyVolleyResponseDelivery implements ResponseDelivery {
    private ResponseDelivery mReal;
    private NetMonitorConfig mConfig;

    private Map<String, Integer> mErrorUrls;
    private Context mContext;

    public ProxyVolleyResponseDelivery(Context context, ResponseDelivery delivery, NetMonitorConfig config) {
        this.mReal = delivery;
        this.mConfig = config;
        mErrorUrls = new HashMap<>();
        mContext = context;
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        if (null != mReal) {
            mReal.postResponse(request, response);
        }
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
        if (null != mReal) {
            mReal.postResponse(request, response, runnable);
        }
    }

    @Override
    public void postError(Request<?> request, VolleyError error) {
        if (null != mReal) {
            mReal.postError(request, error);
        }

        // When isNetworkAvailable returns false, no report is made.
        if (MonitorUtils.isNetworkAvailable(mContext)) {
            // Every exception during reporting is swallowed, so postError does not throw after
            // forwarding.
            try {
                String url = request.getUrl();
                /*排除logs这个url*/
                /*排除getAppSwitch这个url*/
                if (null != url && (url.contains("https://common.service.example/client/api/logs") || request.getUrl().contains("https://common.service.example/client/api/getAppSwitch"))) {
                    return;
                }

                ReportData data = new ReportData();
                data.put(ReportField.MONITOR_TYPE, MonitorType.MONITOR_TYPE_NET_ERROR);
                data.put(ReportField.URL, url);
                // Uses the SDK-wide context rather than mContext, and falls back to "unknown" when
                // no network info is returned.
                NetworkInfo info = MonitorUtils.getNetworkInfo(MonitorSDK.sContext);
                if (null != info)
                    data.put(ReportField.NET_STATE, info.getTypeName());
                else
                    data.put(ReportField.NET_STATE, "unknown");

                //  采集错误堆栈
                data.put(ReportField.RESPONSE_INFO, MonitorUtils.collectStackTrace(ReportField.STACK_TRACE, error, null));
                //  根据堆栈，产生hash, 建立索引
                data.put(ReportField.RESPONSE_INFO_HASH, MonitorUtils.collectStackTrace(ReportField.STACK_TRACE_HASH, error, null));

                ReportManager.getInstance().report(MonitorField.MONITOR_PERFORMANCE, data, null);
                Log.d("NetMonitor", "netError info send");
                mErrorUrls.remove(url);
            } catch (Exception e) {
            }
        }
    }


    private void reportNet(String type, String requestUrl) {
        try {
            ReportData data = new ReportData();
            data.put(ReportField.MONITOR_TYPE, type);
            data.put(ReportField.URL, requestUrl);
            data.put(ReportField.NET_STATE, MonitorUtils.getNetworkInfo(MonitorSDK.sContext).getTypeName());
            ReportManager.getInstance().report(MonitorField.MONITOR_PERFORMANCE, data, null);
        } catch (Exception e) {
        }
    }

}
