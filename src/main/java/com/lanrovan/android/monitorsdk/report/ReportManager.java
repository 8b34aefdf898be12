/*
 * Routes each monitoring event to a reporter chosen by its MonitorField and runs the report on a
 * background thread. init must run before report so the config and context exist when reporters
 * are created. Each reporter is made on first use and cached per field; later calls only hand it
 * new custom data. report is synchronized so concurrent callers cannot create the same reporter
 * twice, while building and sending happen in an AsyncTask.
 */
package com.lanrovan.android.monitorsdk.report;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrovan.android.monitorsdk.MonitorSDK;
import com.lanrovan.android.monitorsdk.config.MonitorConfig;
import com.lanrovan.android.monitorsdk.data.MonitorField;
import com.lanrovan.android.monitorsdk.data.ReportData;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理异常上报或者性能数据上报,具体包括
 * 1.数据收集
 * 2.数据上报     总之和异常相关处理
 */

public class ReportManager {


    private MonitorConfig mMonitorConfig; //上报的配置信息
    /**
     * One reporter per field, kept for the lifetime of the singleton.
     */
    private Map<MonitorField, Reporter> mReports = new HashMap<>();


    private static ReportManager sReportManager;

    private ReportManager() {
    }

    /**
     * Creates the single instance on first call; the lock is taken only while it is still null.
     */
    public static ReportManager getInstance() {
        if (sReportManager == null) {
            synchronized (ReportManager.class) {
                if (sReportManager == null) {
                    sReportManager = new ReportManager();
                }
            }
        }
        return sReportManager;
    }

    private Context mContext;

    public void init(MonitorConfig config, Context context) {
        this.mMonitorConfig = config;
        this.mContext = context;
    }


    /**
     * Returns early when the SDK is switched off or field or data is null; any Throwable raised in
     * this method is caught and dropped.
     */
    public synchronized void report(MonitorField field, ReportData data, Map<String, String> customData) {
        try {
            if (!MonitorSDK.sIsOpen) {
                return;
            }
            if (field == null || data == null) {
                return;
            }
            Reporter reporter = null;
            if (mReports.get(field) != null) {
                reporter = mReports.get(field);
                // On a cache hit new custom data replaces the old; a new reporter receives it
                // through its constructor instead.
                if (customData != null) { //放入自定义数据
                    reporter.updateCustomData(customData);
                }
            } else {
                if (field == MonitorField.MONITOR_ANR || field == MonitorField.MONITOR_CUSTOM_ERROR) { //anr监控/自定义错误
                    reporter = new ExceptionReporter(mContext, mMonitorConfig.getAnrConfig(), customData);
                    mReports.put(field, reporter);
                } else if (field == MonitorField.MONITOR_NETWORK) { //接口监控
                    reporter = new NetExceptionReporter(mContext, mMonitorConfig.getNetMonitorConfig(), customData);
                    mReports.put(field, reporter);
                } else if (field == MonitorField.MONITOR_PERFORMANCE) {//性能数据,上传到logsdk
                    reporter = new PerformanceReporter(mContext, mMonitorConfig.getNetMonitorConfig());
                    mReports.put(field, reporter);
                }
            }
            final Reporter finalReporter = reporter;
            // Reporter.report runs in doInBackground, so this method returns before the data is
            // built or sent.
            new AsyncTask<ReportData, Void, Void>() {
                @Override
                protected Void doInBackground(ReportData... params) {
                    finalReporter.report(params[0]);
                    return null;
                }
            }.execute(data);
        } catch (Throwable t) {

        }
    }


}
