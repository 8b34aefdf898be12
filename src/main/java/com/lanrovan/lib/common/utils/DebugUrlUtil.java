/*
 * Saves and loads a map of names to addresses in one private preferences file. Saving writes each
 * entry over any earlier value of the same key, and loading returns every stored entry as a
 * string.
 */
package com.lanrovan.lib.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the debug server addresses set on ActivitySetDebugUrl.
 */
public class DebugUrlUtil {

    private static final String PREFS_NAME = "lanrovan_debug_url";

    public static void saveDebugUrl(Context context, Map<String, String> debugUrl) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : debugUrl.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // commit writes before returning, so a getDebugUrl right after sees the new values; keys
        // not in the map are kept, not cleared.
        editor.commit();
    }

    public static Map<String, String> getDebugUrl(Context context) {
        Map<String, String> result = new LinkedHashMap<>();
        for (Map.Entry<String, ?> entry : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getAll().entrySet()) {
            // String.valueOf turns any non-string value stored under the same file into readable
            // text.
            result.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return result;
    }
}
