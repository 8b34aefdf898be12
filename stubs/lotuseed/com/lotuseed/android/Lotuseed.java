// Stand-in for the Lotuseed analytics SDK: keeps the events and page views it is handed, in memory.
package com.lotuseed.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Lotuseed {

    private static boolean debug;
    private static Context context;
    private static String deviceId;
    private static String appKey;
    private static String channel;
    private static String userId;
    private static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

    private Lotuseed() {
    }

    /** debug mode */
    public static void a(boolean debugMode) {
        debug = debugMode;
    }

    /** start with the context */
    public static void d(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /** device id */
    public static void a(Context ctx, String id) {
        deviceId = id;
    }

    /** app key and channel */
    public static void a(String key, String marketCode) {
        appKey = key;
        channel = marketCode;
    }

    /** user sign in */
    public static void c(String uid) {
        userId = uid;
    }

    /** custom event */
    public static void a(String eventId, Map<String, String> params) {
        record("event:" + eventId + new HashMap<>(params == null ? new HashMap<String, String>() : params));
    }

    /** page begin */
    public static void a(String page) {
        record("page_begin:" + page);
    }

    /** page end */
    public static void b(String page) {
        record("page_end:" + page);
    }

    private static void record(String what) {
        if (appKey == null) {
            return;
        }
        records.add(what + " user=" + userId);
        if (debug) {
            Log.d("Lotuseed", what);
        }
    }
}
