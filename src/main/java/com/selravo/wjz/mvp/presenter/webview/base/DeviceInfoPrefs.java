/*
 * Wraps two boolean flags kept through SPUtils in the app_setting store. Both read false until
 * they are set, and DeviceFingerIdManager uses them to know whether collection has started and
 * whether the fingerprint has been reported.
 */
package com.selravo.wjz.mvp.presenter.webview.base;

import android.content.Context;

import com.selravo.wjz.op.prefs.UserSharedPrefs;
import com.lanrovan.wjz.tool.SPUtils;

public class DeviceInfoPrefs {

    private static final String TAG = UserSharedPrefs.class.getSimpleName();

    private SPUtils spUtils;

    public DeviceInfoPrefs(Context context) {
        this.spUtils = new SPUtils(context, "app_setting");
    }

    public boolean isReported() {
        return (boolean) spUtils.get("device_finger_id_reported", false);
    }

    public void setReported(boolean reported) {
        spUtils.put("device_finger_id_reported", reported);
    }

    public boolean isExecuted() {
        return (boolean) spUtils.get("device_finger_id_executed", false);
    }

    public void setExecuted(boolean executed) {
        spUtils.put("device_finger_id_executed", executed);
    }

}
