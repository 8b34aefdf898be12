/*
 * Gates info logging on a flag that init sets from the hot patch config, and installs a TinkerLog
 * implementation so Tinker's verbose, info, warning and debug output passes the same gate. Error
 * output and stack traces go straight to Log.e and are printed whatever the flag. Before init
 * runs, the flag is false and log prints nothing.
 */
package com.lanrovan.android.hotpatch.util;

import android.util.Log;

import com.lanrovan.android.hotpatch.WCHotpatchConfig;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Log of the hot patch SDK; Tinker's own log goes through it too.
 */
public class WCTinkerLog {

    private static volatile boolean enabled = false;

    public static void init(WCHotpatchConfig config) {
        // A null config turns logging off; calling init again changes the flag and installs a new
        // logger.
        enabled = config != null && config.isLogEnabled();
        TinkerInstaller.setLogIml(new TinkerLog.TinkerLogImp() {
            @Override
            public void v(String tag, String format, Object... params) {
                log(tag, format(format, params));
            }

            @Override
            public void i(String tag, String format, Object... params) {
                log(tag, format(format, params));
            }

            @Override
            public void w(String tag, String format, Object... params) {
                log(tag, format(format, params));
            }

            @Override
            public void d(String tag, String format, Object... params) {
                log(tag, format(format, params));
            }

            @Override
            public void e(String tag, String format, Object... params) {
                // Errors bypass the enabled flag.
                Log.e(tag, format(format, params));
            }

            @Override
            public void printErrStackTrace(String tag, Throwable tr, String format, Object... params) {
                Log.e(tag, format(format, params), tr);
            }
        });
    }

    private static String format(String format, Object... params) {
        // Messages without params pass through unformatted, so a literal % cannot make
        // String.format throw; e.g. format("100%") returns "100%".
        return params == null || params.length == 0 ? format : String.format(format, params);
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }
}
