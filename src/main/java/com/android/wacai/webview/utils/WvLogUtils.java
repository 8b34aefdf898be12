/*
 * The flag is read on every call, so switching debug logging on or off takes effect at once.
 */
package com.android.wacai.webview.utils;

import com.lanrovan.lib.common.assist.Log;

/**
 * Bridge logs, written only while debug logging is on.
 */
public class WvLogUtils {
    public static void log(String tag, String message) {
        if (Log.debugEnabled) {
            Log.debug(tag, message);
        }
    }
}
