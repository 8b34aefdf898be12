/*
 * Forwards debug, info and error messages to android.util.Log only while
 * LanrovanFinanceSdkEnv.isProduction() returns true; otherwise nothing is logged and 0 is returned
 * in place of the byte count Log would give.
 */
package com.jalvotra.tdfinancesdk.util;

import android.util.Log;

import com.jalvotra.tdfinancesdk.LanrovanFinanceSdkEnv;

public class SDKLog {

    public static int debug(String tag, String msg) {
        if (LanrovanFinanceSdkEnv.isProduction()) {
            return Log.d(tag, msg);
        }

        return 0;
    }

    public static int info(String tag, String msg) {
        if (LanrovanFinanceSdkEnv.isProduction()) {
            return Log.i(tag, msg);
        }

        return 0;
    }

    public static int error(String tag, String msg) {
        if (LanrovanFinanceSdkEnv.isProduction()) {
            return Log.e(tag, msg);
        }

        return 0;
    }
}
