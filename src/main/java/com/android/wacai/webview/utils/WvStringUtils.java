/*
 * Converts between Bundles and JSON text and escapes strings for JavaScript literals.
 */
package com.android.wacai.webview.utils;

import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class WvStringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * A null bundle gives "{}"; values that JSON cannot hold are written as their text.
     */
    public static String bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    // A key whose put fails is skipped, so one bad value does not lose the rest.
                    json.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (JSONException ignore) {
                }
            }
        }
        return json.toString();
    }

    /**
     * Every value goes in as a string, the form the pages' results are read in.
     */
    public static Bundle jsonToBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Numbers, nested objects and arrays become their JSON text, and a JSON null
                // becomes the text null.
                bundle.putString(key, json.optString(key));
            }
        }
        return bundle;
    }

    /**
     * Escapes text for a single- or double-quoted JavaScript string literal.
     */
    public static String escapeJs(String src) {
        if (src == null) {
            return "";
        }
        // The backslash is replaced first so the escapes added later are not doubled: a'b becomes
        // a\'b. U+2028 and U+2029 are escaped because they end a line inside older JavaScript
        // string literals.
        return src.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }
}
