/*
 * Keeps boolean flags in a map keyed by string; reading a key that was never set returns the
 * default the caller passes in.
 */
package com.android.wacai.webview;

import java.util.HashMap;
import java.util.Map;

public class DataStore {

    private Map<String, Object> values = new HashMap<>();

    public void setBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        return values.containsKey(key) ? ((Boolean) values.get(key)) : def;
    }
}
