/*
 * Static logging helpers that join a tag and a message and write them at info level under one
 * fixed Android log tag, gated by isEnabled.
 */
package com.selravo.wjz.common;

/*
* 日志
* */

public final class Log {

    public static void logInfo(String info) {

        if (isEnabled()) {
            android.util.Log.i("RecordEveryThingForLive", "RecordEveryThingForLive" + ": " + info);
        }

    }

    public static void d(String tag, String info) {
        logInfoWithTag(tag, info);
    }

    public static void debug(String tag, String info) {
        logInfoWithTag(tag, info);
    }

    public static void logInfoWithTag(String tag, String info) {
        if (isEnabled()) {
            android.util.Log.i("RecordEveryThingForLive", tag + ": " + info);
        }

    }

    public static void logException(String tag, String result, Throwable e) {
        android.util.Log.i(e.getMessage(), tag + ":" + result);
    }


    /**
     * Returns false unconditionally, so logInfo, d, debug and logInfoWithTag write nothing;
     * logException skips this check and uses the exception message as its log tag.
     */
    private static boolean isEnabled() {
        return false;
    }


}
