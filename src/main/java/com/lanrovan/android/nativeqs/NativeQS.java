/*
 * Turns a url query into a JSON object: parse splits on '&' and decodes each name and value, and
 * put walks bracketed names recursively to build nested objects and arrays. stringify goes the
 * other way, for a flat object only.
 */
package com.lanrovan.android.nativeqs;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Query string to JSON, qs style: "a=1&b[c]=2&d[]=3&d[]=4" gives {"a":"1","b":{"c":"2"},"d":["3","4"]}.
 * Names and values are url-decoded; a repeated plain name keeps its last value.
 */
public class NativeQS {

    public static JSONObject parse(String query) {
        JSONObject result = new JSONObject();
        if (TextUtils.isEmpty(query)) {
            return result;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            // A pair with no '=' gets an empty value, so "flag" gives {"flag":""}; '+' becomes a
            // space before decoding, so an encoded %2B stays a plus.
            int eq = pair.indexOf('=');
            String name = Uri.decode((eq < 0 ? pair : pair.substring(0, eq)).replace('+', ' '));
            String value = eq < 0 ? "" : Uri.decode(pair.substring(eq + 1).replace('+', ' '));
            try {
                put(result, name, value);
            } catch (JSONException ignore) {
            }
        }
        return result;
    }

    private static void put(JSONObject target, String name, String value) throws JSONException {
        int open = name.indexOf('[');
        // Brackets count only with text before '[' and a closing ']' at the end, so "[x]=1" and
        // "a[b=1" are stored under their whole name.
        if (open <= 0 || !name.endsWith("]")) {
            target.put(name, value);
            return;
        }
        String head = name.substring(0, open);
        int close = name.indexOf(']', open);
        String key = name.substring(open + 1, close);
        // For "a[b][c]" head is "a", key is "b" and rest is "[c]", so the recursion below puts
        // "b[c]" into the child object of a.
        String rest = name.substring(close + 1);
        if (key.isEmpty()) {
            // A head that already holds an object gives null here and is replaced by a new array;
            // the object branch replaces an array the same way.
            JSONArray array = target.optJSONArray(head);
            if (array == null) {
                array = new JSONArray();
                target.put(head, array);
            }
            array.put(value);
            return;
        }
        JSONObject child = target.optJSONObject(head);
        if (child == null) {
            child = new JSONObject();
            target.put(head, child);
        }
        put(child, key + rest, value);
    }
    /**
     * A nested value is written as its JSON text, so parsing the result does not rebuild the
     * nesting.
     */
    public static String stringify(JSONObject o) { StringBuilder b = new StringBuilder(); java.util.Iterator<String> k = o.keys(); while (k.hasNext()) { String n = k.next(); if (b.length() > 0) b.append("&"); b.append(android.net.Uri.encode(n)).append("=").append(android.net.Uri.encode(o.optString(n))); } return b.toString(); }
}
