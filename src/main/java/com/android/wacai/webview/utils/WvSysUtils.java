/*
 * Ready means the app's cache dir exists, or can be made, and is writable. isEnvironmentReady
 * gives the same answer as isAvailable.
 */
package com.android.wacai.webview.utils;

import android.content.Context;

import java.io.File;

/**
 * Whether the pickers can keep the files they hand to the page.
 */
public class WvSysUtils {
    public static boolean isAvailable(Context context) {
        File dir = context.getCacheDir();
        return dir != null && (dir.exists() || dir.mkdirs()) && dir.canWrite();
    }

    public static boolean isEnvironmentReady(Context context) {
        return isAvailable(context);
    }
}
