/*
 * Implements the Reporter hooks for failed requests. Failures are counted per URL in memory under
 * a lock, and only the failure that reaches the limit is passed on. Nothing is ever saved to a
 * file. A sent report gets the package name, app version and the formatted custom data, and is
 * written as one JSON string through LogSDK.saveLog.
 */
package com.lanrovan.android.monitorsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.lanrovan.android.logsdk.LogSDK;
import com.lanrovan.android.monitorsdk.config.NetMonitorConfig;
import com.lanrovan.android.monitorsdk.crash.util.JSONReportBuilder;
import com.lanrovan.android.monitorsdk.data.MonitorNetData;
import com.lanrovan.android.monitorsdk.data.ReportData;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.utils.MonitorUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reporter for failed requests: a URL is reported once it has failed the configured number of
 * times in a row (timeouts have their own limit), and its count then starts again.
 */
public class NetExceptionReporter extends Reporter<ReportData> {

    private final Context mContext;
    private final NetMonitorConfig mNetConfig;
    /**
     * Counts of failures not yet reported, per URL; an entry is removed once its URL is reported.
     */
    private final Map<String, Integer> mErrorCounts = new HashMap<>();
    private String mCustomData;

    public NetExceptionReporter(Context context, NetMonitorConfig config, Map<String, String> customData) {
        super(config);
        mContext = context;
        mNetConfig = config;
        mCustomData = MonitorUtils.createCustomInfoString(customData);
    }

    @Override
    protected boolean shouldSendData(ReportData data) {
        String url = data.get(ReportField.URL);
        if (TextUtils.isEmpty(url)) {
            // Reports without a URL are never counted or sent.
            return false;
        }
        // A timeout is recognized by CONTENT holding the timeout type code as a decimal string;
        // any other content uses the general limit.
        boolean timeout = String.valueOf(MonitorNetData.NET_MONITOR_ERROR_TYPE_TIME_OUT).equals(data.get(ReportField.CONTENT));
        int limit = timeout ? mNetConfig.getTimeOutErrorSendNums() : mNetConfig.getErrorSendNums();
        // The map is a plain HashMap, so every read and write goes through this lock.
        synchronized (mErrorCounts) {
            Integer count = mErrorCounts.get(url);
            int next = count == null ? 1 : count + 1;
            // Example with a limit of 3: the first two failures store 1 and 2, and the third
            // reaches 3, is sent and clears the entry. A limit of 1 or less sends every failure.
            if (next >= limit) {
                mErrorCounts.remove(url);
                return true;
            }
            mErrorCounts.put(url, next);
            return false;
        }
    }

    @Override
    protected void saveDataToFile(ReportData data) {
    }

    @Override
    protected boolean shouldSaveFile(ReportData data) {
        return false;
    }

    @Override
    protected void sendData(ReportData data) {
        try {
            LogSDK.saveLog(0, data.toJSON().toString());
        } catch (JSONReportBuilder.JSONReportException e) {
        }
    }

    @Override
    protected void buildReportData(ReportData data) {
        data.put(ReportField.PACKAGE_NAME, MonitorUtils.collect(mContext, ReportField.PACKAGE_NAME));
        data.put(ReportField.VERSION, MonitorUtils.collect(mContext, ReportField.VERSION));
        // The preformatted "key = value" string, replaced by updateCustomData.
        data.put(ReportField.CUSTOM_DATA, mCustomData);
    }

    @Override
    public void updateCustomData(Map<String, String> map) {
        // Affects reports built after this call; reports already built keep the earlier string.
        mCustomData = MonitorUtils.createCustomInfoString(map);
    }
}
