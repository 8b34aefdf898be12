/*
 * Wraps an ACache, built from the application context, behind a lazily created shared instance
 * with synchronized string reads and writes.
 */
package com.selravo.usercenter.cache;

import android.content.Context;
import android.text.TextUtils;

import com.lanrovan.wjz.cache.ACache;

/**
 * 本地缓存管理类
 */
public class CacheManager {

    private ACache cache;
    /**
     * Created on the first getInstance call, and later calls return it whatever Context they pass.
     */
    private static CacheManager instance;

    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                instance = new CacheManager(context);
            }
        }
        return instance;
    }

    public CacheManager(Context context) {
        try {
            // If ACache.get throws, cache stays null. putString then does nothing, and getString
            // returns an empty string.
            cache = ACache.get(context.getApplicationContext());
        } catch (Exception e) {
        }
    }

    public synchronized void putString(String key, String value) {
        if (!TextUtils.isEmpty(key) && cache != null) {
            cache.put(key, value);
        }
    }

    public synchronized String getString(String key) {
        return cache == null ? "" : cache.getAsString(key);
    }
}
