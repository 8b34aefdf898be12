/*
 * Builds report records for ANR and custom-error events and hands them to the log SDK. The
 * constructor gathers fixed fields once into mData: the configured report fields, app mode,
 * platform, market code and user id. Reporter.report then calls buildReportData, which copies that
 * map into each ReportData and adds memory sizes and a date collected at that moment. sendData
 * then turns the record into JSON for LogSDK.saveLog. updateCustomData replaces the stored custom
 * data, so later reports carry the new value, and a private app folder can be listed sorted by
 * LastModifiedComparator.
 */
package com.lanrovan.android.monitorsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.lanrovan.android.logsdk.LogSDK;
import com.lanrovan.android.monitorsdk.config.Config;
import com.lanrovan.android.monitorsdk.crash.ACRA;
import com.lanrovan.android.monitorsdk.crash.collector.CrashReportData;
import com.lanrovan.android.monitorsdk.crash.file.LastModifiedComparator;
import com.lanrovan.android.monitorsdk.crash.util.JSONReportBuilder;
import com.lanrovan.android.monitorsdk.data.ReportData;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.performance.PerformanceMonitor;
import com.lanrovan.android.monitorsdk.upload.MonitorRequest;
import com.lanrovan.android.monitorsdk.utils.MonitorUtils;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.lib.wacvolley.VolleyTools;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter extends Reporter<ReportData> {

    protected Context mContext;

    /**
     * Fields filled by the constructor and copied into every report; only CUSTOM_DATA is replaced
     * later, by updateCustomData.
     */
    protected Map<ReportField, String> mData = new HashMap<>();

    protected String mFolderName;//异常文件缓存路径
    protected String mFileSuffix;//异常文件后缀

    /**
     * Name passed to Context.getDir, which makes a private app directory from it.
     */
    private static final String ANR_FOLDER_NAME = "anr-monitor";

    public ExceptionReporter(Context context, Config config, Map<String, String> customData) {
        super(config);
        this.mContext = context;
        this.mFolderName = ANR_FOLDER_NAME;
        this.mFileSuffix = ".anr";
        // A null or empty field array skips the loop and leaves only the entries set after it.
        ReportField[] fields = config.getReportFields();
        //初始化固有数据
        if (fields != null && fields.length > 0) {
            for (ReportField field : fields) {
                if (field == ReportField.CUSTOM_DATA) {//自定义数据
                    // Whatever createCustomInfoString returns is stored, while collected fields
                    // below are dropped when empty so the report omits them.
                    mData.put(field, MonitorUtils.createCustomInfoString(customData));
                } else {
                    String value = MonitorUtils.collect(context, field);
                    if (!TextUtils.isEmpty(value)) {
                        mData.put(field, value);
                    }
                }
            }
        }
        //非调试模式为release,调试模式下根据BuildConfig.DEBUG区分debug/test
        if (!SDKManager.getInstance().getExtractor().isDebugMode()) {
            mData.put(ReportField.APP_MODE, "Release");
        } else {
            // The app's BuildConfig class is found from the package name, e.g. com.example.app
            // gives com.example.app.BuildConfig, and its static DEBUG field picks Debug or Test.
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
        // These are put after the loop, so they override any value the same keys got from the
        // configured fields.
        mData.put(ReportField.SYSTEM_MODEL, "android");
        mData.put(ReportField.DEVICE_INFO, "" + PerformanceMonitor.sApiLevel);
        mData.put(ReportField.MC, SDKManager.getInstance().getMarketCode());
        mData.put(ReportField.PLATFORM, String.valueOf(SDKManager.getInstance().getPlatform()));
        mData.put(ReportField.UID, String.valueOf(SDKManager.getInstance().getExtractor().getUserUUID()));
    }

    @Override
    protected boolean shouldSendData(ReportData data) {
        return true;
    }

    @Override
    protected void buildReportData(ReportData data) {
        // putAll copies the current shared map into this report; the three entries below are
        // collected again per report because memory and time differ between events.
        if (data != null && mData != null) {
            data.putAll(mData);
            data.put(ReportField.AVAILABLE_MEM_SIZE, MonitorUtils.collect(mContext,
                    ReportField.AVAILABLE_MEM_SIZE));
            data.put(ReportField.USER_CRASH_DATE, MonitorUtils.collect(mContext,
                    ReportField.USER_CRASH_DATE));
            data.put(ReportField.TOTAL_MEM_SIZE, MonitorUtils.collect(mContext,
                    ReportField.TOTAL_MEM_SIZE));
        }
    }

    @Override
    protected void sendData(ReportData data) {
        if (data != null) {
            try {
                // The JSON text is saved at level 0; if building the JSON throws, the record is
                // dropped without logging.
                LogSDK.saveLog(0, data.toJSON().toString());
            } catch (JSONReportBuilder.JSONReportException e) {
            }
        }
    }

    @Override
    protected boolean shouldSaveFile(ReportData data) {
        return true;
    }

    /**
     * upload报错数据
     *
     * @param data
     */
    private void sendReport(CrashReportData data) {
        // Posts the report as JSON to the config's URI through the default Volley queue; if toJSON
        // fails the request is still queued with no body set, and any other exception is
        // swallowed.
        try {
            MonitorRequest request = new MonitorRequest(Request.Method.POST, mConfig.getFromUri(), null);
            try {
                request.setBodyContentType("application/json");
                request.setBody(data.toJSON().toString().getBytes());
            } catch (JSONReportBuilder.JSONReportException e) {
            }
            VolleyTools.getDefaultRequestQueue().add(request);
        } catch (Exception e) {
        }
    }

    @Override
    protected void saveDataToFile(ReportData data) {
    }

    @Override
    public void updateCustomData(Map<String, String> map) {
        mData.put(ReportField.CUSTOM_DATA, MonitorUtils.createCustomInfoString(map));
    }

    /**
     * Return the folder where error reports are stored.
     */
    public File getFolder() {
        // MODE_PRIVATE limits the directory to this app; getDir creates it when it does not exist.
        return mContext.getDir(mFolderName, Context.MODE_PRIVATE);
    }

    /**
     * File查询,按修改时间排序
     */
    public File[] getFolderReports() {
        // listFiles gives null when the directory cannot be read, which becomes an empty array so
        // callers never get null.
        File[] files = getFolder().listFiles();
        if (files == null) {
            files = new File[]{};
        } else {
            Arrays.sort(files, new LastModifiedComparator());
        }
        return files;
    }

    private void deleteFile(File fl) {
        // A failed delete is only logged as a warning; no exception is raised.
        boolean deleted = fl.delete();
        if (!deleted) {
            ACRA.log.w(ACRA.LOG_TAG, "Could not delete error report : " + fl);
        }
    }
}
