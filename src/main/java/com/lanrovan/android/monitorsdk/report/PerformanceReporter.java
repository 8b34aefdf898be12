/*
 * Turns performance samples into log entries for LogSDK. The constructor builds a map of device,
 * app and user fields once. Each report then goes through Reporter.report, where buildReportData
 * copies that map into the ReportData and sendData writes its JSON text through LogSDK.saveLog.
 * Nothing is written to a file and custom data updates are ignored, so the base fields stay as
 * they were at construction.
 */
package com.lanrovan.android.monitorsdk.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanrovan.android.logsdk.LogSDK;
import com.lanrovan.android.monitorsdk.config.Config;
import com.lanrovan.android.monitorsdk.crash.util.JSONReportBuilder;
import com.lanrovan.android.monitorsdk.data.ReportData;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.utils.MonitorUtils;
import com.lanrovan.lib.common.sdk.SDKManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class PerformanceReporter extends Reporter<ReportData> {

    private Context mContext;

    /**
     * Built once in buildBaseData; collected values are stored without the empty check
     * ExceptionReporter applies.
     */
    private Map<ReportField, String> mData;

    public PerformanceReporter(Context context, Config config) {
        super(config);
        mContext = context;
        buildBaseData();
    }

    private void buildBaseData() {
        mData = new HashMap<>();
        mData.put(ReportField.BRAND, Build.BRAND);
        mData.put(ReportField.DEVICE_ID, MonitorUtils.collect(mContext, ReportField.DEVICE_ID));
        mData.put(ReportField.PHONE_MODEL, MonitorUtils.collect(mContext, ReportField.PHONE_MODEL));
        mData.put(ReportField.VERSION, MonitorUtils.collect(mContext, ReportField.VERSION));
        mData.put(ReportField.PACKAGE_NAME, MonitorUtils.collect(mContext, ReportField.PACKAGE_NAME));
        mData.put(ReportField.PLATFORM, String.valueOf(SDKManager.getInstance().getPlatform()));
        mData.put(ReportField.UID, String.valueOf(SDKManager.getInstance().getExtractor().getUserUUID()));
        if (!SDKManager.getInstance().getExtractor().isDebugMode()) {
            mData.put(ReportField.APP_MODE, "Release");
        } else {
            // In debug mode the app's BuildConfig.DEBUG is read by reflection from the package
            // name: true gives Debug, false or any lookup failure gives Test, and an empty package
            // name leaves APP_MODE unset.
            String className = MonitorUtils.collect(mContext, ReportField.PACKAGE_NAME);
            if (!TextUtils.isEmpty(className)) {
                className = className + ".BuildConfig";
                try {
                    Class<?> buildConfigClass = Class.forName(className);

                    Field field = buildConfigClass.getField("DEBUG");

                    boolean isDebug = field.getBoolean(null);
                    if (isDebug) {
                        mData.put(ReportField.APP_MODE, "Debug");
                    } else {
                        mData.put(ReportField.APP_MODE, "Test");
                    }
                } catch (Exception e) {
                    mData.put(ReportField.APP_MODE, "Test");
                }
            }

        }
        mData.put(ReportField.SYSTEM_MODEL, "android");
    }

    @Override
    protected void sendData(ReportData data) {
        if (data != null) {
            try {
                String json = data.toJSON().toString();
                // An empty JSON string is skipped so no blank log entry is written; a JSON build
                // failure drops the sample.
                if (!TextUtils.isEmpty(json)) {
                    LogSDK.saveLog(0, json);
                }
            } catch (JSONReportBuilder.JSONReportException e) {

            }
        }
    }

    @Override
    protected boolean shouldSendData(ReportData data) {
        return true;
    }

    @Override
    protected void saveDataToFile(ReportData data) {

    }

    @Override
    protected boolean shouldSaveFile(ReportData data) {
        return true;
    }


    @Override
    protected void buildReportData(ReportData data) {
        if (data != null) {
            // Base values overwrite any same-keyed fields already in the sample.
            data.putAll(mData);
        }
    }

    /**
     * This reporter keeps no custom data, so calls from ReportManager have no effect.
     */
    @Override
    public void updateCustomData(Map<String, String> map) {

    }
}
