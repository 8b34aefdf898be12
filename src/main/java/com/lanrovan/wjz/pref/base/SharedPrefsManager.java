/*
 * Wraps one SharedPreferences file and writes each value with commit, so a put or remove2 has
 * finished writing to disk when it returns. On writes the value's runtime type picks the typed
 * putter, and on reads the default value's type picks the typed getter. A lazily created shared
 * instance is available, but callers may also construct their own, as UserCookiePrefs does with
 * the default file name.
 */
package com.lanrovan.wjz.pref.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 管理Shared文件
 */
public class SharedPrefsManager {

    private static SharedPrefsManager instance;

    /**
     * The first call fixes the file name, and later calls get the same instance even when they
     * pass another filename.
     */
    public static SharedPrefsManager getInstance(Context context, String filename){
        if (instance == null){
            synchronized (SharedPrefsManager.class){
                if (instance == null){
                    instance = new SharedPrefsManager(context, filename);
                }
            }
        }

        return instance;
    }

    private Context context;
    private SharedPreferences preferences;

    public SharedPrefsManager(Context context) {

        this(context, "userinfo_filename");
    }

    public SharedPrefsManager(Context context, String filename) {
        this.context = context;
        this.preferences = this.context.getSharedPreferences(filename, Context.MODE_PRIVATE);
    }

    /**
     * Strings, Integers, Booleans, Floats and Longs keep their type, and any other non-null object
     * is stored as its toString text; null writes nothing, although commit still runs.
     */
    public void put(String key, Object object) {

        SharedPreferences.Editor editor = preferences.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (null != object){
            editor.putString(key, object.toString());
        }
        editor.commit();
    }

    public <T> T get(String key, T defaultObject) {

        return (T) readValue(key, defaultObject);
    }

    /**
     * A null default, or one of another type such as a Double, returns null without reading the
     * file; a key stored under a different type makes SharedPreferences throw ClassCastException.
     */
    private Object readValue(String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return preferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return preferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return preferences.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    public void remove2(String key) {

        preferences.edit().remove(key).commit();
    }
}
