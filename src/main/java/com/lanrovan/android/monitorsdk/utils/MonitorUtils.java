/*
 * Stateless helpers for the reporters. collect returns one device or app value as a string for a
 * ReportField. collectStackTrace renders a throwable either as text or as a short hash that groups
 * crashes by where they happened. The rest format custom data, query connectivity, find the
 * launcher activity and ask WaxDimManager which module's code is on the current stack. Most
 * helpers return null rather than throwing when the context or a system lookup is missing.
 */
package com.lanrovan.android.monitorsdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.lanrovan.android.configsdk.vo.CurrentSDKInfo;
import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDimManager;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.lib.common.sdk.SDKManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class MonitorUtils {

    private MonitorUtils() {
    }

    /**
     * The value of one device or app field; null for fields that are not collected here.
     */
    public static String collect(Context context, ReportField field) {
        // Any exception, such as NameNotFoundException from getPackageInfo, a StatFs failure or a
        // null field, yields null.
        try {
            switch (field) {
                case DEVICE_ID:
                    return SDKManager.getInstance().getDeviceId();
                case PACKAGE_NAME:
                    return context.getPackageName();
                case VERSION: {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    return info.versionName;
                }
                case PHONE_MODEL:
                    return Build.MODEL;
                case BRAND:
                    return Build.BRAND;
                case AVAILABLE_MEM_SIZE: {
                    StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
                    // Available blocks times block size on the data partition, in bytes: 1,000,000
                    // blocks of 4096 bytes gives "4096000000".
                    return String.valueOf(stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
                }
                case TOTAL_MEM_SIZE: {
                    StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
                    // Total blocks times block size on the same partition, in bytes.
                    return String.valueOf(stat.getBlockCountLong() * stat.getBlockSizeLong());
                }
                case USER_CRASH_DATE:
                    // Local time with milliseconds and a numeric offset such as +0800; Locale.US
                    // keeps the digits ASCII.
                    return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
                case THREAD_DETAILS: {
                    // The thread calling collect, which may not be the thread the report is about.
                    Thread thread = Thread.currentThread();
                    return "id=" + thread.getId() + "\nname=" + thread.getName();
                }
                case USER_COMMENT:
                    return "";
                default:
                    // Fields not listed above return null.
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * STACK_TRACE gives the printed trace with its causes (after the message, when one is given);
     * STACK_TRACE_HASH gives a hash of the frames' classes and methods, the same for one crash site
     * whatever the line numbers and messages.
     */
    public static String collectStackTrace(ReportField field, Throwable throwable, String message) {
        if (throwable == null) {
            return null;
        }
        // Hashes each throwable's class name, then each frame's class and method, following the
        // cause chain.
        if (field == ReportField.STACK_TRACE_HASH) {
            StringBuilder builder = new StringBuilder();
            for (Throwable t = throwable; t != null; t = t.getCause()) {
                builder.append(t.getClass().getName()).append('\n');
                for (StackTraceElement element : t.getStackTrace()) {
                    // Class and method are joined without a separator, and line numbers and
                    // messages are left out, so they don't change the hash.
                    builder.append(element.getClassName()).append(element.getMethodName()).append('\n');
                }
                // Stops a throwable whose getCause returns itself.
                if (t.getCause() == t) {
                    break;
                }
            }
            // Hex of String.hashCode, at most 8 digits; negative hashes print unsigned, so -1
            // gives "ffffffff".
            return Integer.toHexString(builder.toString().hashCode());
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // The message line comes first, then the trace with its "Caused by" chain.
        if (message != null) {
            printWriter.println(message);
        }
        throwable.printStackTrace(printWriter);
        // Flushing makes the StringWriter hold everything before it is read.
        printWriter.flush();
        return writer.toString();
    }

    /**
     * "key = value" lines of the map, or "" for none.
     */
    public static String createCustomInfoString(Map<String, String> customData) {
        StringBuilder builder = new StringBuilder();
        if (customData != null) {
            for (Map.Entry<String, String> entry : customData.entrySet()) {
                // Example: {a=1, b=2} gives "a = 1\nb = 2\n" in the map's iteration order, and a
                // null value prints as "null".
                builder.append(entry.getKey()).append(" = ").append(entry.getValue()).append('\n');
            }
        }
        return builder.toString();
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // Requires a connected network; one that is only connecting gives false.
        return info != null && info.isConnected();
    }

    /**
     * Class name of the activity that launches the app, or null.
     */
    public static String getLauncherActivity(Context context) {
        if (context == null) {
            return null;
        }
        // Null when the package has no launcher entry.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = intent == null ? null : intent.getComponent();
        return component == null ? null : component.getClassName();
    }

    /**
     * The module whose code is on the current stack, or null.
     */
    public static CurrentSDKInfo getCurrentSDKInfo() {
        // Passes this thread's stack, including the frames of getStackTrace and this method, so
        // the answer depends on who calls it.
        WaxInfo info = WaxDimManager.getInstance().findWaxInfoByStackTrace(Thread.currentThread().getStackTrace());
        // Copies only the name and version into a new CurrentSDKInfo.
        return info == null ? null : new CurrentSDKInfo(info.name, info.version);
    }
}
