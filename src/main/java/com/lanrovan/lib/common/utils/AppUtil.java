/*
 * Reads this app's own manifest meta-data and returns the market code as a string, whatever type
 * the manifest stored it as; a package name that can't be found surfaces as the checked exception,
 * not as null.
 */
package com.lanrovan.lib.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppUtil {

    /** The manifest meta-data that holds the app's market code. */
    public static final String MARKET_CODE_KEY = "MarketCode";

    /**
     * The market code the manifest gives, or null when it gives none.
     */
    public static String getMarketCode(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // A missing meta-data bundle and a missing key both give null, so callers need only one
        // check.
        if (info.metaData == null || info.metaData.get(MARKET_CODE_KEY) == null) {
            return null;
        }
        // A numeric code written in the manifest comes back as a number.
        return String.valueOf(info.metaData.get(MARKET_CODE_KEY));
    }
}
