/*
 * Static device and package queries, with a private constructor so the class is not instantiated;
 * the one public method reads the app's version name. A nested PhoneStateListener reacts to cell
 * location and signal strength callbacks once it is registered with the telephony service.
 */
package com.lanrovan.wjz.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

/**
 * 硬件工具类
 */
public class HardwareUtil {


    /**
     * Built when the class loads, from the external storage root plus /Android.
     */
    private static final String androidDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android";

    private HardwareUtil() {

    }


    /**
     * Returns an empty string instead of null when the package info has no version name or when
     * any exception occurs.
     */
    public final static String getVersionName(Context context) {
        String strVersion = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    0);
            if (null != pi) {
                strVersion = pi.versionName;
                if (null == strVersion || 0 >= strVersion.length()) {
                    strVersion = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strVersion;
    }

    static final class CellStateListener extends PhoneStateListener {
        CellStateListener() {
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            // GSM locations give a cell id and CDMA locations a base station id; other location
            // types are ignored.
            if (location instanceof GsmCellLocation) {
                int cellId = ((GsmCellLocation) location).getCid();
            } else if (location instanceof CdmaCellLocation) {
                int cellId = ((CdmaCellLocation) location).getBaseStationId();
            }
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // GSM信号强度
            int asu = signalStrength.getGsmSignalStrength();
            // Converts GSM ASU to dBm as -113 + 2 × ASU, so ASU 10 gives -93 dBm.
            int gsmDbm = -113 + 2 * asu;
        }
    }
}
