/*
 * Holds the parameters of a route: a map of single string values and an optional JSON content
 * string, which getString and getJson join on each read. The content is parsed again on every call
 * and never cached.
 */
package com.lanrovan.android.neutron.router;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of a route: single values (from the url query or set by the router) and a JSON
 * content string; the JSON view merges both, single values winning.
 */
public class Params {
    private final Map<String, String> map = new HashMap<>();
    private String content;

    public void put(String key, String value) {
        map.put(key, value);
    }

    public String get(String key, String defaultValue) {
        String value = map.get(key);
        return value == null ? defaultValue : value;
    }

    /**
     * A single value, else the content's top-level value of that key, else the default.
     */
    public String getString(String key, String defaultValue) {
        String value = map.get(key);
        if (value != null) {
            return value;
        }
        JSONObject json = contentJson();
        // A JSON null in the content counts as absent, and a nested object or array comes back as
        // its JSON text.
        return json.has(key) && !json.isNull(key) ? json.optString(key) : defaultValue;
    }

    public void putContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public String getJson() {
        JSONObject json = contentJson();
        try {
            // Map entries are put after the content is parsed, so content {"a":"1","b":"2"} with
            // a=3 gives {"a":"3","b":"2"}.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException ignore) {
        }
        return json.toString();
    }

    public String getData() {
        return getJson();
    }

    public String serialize() {
        return getJson();
    }

    private JSONObject contentJson() {
        // Content that is not an object, such as an array, or that fails to parse, reads as an
        // empty object.
        if (content != null && content.trim().startsWith("{")) {
            try {
                return new JSONObject(content);
            } catch (JSONException ignore) {
            }
        }
        return new JSONObject();
    }

    @Override
    public String toString() {
        return "Params" + map + (content == null ? "" : " content=" + content);
    }
}
