/*
 * Reads string meta-data from the application's manifest entry and memoizes non-empty values in a
 * concurrent map. The constructor loads the ApplicationInfo once with meta-data included, and
 * readMetaData checks the cache before the bundle.
 */
package com.selravo.wjz.holder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置表读取类
 */

public class ManifestHolder {
    private Context context;
    private ApplicationInfo appInfo;
    private ConcurrentHashMap<String, String> metaCache = new ConcurrentHashMap<>();

    public ManifestHolder(Context context) {
        this.context = context;
        try {
            PackageManager pm = this.context.getPackageManager();
            appInfo = pm.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String readMetaData(String metaName) {
        String metaValue = null;
        // A null or empty name returns null, and so does a missing key or an empty value; those
        // results are not cached, so they are looked up again on the next call.
        if (!TextUtils.isEmpty(metaName)) {
            if (metaCache.containsKey(metaName)) {
                metaValue = metaCache.get(metaName);
            } else {
                if (appInfo.metaData.containsKey(metaName)) {
                    // Bundle.getString returns null for a value stored under another type, which
                    // also makes this method return null.
                    Object value = appInfo.metaData.getString(metaName);
                    metaValue = value != null ? value.toString() : null;
                    if (!TextUtils.isEmpty(metaValue)) {
                        metaCache.put(metaName, metaValue);
                    }
                }
            }
        }
        return metaValue;
    }
}
