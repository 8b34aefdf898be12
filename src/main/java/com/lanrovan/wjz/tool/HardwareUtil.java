package com.lanrovan.wjz.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * 硬件工具类
 */
public class HardwareUtil {


    /**
     * This runs once when the class is first loaded.
     */
    private static final String androidDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android";

    private HardwareUtil() {

    }


    public final static String getVersionName(Context context) {
        String strVersion = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    0);
            if (null != pi) {
                strVersion = pi.versionName;
                // A null or empty versionName becomes an empty string, and so does a failed
                // lookup.
                if (null == strVersion || 0 >= strVersion.length()) {
                    strVersion = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strVersion;
    }
}
