/*
 * Static entry point that saves log messages. A non-empty message is wrapped in an MLog and handed
 * to the MLogStoreMgr singleton, using the context held by SDKManager.
 */
package com.lanrovan.android.logsdk;

import android.text.TextUtils;

import com.lanrovan.android.logsdk.model.MLog;
import com.lanrovan.android.logsdk.store.MLogStoreMgr;
import com.lanrovan.lib.common.sdk.SDKManager;

public class LogSDK {
    private static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void saveLog(int level,String message){
        // Null or empty messages are dropped without being stored.
        if (!TextUtils.isEmpty(message)){

            MLog mLog = new MLog(message);

            MLogStoreMgr.getInstance(SDKManager.getInstance().getContext()).addLog(mLog);
        }
    }
}
