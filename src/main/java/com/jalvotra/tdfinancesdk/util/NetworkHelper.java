/*
 * Reports whether the device has a usable connection, using the connectivity system service from
 * the SDK's shared application context.
 */
package com.jalvotra.tdfinancesdk.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalvotra.tdfinancesdk.LanrovanFinanceSdkEnv;

public abstract class NetworkHelper {
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) LanrovanFinanceSdkEnv.getAppContext().getSystemService("connectivity");
        if(connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network yields false, as does one that is not both available and
            // connected.
            return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
        }
        else {
            return false;
        }
    }
}
