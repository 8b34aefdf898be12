package com.lanrovan.android.monitorsdk.crash;

import android.app.Application;

import com.lanrovan.android.monitorsdk.config.CrashMonitorConfig;

/**
 * Entry of the crash collector: installs the ErrorReporter as the default uncaught exception
 * handler.
 */
public final class ACRA {

    public static final String LOG_TAG = "MonitorCrash";
    public static boolean DEV_LOGGING = false;
    public static ACRALog log = new ACRALog() {
        @Override
        public void d(String tag, String msg) {
            if (DEV_LOGGING) {
                android.util.Log.d(tag, msg);
            }
        }

        @Override
        public void w(String tag, String msg) {
            android.util.Log.w(tag, msg);
        }

        @Override
        public void e(String tag, String msg, Throwable tr) {
            android.util.Log.e(tag, msg, tr);
        }
    };

    private static ErrorReporter errorReporter;
    private static CrashListener crashListener;

    private ACRA() {
    }

    public interface ACRALog {
        void d(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg, Throwable tr);
    }

    public static void setLog(ACRALog acraLog) {
        if (acraLog != null) {
            log = acraLog;
        }
    }

    /**
     * Only the first call installs the reporter; it also starts sending reports left from earlier
     * crashes.
     */
    public static synchronized void init(Application application, CrashMonitorConfig config) {
        if (errorReporter != null) {
            log.w(LOG_TAG, "ACRA#init called more than once");
            return;
        }
        errorReporter = new ErrorReporter(application, config, Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(errorReporter);
        errorReporter.sendPendingReportsAsync();
    }

    public static boolean isInitialised() {
        return errorReporter != null;
    }

    public static ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    public static void setCrashListener(CrashListener listener) {
        crashListener = listener;
    }

    static CrashListener getCrashListener() {
        return crashListener;
    }
}
