/*
 * Keeps the app running after selected crashes instead of letting them kill the process. init
 * posts a task to the main thread that runs the given runnable and then nests Looper.loop() inside
 * an endless loop, so a Throwable escaping any main-thread message lands in that catch. Outside
 * debug mode, a crash whose stack contains a bypass package is reported silently and the loop
 * restarts; any other crash is rethrown. Registered as the ACRA crash listener, uncaughtException
 * applies the same test and also absorbs non-main-thread crashes while the app is in the
 * foreground.
 */
package com.lanrovan.android.monitorsdk;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrovan.android.monitorsdk.crash.CrashListener;
import com.lanrovan.android.monitorsdk.performance.PerformanceMonitor;
import com.lanrovan.android.monitorsdk.utils.Log;
import com.lanrovan.lib.common.sdk.SDKManager;

import java.util.ArrayList;
import java.util.List;

public class ExceptionProcessor implements CrashListener {

    private PerformanceMonitor mMonitor;

    public void init(PerformanceMonitor monitor, final Runnable runnable) {
        // mMonitor is set before this object is registered as crash listener, so uncaughtException
        // can read mIsInBackGround.
        this.mMonitor = monitor;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // This runs again on every pass, so the runnable repeats after each caught
                        // crash before the nested loop resumes.
                        runnable.run();
                        // Robolectric drives the main looper from the test's own thread: a loop
                        // nested there would never hand back, so on that host it is left out.
                        if ("robolectric".equals(Build.FINGERPRINT)) {
                            return;
                        }
                        // The nested loop keeps handling main-thread messages inside this try, so
                        // it normally returns only by throwing.
                        Looper.loop();
                    } catch (Throwable e) {
                        if (!SDKManager.getInstance().getExtractor().isDebugMode() && isBypassSystem(e)) {
                            MonitorSDK.report("appCrash", e, true);
                        } else {
                            // Rethrowing leaves the while loop and the posted task, so the crash
                            // goes on to the thread's normal handling.
                            throw e;
                        }
                    }
                }
            }
        });
        MonitorSDK.setCrashListener(this);
    }

    /**
     * 外部设置的捕获监听器。
     */
    @Override
    public boolean uncaughtException(Thread thread, Throwable ex) {
        try {
            if (!SDKManager.getInstance().getExtractor().isDebugMode() && isBypassSystem(ex)) {
                MonitorSDK.report("appCrash", ex, true);
                return true;
            } else if (!SDKManager.getInstance().getExtractor().isDebugMode() && thread != Looper.getMainLooper().getThread()) {
                if (!mMonitor.mIsInBackGround) {
                    MonitorSDK.report("appCrash", ex, true);
                    return true;
                }
                return false;
            } else {
                return false;
            }
        } catch (Throwable e){

        }
        return false;
    }

    /**
     * 若 crash 栈上含有 packageNames 中的包名
     */
    private boolean isBypassSystem(Throwable ex) {
        try {
            StackTraceElement[] tempStackTrace = ex.getStackTrace();
            List<String> packageNames = com.lanrovan.android.SDKManager.sdk.SDKManager.getInstance().getBypassPackageNames();
            if (packageNames == null || packageNames.isEmpty()) {
                // With no configured list, only the monitor SDK's own package counts as a bypass.
                packageNames = new ArrayList<>();
                packageNames.add("com.lanrovan.android.monitorsdk");
            }
            boolean result = false;
            if (tempStackTrace != null && tempStackTrace.length > 0) {
                int length = tempStackTrace.length;
                for (int i = 0; i < length; i++) {
                    StackTraceElement element;
                    if ((element = tempStackTrace[i]) != null) {
                        String className;
                        if (!TextUtils.isEmpty(className = element.getClassName())) {
                            for (String packageName : packageNames) {
                                Log.d("ExceptionProcessor", packageName);
                                // Matching is by substring, and the result stays true once set
                                // because the loop does not stop early. Frames of
                                // ExceptionProcessor are excluded because its loop sits on every
                                // main-thread stack. For example,
                                // "com.lanrovan.android.monitorsdk.ExceptionProcessor$1" contains
                                // the default package but also this class name, so it never
                                // matches.
                                result = className.contains(packageName) && !className.contains(ExceptionProcessor.class.getName()) ? true : result;
                            }
                        }
                    }
                }
                return result;
            } else {
                return false;
            }
        } catch (Throwable e){

        }
        return false;
    }

}
