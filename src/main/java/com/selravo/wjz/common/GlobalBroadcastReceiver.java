/*
 * Registers itself with the intent filter supplied by a BroadcastFilter and forwards each received
 * intent to that same filter's onReceive, so one object defines both matching and handling.
 */
package com.selravo.wjz.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selravo.wjz.custom_interface.BroadcastFilter;

/**
 * 全局的BroadcastReceiver，统一注册的的receiver,能够处理任意类型的broadcast
 *
 */

public class GlobalBroadcastReceiver extends BroadcastReceiver {

    private BroadcastFilter filter;

    public GlobalBroadcastReceiver(Context context, BroadcastFilter filter) {
        // A null filter leaves the receiver unregistered, and onReceive then drops every
        // broadcast.
        if (filter != null) {
            context.registerReceiver(this, filter.getFilter());
            this.filter = filter;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (filter != null) {
            filter.onReceive(intent);
        }
    }
}
