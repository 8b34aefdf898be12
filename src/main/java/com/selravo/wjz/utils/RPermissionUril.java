/*
 * Checks and requests Android runtime permissions for the camera, storage, audio recording, phone
 * state and location. Most methods cast the context to Base and use its checkPermission and
 * requestSystemPermissions, so they need a context of that type, otherwise the cast throws
 * ClassCastException. The Compat variants go straight to ContextCompat and ActivityCompat instead.
 * Storage and location count as granted only when both of their permissions are held, and the
 * request methods ask only for the ones still missing.
 */
package com.selravo.wjz.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.selravo.wjz.basicres.base.Base;

import java.util.ArrayList;
import java.util.List;

public class RPermissionUril {

    /**
     * The context must be a Base; any other Context throws ClassCastException.
     */
    public static boolean hasCameraPermission(Context context) {
        return ((Base) context).checkPermission(android.Manifest.permission.CAMERA);
    }

    public static void requestCameraPermission(Context cxt, int requestCode) {
        ((Base) cxt).requestSystemPermissions(new String[]{android.Manifest.permission.CAMERA}, requestCode);
    }

    /**
     * True only when both read and write storage permissions are granted.
     */
    public static boolean hasStoragePermission(Context cxt) {
        return ((Base) cxt).checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) &&
                ((Base) cxt).checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Works with any Context because it uses ContextCompat.checkSelfPermission directly.
     */
    public static boolean hasStoragePermissionCompat(Context cxt) {
        return hasPermission(cxt, android.Manifest.permission.READ_EXTERNAL_STORAGE) &&
                hasPermission(cxt, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasPermission(Context context, String perm) {
        return ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only missing permissions are listed. The list is always created, so requestSystemPermissions
     * is called every time, with an empty array when nothing is missing.
     */
    public static void requestStoragePermissions(Context cxt, int requestCode) {
        List<String> reqPerms = new ArrayList<>();
        if (!((Base) cxt).checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            reqPerms.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!((Base) cxt).checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            reqPerms.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (reqPerms != null) {
            ((Base) cxt).requestSystemPermissions(reqPerms.toArray(new String[reqPerms.size()]), requestCode);
        }
    }

    public static void requestStoragePermissionsCompat(Context cxt, int requestCode) {
        List<String> reqPerms = new ArrayList<>();
        if (!hasPermission(cxt, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            reqPerms.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!hasPermission(cxt, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            reqPerms.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The request is issued only when the context is an Activity; otherwise nothing is asked.
        if (cxt instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) cxt, reqPerms.toArray(new String[reqPerms.size()]), requestCode);
        }
    }

    public static boolean hasRecordAudioPermission(Context cxt) {
        return ((Base) cxt).checkPermission(android.Manifest.permission.RECORD_AUDIO);
    }

    public static void requestRecordAudioPermission(Context cxt, int requestCode) {
        ((Base) cxt).requestSystemPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, requestCode);
    }

    public static boolean hasPhoneStatePermission(Context cxt) {
        return ((Base) cxt).checkPermission(android.Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * True only when both coarse and fine location are granted.
     */
    public static boolean hasLocationPermission(Context cxt) {
        return ((Base) cxt).checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                ((Base) cxt).checkPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Like requestStoragePermissions, this asks only for missing permissions and always calls
     * requestSystemPermissions.
     */
    public static void requestLocationPermission(Context cxt, int requestCode) {

        List<String> reqPerms = new ArrayList<>();
        if (!((Base) cxt).checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            reqPerms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (!((Base) cxt).checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            reqPerms.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (reqPerms != null) {
            ((Base) cxt).requestSystemPermissions(reqPerms.toArray(new String[reqPerms.size()]), requestCode);
        }
    }
}
