/*
 * Builds the map of common app and device parameters that requests carry. Each call makes a fresh
 * map. Platform and app version are fixed values, while screen size, market code and device id
 * come from shared helpers. Serial number, SD card id, Android ID and system info are added only
 * when non-empty.
 */
package com.selravo.wjz.api.util;

import android.annotation.SuppressLint;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.utils.HardwareUtil;
import com.selravo.wjz.utils.RPermissionUril;
import com.lanrovan.lib.common.sdk.SDKManager;

import java.util.HashMap;

public class ApiMethodHelper {
    /**
     * 公共参数
     */
    @SuppressLint({"ObsoleteSdkInt", "HardwareIds", "MissingPermission"})
    public static HashMap<String, String> getCommonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", "1415");
        params.put("appVer", "4.7.2");
        // Formatted as width x height, so a 1080 by 1920 screen gives "1080x1920".
        params.put("resolution", HardwareUtil.getScreenWidth(MyApplication.getInstance().getAppContext()) + "x" + HardwareUtil
                .getScreenHeight(MyApplication.getInstance().getAppContext()));
        params.put("mc", SDKManager.getInstance().getMarketCode());
        params.put("imei", SDKManager.getInstance().getDeviceId());

        // IMSI
        try {
            // IMSI is read only when the phone-state permission is granted. Any exception from the
            // lookup is printed and the key is left out, so the rest of the map is still built.
            if (RPermissionUril.hasPhoneStatePermission(MyApplication.getInstance().getAppContext())) {
                params.put("imsi", HardwareUtil.getTelephonyManager().getSubscriberId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Serial No.
        String serialNo = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            serialNo = Build.SERIAL;
        }
        if (!TextUtils.isEmpty(serialNo)) {
            params.put("serialnumber", serialNo);
        }

        // SD Card
        String sdCardId = HardwareUtil.getSdCardSerialNumber();
        if (!TextUtils.isEmpty(sdCardId)) {
            params.put("sid", sdCardId);
        }

        // Android ID
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.FROYO) {
            String androidId = Settings.System.getString(MyApplication.getInstance().getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                params.put("aid", androidId);
            }
        }

        // Mac WifiInfo
        WifiInfo wifiInfo = HardwareUtil.getWifiInfo();
        // Unlike the keys above, mac and routerMac are put even when these reads return null or an
        // empty string.
        String macAddr = wifiInfo.getMacAddress();
        params.put("mac", macAddr);

        String routerMacAddr = wifiInfo.getBSSID();
        params.put("routerMac", routerMacAddr);

        // System Info
        String buildInfo = HardwareUtil.getBuildInfo();
        if (!TextUtils.isEmpty(buildInfo)) {
            params.put("systeminfo", buildInfo);
        }

        return params;
    }


}
