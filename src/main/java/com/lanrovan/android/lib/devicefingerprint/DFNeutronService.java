/*
 * Exposes the fingerprint collector to the neutron router through methods marked with Target ids;
 * each method reports through the callback, onDone with a JSON string or onError with a
 * NeutronError of code 1. The activity and params arguments are not used.
 */
package com.lanrovan.android.lib.devicefingerprint;

import android.app.Activity;
import android.text.TextUtils;

import com.lanrovan.android.neutron.annotation.Target;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.NeutronError;
import com.lanrovan.android.neutron.router.Params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fingerprint SDK's router services; each answers a JSON text.
 */
public class DFNeutronService {

    @Target("device-fingerprint_getDeviceId_1499170797023_1")
    public void getDeviceId(Activity activity, Params params, INeutronCallBack callBack) {
        String id = DeviceFingerprintCollector.getInstance().getDeviceFingerprint();
        // With no stored id, a collection is started and the caller gets an error at once instead
        // of waiting; start stores the local id before it returns when a context exists, so a
        // repeated call finds it.
        if (TextUtils.isEmpty(id)) {
            // Passing null keeps whatever permission config is already set.
            DeviceFingerprintCollector.getInstance().start(null);
            callBack.onError(new NeutronError(1, "device fingerprint not ready"));
            return;
        }
        try {
            callBack.onDone(new JSONObject().put("deviceId", id).toString());
        } catch (JSONException e) {
            callBack.onError(new NeutronError(1, e.getMessage()));
        }
    }

    @Target("device-fingerprint_getRiskApps_1499171612886_1")
    public void getRiskApps(Activity activity, Params params, INeutronCallBack callBack) {
        try {
            callBack.onDone(new JSONObject().put("riskApps", DeviceFingerprintCollector.getInstance().getRiskApps()).toString());
        } catch (JSONException e) {
            callBack.onError(new NeutronError(1, e.getMessage()));
        }
    }

    @Target("device-fingerprint_getDeviceInfo_1499171698008_1")
    public void getDeviceInfo(Activity activity, Params params, INeutronCallBack callBack) {
        // Has no error path, since collectDeviceInfo swallows its own JSON errors and returns a
        // possibly partial object.
        callBack.onDone(DeviceFingerprintCollector.getInstance().collectDeviceInfo().toString());
    }
}
