/*
 * Helpers for the hot patch SDK that share one private preferences file: request parameters for
 * the patch config server, a check that clears patches after an app upgrade, a main-process test
 * through Tinker, and a SHA-1 hex digest of a file.
 */
package com.lanrovan.android.hotpatch.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrovan.android.hotpatch.WCPatchManager;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class WCTinkerUtil {

    private static final String PREFS = "sharePreferencePatch";
    private static final String KEY_APP_VERSION = "patch_app_version";

    /**
     * What the patch config server needs to pick a patch: app version, platform and the patch in
     * use.
     */
    public static Map<String, String> getScheduleParams(Application application) {
        Map<String, String> params = new HashMap<>();
        // All three host values come from SDKManager; mc carries its market code.
        params.put("appVersion", SDKManager.getInstance().getAppVersion());
        params.put("platform", String.valueOf(SDKManager.getInstance().getPlatform()));
        params.put("mc", SDKManager.getInstance().getMarketCode());
        // An empty string is sent when no patch_version is stored.
        params.put("patchVersion", application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("patch_version", ""));
        return params;
    }

    /**
     * True once the app version differs from the one the recorded patch was made for (the app was
     * upgraded); the new version is remembered and the old patch files are removed.
     */
    public static boolean needCleanPatch(Application application) {
        SharedPreferences prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String current = SDKManager.getInstance().getAppVersion();
        String recorded = prefs.getString(KEY_APP_VERSION, null);
        // The current version is stored before the comparison, so the clean happens once per
        // upgrade: the next call sees equal versions and returns false. commit writes
        // synchronously.
        prefs.edit().putString(KEY_APP_VERSION, current).commit();
        // A first run has no recorded version, so nothing is deleted; e.g. recorded 1.2 and
        // current 1.3 deletes the patches and returns true, while 1.3 and 1.3 returns false.
        if (recorded == null || TextUtils.equals(recorded, current)) {
            return false;
        }
        WCPatchManager.getInstance().deletePatchFiles();
        return true;
    }

    public static boolean isMainProcess(Context context) {
        return ShareTinkerInternals.isInMainProcess(context);
    }

    /**
     * Lower-case hex SHA-1 of the file, or "" when it cannot be read.
     */
    public static String getShasum(String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            InputStream in = new FileInputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
            } finally {
                // The stream closes even if a read fails, before the exception reaches the catch
                // below.
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lower-case hex digits per byte, zero-padded, so a SHA-1 always gives 40
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }
}
