/*
 * Process-wide singleton created on the first getInstance, recording for each permission whether
 * the last request was granted and whether a rationale should be shown. isGranted prefers a
 * recorded answer and asks the platform only for permissions with none, so a result from
 * onRequestPermissionsResult outranks the live check until the next result for that permission.
 * Every method locks on the instance or the class.
 */
package com.lanrovan.android.lib.devicefingerprint.rxpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the answers ShadowActivity gets to permission requests.
 */
public class RxPermissions {

    private static RxPermissions instance;

    private final Context context;
    private final Map<String, Boolean> granted = new HashMap<>();
    private final Map<String, Boolean> rationale = new HashMap<>();

    private RxPermissions(Context context) {
        // Keeps the application context so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized RxPermissions getInstance(Context context) {
        if (instance == null) {
            // Later calls ignore their context argument and return the first instance.
            instance = new RxPermissions(context);
        }
        return instance;
    }

    static synchronized boolean hasInstance() {
        return instance != null;
    }

    public synchronized void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                        boolean[] shouldShowRequestPermissionRationale) {
        // Pairs stop at the shorter of permissions and grantResults; a permission listed twice
        // keeps its last result.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            granted.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            rationale.put(permissions[i], shouldShowRequestPermissionRationale[i]);
        }
    }

    public synchronized boolean isGranted(String permission) {
        Boolean answer = granted.get(permission);
        // E.g. a recorded false wins even if the permission was granted later in system settings,
        // until a new request result arrives.
        return answer != null ? answer
                : context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
