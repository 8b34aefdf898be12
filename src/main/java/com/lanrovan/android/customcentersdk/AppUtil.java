/*
 * Package-level helpers that read the platform id from the SDK manager and the app's version name
 * from the package manager.
 */
package com.lanrovan.android.customcentersdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lanrovan.lib.common.sdk.SDKManager;

class AppUtil {

    /**
     * The platform id the host gave the SDK manager.
     */
    static int getPlatform(Context context) {
        // The context argument is not used; the value comes from SDKManager alone.
        return SDKManager.getInstance().getPlatform();
    }

    static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
