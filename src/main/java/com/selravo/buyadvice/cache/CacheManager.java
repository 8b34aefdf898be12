/*
 * Wraps an ACache store behind synchronized put and get methods. It also holds a separate
 * in-memory string, guarded by the same instance lock.
 */
package com.selravo.buyadvice.cache;

import android.content.Context;
import android.text.TextUtils;

import com.lanrovan.wjz.cache.ACache;

/**
 * 类说明：应用Acache的数据缓存管理
 * */
public class CacheManager {
    private static CacheManager instance;

    private ACache aCache;

    /**
     * This value is held only in memory and is never written to ACache.
     */
    private String cachedValue;

    public synchronized String getCachedValue() {
        return cachedValue;
    }

    public synchronized void setCachedValue(String cachedValue) {
        this.cachedValue = cachedValue;
    }

    public static CacheManager getInstance(Context context) {
        if(instance==null){
            synchronized (CacheManager.class){
                instance = new CacheManager(context);
            }
        }

        return instance;
    }

    public CacheManager(Context context) {
        // If ACache.get throws, aCache stays null: put then does nothing and get returns an empty
        // string.
        try {
            aCache = ACache.get(context.getApplicationContext());
        } catch (Exception ignore) {

        }
    }

    public synchronized void put(String key, String value) {
        // Null or empty keys are dropped silently.
        if(TextUtils.isEmpty(key)){
            return;
        }

        if (aCache != null) {
            aCache.put(key, value);
        }
    }

    public synchronized String get(String key) {
        if (aCache == null) {
            return "";
        } else {
            return aCache.getAsString(key);
        }
    }
}
