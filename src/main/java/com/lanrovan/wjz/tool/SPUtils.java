/*
 * Key-value store over a named SharedPreferences file, fetched again from the context on each
 * call. Like SharedPrefsManager it picks the typed put and get by runtime type, but it writes
 * through applyEditor. Its default file name matches SharedPrefsManager's, so both classes see the
 * same keys unless another name is given. One shared instance is created lazily from the
 * application context, and callers can also construct their own.
 */
package com.lanrovan.wjz.tool;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SharedPreferences辅助工具类
 */
public class SPUtils {

    private static SPUtils instance;

    public static SPUtils getInstance(Context context) {
        if (instance == null){
            synchronized (SPUtils.class){
                if (instance == null){
                    instance = new SPUtils(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Shares the single instance with getInstance, so whichever of the two runs first fixes the
     * file name and any later prefsName is ignored.
     */
    public static SPUtils getInstanceWithName(Context context, String prefsName) {
        if (instance == null){
            synchronized (SPUtils.class){
                if (instance == null){
                    instance = new SPUtils(context.getApplicationContext(), prefsName);
                }
            }
        }
        return instance;
    }

    private Context context;

    private String prefsName = "userinfo_filename";

    public SPUtils(Context context) {

        this.context = context;
    }

    public SPUtils(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    /**
     * Non-null values of other types are stored as their toString text; null writes nothing,
     * though the empty edit is still applied.
     */
    public void put(String key, Object object) {

        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName
                , Context.MODE_PRIVATE).edit();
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
        applyEditor(editor);
    }

    public <T> T get(String key, T defaultObject) {

        return (T) readValue(key, defaultObject);
    }

    /**
     * A null default, or one of an unsupported type, returns null; for example, getLong(key, null)
     * always yields null even when a long is stored.
     */
    private Object readValue(String key, Object defaultObject) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName
                , Context.MODE_PRIVATE);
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

    /**
     * Looked up once for each instance, when it is constructed.
     */
    private final Method applyMethod = findApplyMethod();

    private Method findApplyMethod() {
        try {
            Class cls = SharedPreferences.Editor.class;
            return cls.getMethod("apply");
        } catch (NoSuchMethodException unused) {
        }

        return null;
    }

    /**
     * apply queues the disk write and returns at once, while commit writes before returning;
     * commit runs only when apply was not found or its reflective call threw.
     */
    public void applyEditor(SharedPreferences.Editor editor) {
        if (applyMethod != null) {
            try {
                applyMethod.invoke(editor);
                return;
            } catch (IllegalArgumentException ex) {
            } catch (IllegalAccessException ex) {
            } catch (InvocationTargetException ex) {
            }
        }
        editor.commit();
    }

    public void remove(String key) {
        applyEditor(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().remove(key));
    }

    /**
     * Reports presence whatever type the stored value has.
     */
    public boolean contains(String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).contains(key);
    }

    /**
     * Typed wrappers around get and put; the default's type still decides which getter runs.
     */
    public String getString(String key, String defaultValue) {
        return get(key, defaultValue);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public Long getLong(String key, Long defaultValue) {
        return get(key, defaultValue);
    }

    public void putLong(String key, Long value) {
        put(key, value);
    }
}
