/*
 * Gates Android debug and error logging behind two switches, the SDK extractor's debug mode and
 * the static enabled flag. When either is off, nothing is written and 0 is returned instead of the
 * byte count that android.util.Log reports.
 */
package com.lanrovan.android.logsdk.utils;

import com.lanrovan.lib.common.sdk.SDKManager;

public class Log{
    public static boolean enabled = true;
    private Log(){}

    public static int logDebug(String moduleName, String msg){
        int result = 0;
        if(SDKManager.getInstance().getExtractor().isDebugMode() && enabled) {
            result = android.util.Log.d(moduleName, msg);
        }
        return result;
    }

    public static int d(String moduleName, String msg){
        return logDebug(moduleName, msg);
    }

    public static int logError(String moduleName, String msg){
        int result = 0;
        if(SDKManager.getInstance().getExtractor().isDebugMode() && enabled) {
            result = android.util.Log.e(moduleName, msg);
        }
        return result;
    }
}
