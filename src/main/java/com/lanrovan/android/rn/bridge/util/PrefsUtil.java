/*
 * Reads and writes booleans in the private "rn_bridge" preferences file.
 */
package com.lanrovan.android.rn.bridge.util;

import android.content.Context;

public class PrefsUtil {

    private static final String PREFS = "rn_bridge";

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit writes synchronously, so the value is on disk when this returns; its success
        // result is dropped.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
