package com.lanrovan.android.monitorsdk.crash;

import android.content.Context;
import android.text.TextUtils;

import com.lanrovan.android.monitorsdk.config.Config;
import com.lanrovan.android.monitorsdk.crash.collector.CrashReportData;
import com.lanrovan.android.monitorsdk.crash.file.LastModifiedComparator;
import com.lanrovan.android.monitorsdk.crash.sender.HttpSender;
import com.lanrovan.android.monitorsdk.crash.util.JSONReportBuilder;
import com.lanrovan.android.monitorsdk.data.MonitorType;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.utils.MonitorUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Uncaught exception handler: a crash the CrashListener does not take is written to a report file
 * and then handed to the previous handler; report files are posted to the collector later (next
 * start or when the network comes up) and deleted once sent.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {

    private static final String FOLDER = "crash-monitor";
    private static final String SUFFIX = ".crash";

    private final Context context;
    private final Config config;
    private final Thread.UncaughtExceptionHandler previousHandler;
    private final Map<String, String> customData = new LinkedHashMap<>();

    ErrorReporter(Context context, Config config, Thread.UncaughtExceptionHandler previousHandler) {
        this.context = context;
        this.config = config;
        this.previousHandler = previousHandler;
    }

    public void putCustomData(String key, String value) {
        synchronized (customData) {
            customData.put(key, value);
        }
    }

    /**
     * The network came back: try the stored reports again.
     */
    public void notifyNetChanage() {
        sendPendingReportsAsync();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        CrashListener listener = ACRA.getCrashListener();
        if (listener != null && listener.uncaughtException(thread, ex)) {
            return;
        }
        try {
            saveReport(buildReport(thread, ex));
        } catch (Throwable e) {
            ACRA.log.e(ACRA.LOG_TAG, "could not store crash report", e);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }

    CrashReportData buildReport(Thread thread, Throwable ex) {
        CrashReportData data = new CrashReportData();
        ReportField[] fields = config.getReportFields();
        if (fields != null) {
            for (ReportField field : fields) {
                String value;
                if (field == ReportField.CUSTOM_DATA) {
                    synchronized (customData) {
                        value = MonitorUtils.createCustomInfoString(customData);
                    }
                } else if (field == ReportField.STACK_TRACE || field == ReportField.STACK_TRACE_HASH) {
                    value = MonitorUtils.collectStackTrace(field, ex, null);
                } else if (field == ReportField.IS_SILENT) {
                    value = "false";
                } else if (field == ReportField.THREAD_DETAILS) {
                    value = thread == null ? null : "id=" + thread.getId() + "\nname=" + thread.getName();
                } else {
                    value = MonitorUtils.collect(context, field);
                }
                if (value != null) {
                    data.put(field, value);
                }
            }
        }
        data.put(ReportField.MONITOR_TYPE, MonitorType.MONITOR_TYPE_APP_CRASH);
        data.put(ReportField.CRASH_TYPE, "native");
        return data;
    }

    File getFolder() {
        return context.getDir(FOLDER, Context.MODE_PRIVATE);
    }

    void saveReport(CrashReportData data) throws JSONReportBuilder.JSONReportException, IOException {
        File file = new File(getFolder(), System.currentTimeMillis() + SUFFIX);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data.toJSON().toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    void sendPendingReportsAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendPendingReports();
            }
        }, "crash-sender").start();
    }

    /**
     * Posts the stored reports oldest first; stops at the first failure so the rest are kept.
     * Unreadable files are dropped. Returns how many were sent.
     */
    public synchronized int sendPendingReports() {
        File[] files = getFolder().listFiles();
        if (files == null) {
            return 0;
        }
        Arrays.sort(files, new LastModifiedComparator());
        HttpSender sender = new HttpSender(config.getHttpMethod(), config.getReportType(), config.getFromUri());
        int sent = 0;
        for (File file : files) {
            if (!file.getName().endsWith(SUFFIX)) {
                continue;
            }
            JSONObject report;
            try {
                report = new JSONObject(read(file));
            } catch (IOException | JSONException e) {
                ACRA.log.w(ACRA.LOG_TAG, "dropping unreadable report " + file);
                file.delete();
                continue;
            }
            try {
                sender.send(report);
            } catch (IOException e) {
                ACRA.log.w(ACRA.LOG_TAG, "could not send crash report: " + e);
                return sent;
            }
            if (!file.delete()) {
                ACRA.log.w(ACRA.LOG_TAG, "Could not delete error report : " + file);
            }
            sent++;
        }
        return sent;
    }

    private static String read(File file) throws IOException {
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            String text = new String(bytes, "UTF-8");
            if (TextUtils.isEmpty(text)) {
                throw new IOException("empty report");
            }
            return text;
        } finally {
            in.close();
        }
    }
}
