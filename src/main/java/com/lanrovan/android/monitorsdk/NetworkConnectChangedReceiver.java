/*
 * On a connectivity broadcast, if monitoring is switched on and initialised, tells ACRA's error
 * reporter that a network is connected, provided ACRA is initialised. Disconnects, a null active
 * network and any thrown error are ignored.
 */
package com.lanrovan.android.monitorsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanrovan.android.monitorsdk.crash.ACRA;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!MonitorSDK.sIsOpen) {
			return;
		}
		if (!MonitorSDK.sIsInit){
			return;
		}
		try {
			ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectMgr != null) {
				NetworkInfo info = connectMgr.getActiveNetworkInfo();
				if (info != null) {
					if (info.isConnected() && ACRA.isInitialised()) {
						ACRA.getErrorReporter().notifyNetChanage();
					}
				}
			}
		} catch (Throwable e) {
		}
	}

}
