/*
 * Answers whether the active network is a connected Wi-Fi link, using the context held by
 * SDKManager.
 */
package com.lanrovan.android.rn.bridge.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanrovan.lib.common.sdk.SDKManager;

public class NetUtils {

    public static boolean isWifiConnected() {
        Context context = SDKManager.getInstance().getContext();
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when there is no context, no connectivity service or no active network, so callers
        // need no null checks.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Same answer as isWifiConnected.
     */
    public static boolean isWifi() {
        return isWifiConnected();
    }
}
