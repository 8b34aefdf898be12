/*
 * One shared collector reads build, locale, display and settings values into a JSON object, hashes
 * the stable ones into a local id and keeps that id in private preferences. start stores the local
 * id only when none is stored yet, then posts all attributes to the server on a background thread
 * and overwrites the id with the server's answer when one comes. attach, called by the launcher,
 * supplies the context; without it the SDK manager's context is used, and with neither, start does
 * nothing and getDeviceFingerprint returns an empty string.
 */
package com.lanrovan.android.lib.devicefingerprint;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lanrovan.android.lib.devicefingerprint.remote.handle.DFStringResponseHandle;
import com.lanrovan.android.lib.devicefingerprint.remote.response.DFResult;
import com.lanrovan.android.lib.devicefingerprint.rxpermission.RxPermissions;
import com.lanrovan.android.lib.devicefingerprint.util.DFGsonUtil;
import com.lanrovan.lib.common.sdk.SDKManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Collects device attributes, derives a stable fingerprint id from them and registers them with
 * the fingerprint server; the server's id replaces the local one when it answers.
 */
public class DeviceFingerprintCollector {

    static final String FINGERPRINT_URL = "https://df.example/api/device/fingerprint";
    private static final String PREFS = "device_fingerprint";
    private static final String KEY_ID = "df_id";
    /**
     * getRiskApps reports only those of these packages that are installed.
     */
    private static final String[] RISK_PACKAGES = {
            "eu.chainfire.supersu", "com.topjohnwu.magisk", "com.koushikdutta.superuser",
            "de.robv.android.xposed.installer", "org.lsposed.manager", "com.saurik.substrate"};

    private static final DeviceFingerprintCollector instance = new DeviceFingerprintCollector();

    private Context context;
    /**
     * Disabled by default, so the permission-gated field is left out until start receives an
     * enabled config.
     */
    private DFPermissionConfig permissionConfig = new DFPermissionConfig.Builder().build();

    public static DeviceFingerprintCollector getInstance() {
        return instance;
    }

    void attach(Context context) {
        // Keeps the application context, so this long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    private Context context() {
        // The fallback may also be null, which every caller checks for.
        return context != null ? context : SDKManager.getInstance().getContext();
    }

    /**
     * Stores the local id at once and registers with the server on a background thread.
     */
    public Thread start(DFPermissionConfig config) {
        // A null config keeps the current one, so DFNeutronService's start(null) doesn't reset a
        // config the host enabled.
        if (config != null) {
            permissionConfig = config;
        }
        final Context ctx = context();
        if (ctx == null) {
            // Without any context nothing is stored and no thread starts; the caller gets null
            // instead of a thread.
            return null;
        }
        // Collected on the caller's thread so that one snapshot feeds both the local id and the
        // server post.
        final JSONObject info = collectDeviceInfo();
        SharedPreferences prefs = prefs(ctx);
        // An existing id, local or from the server, is kept, so the id stays stable across starts;
        // only the server answer below may replace it.
        if (!prefs.contains(KEY_ID)) {
            prefs.edit().putString(KEY_ID, localId(info)).commit();
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or empty answer leaves the stored id as it was.
                String serverId = register(info);
                if (!TextUtils.isEmpty(serverId)) {
                    prefs(ctx).edit().putString(KEY_ID, serverId).commit();
                }
            }
        }, "df-collector");
        thread.start();
        return thread;
    }

    public String getDeviceFingerprint() {
        Context ctx = context();
        // An empty string means there is no id yet or no context.
        return ctx == null ? "" : prefs(ctx).getString(KEY_ID, "");
    }

    void clear() {
        Context ctx = context();
        if (ctx != null) {
            // Clears the whole preferences file, so the next start derives and stores a fresh
            // local id.
            prefs(ctx).edit().clear().commit();
        }
    }

    public JSONObject collectDeviceInfo() {
        JSONObject info = new JSONObject();
        Context ctx = context();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("board", Build.BOARD);
            info.put("hardware", Build.HARDWARE);
            info.put("fingerprint", Build.FINGERPRINT);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("release", Build.VERSION.RELEASE);
            info.put("locale", Locale.getDefault().toString());
            info.put("timezone", TimeZone.getDefault().getID());
            // rooted only checks for su binaries at three fixed paths.
            info.put("rooted", isRooted());
            // Without a context, the fields read through it are left out, so localId then hashes
            // an empty androidId.
            if (ctx != null) {
                info.put("androidId", Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
                DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
                info.put("screen", metrics.widthPixels + "x" + metrics.heightPixels + "@" + metrics.densityDpi);
                info.put("packageName", ctx.getPackageName());
                // hostDeviceId is added only when the config allows it and RxPermissions counts
                // the permission as granted, from a recorded request answer or otherwise from the
                // platform check.
                if (permissionConfig.isEnabled() && RxPermissions.getInstance(ctx).isGranted(Manifest.permission.READ_PHONE_STATE)) {
                    info.put("hostDeviceId", SDKManager.getInstance().getDeviceId());
                }
            }
        } catch (JSONException ignore) {
        }
        // Returned even after a JSON error, holding the fields put before it.
        return info;
    }

    /**
     * Installed packages of known root and hook tools.
     */
    public JSONArray getRiskApps() {
        JSONArray result = new JSONArray();
        Context ctx = context();
        if (ctx == null) {
            return result;
        }
        PackageManager manager = ctx.getPackageManager();
        for (String name : RISK_PACKAGES) {
            try {
                // The lookup throws NameNotFoundException for a package that isn't installed,
                // which just skips it.
                ApplicationInfo app = manager.getApplicationInfo(name, 0);
                result.put(app.packageName);
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }
        return result;
    }

    private static boolean isRooted() {
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * SHA-256 of the attributes that stay the same for one device.
     */
    static String localId(JSONObject info) {
        // Only five fields feed the hash, joined with | so every field keeps its position even
        // when empty; e.g. a missing androidId gives a string that starts with |. Locale, timezone
        // and screen are left out, so changing them does not change the id.
        String stable = info.optString("androidId") + "|" + info.optString("brand") + "|" + info.optString("model")
                + "|" + info.optString("hardware") + "|" + info.optString("fingerprint");
        try {
            // The UTF-8 bytes of the joined string are hashed and written as 64 lower-case hex
            // characters.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(stable.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any digest or encoding failure gives an empty id.
            return "";
        }
    }

    /**
     * The id the server gives for the posted attributes, or null.
     */
    private static String register(JSONObject info) {
        HttpURLConnection connection = null;
        try {
            // The URL is resolved through the SDKManager class in
            // com.lanrovan.android.SDKManager.sdk, not the one context() uses.
            String url = com.lanrovan.android.SDKManager.sdk.SDKManager.resolveUrl(FINGERPRINT_URL);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(info.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 counts as no answer.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            // The body is parsed by the string response handle, then read as a DFResult whose data
            // is the id; data is returned only when the code is 0.
            DFResult<String> result = DFGsonUtil.fromJsonResult(new DFStringResponseHandle().parsing(body.toByteArray()), String.class);
            return result != null && result.isSuccess() ? result.data : null;
        } catch (Exception e) {
            // Network, parse and stream errors all become null, so start keeps the id already
            // stored.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
