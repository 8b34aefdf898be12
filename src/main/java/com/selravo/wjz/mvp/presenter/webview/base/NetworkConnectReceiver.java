/*
 * Turns each connectivity-change broadcast into an event built by EventBuilder that reports
 * whether the device is now connected. Broadcasts with any other action are ignored.
 */
package com.selravo.wjz.mvp.presenter.webview.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.tool.NetworkUtil;

public class NetworkConnectReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkConnectReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // TextUtils.equals is null-safe, so a broadcast with no action falls through without
        // posting anything.
        if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The state is read fresh through NetworkUtil instead of from the intent extras.
            boolean isConnected = NetworkUtil.isNetworkConnected(context);
            LogUtil.tag(TAG).i("==> current network state is " + (isConnected ? "connected" : "disconnected"));
            // Event code 1: connected, 0: disconnected
            if (isConnected) {
                EventBuilder.getInstance().buildEvent(1, null).post2();
            } else {
                EventBuilder.getInstance().buildEvent(0, null).post2();
            }
        }
    }
}
