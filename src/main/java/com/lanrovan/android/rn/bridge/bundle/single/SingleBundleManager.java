/*
 * Installs a downloaded bundle zip by unpacking it into a directory for the current app version,
 * recording its metadata, keeping a copy as backup, and reloading React Native. A preference flag,
 * keyed by app version, is set to false before unpacking and true only after success. An
 * interrupted install therefore leaves it false, and ensureBundleFile then re-applies the backup
 * zip. Metadata is stored as Gson JSON and read back through BundleMeta.from. installBundle fixes
 * the order: apply, then backup, then reload.
 */
package com.lanrovan.android.rn.bridge.bundle.single;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanrovan.android.rn.bridge.BundleReloadActionFactory;
import com.lanrovan.android.rn.bridge.ReactBridgeSDK;
import com.lanrovan.android.rn.bridge.bundle.IBundleEntry;
import com.lanrovan.android.rn.bridge.compat.ReactInstanceManagerCompat;
import com.lanrovan.android.rn.bridge.util.FileUtils;
import com.lanrovan.android.rn.bridge.util.ObservableHelper;
import com.lanrovan.android.rn.bridge.util.PrefsUtil;
import com.lanrovan.android.rn.bridge.vo.BundleMeta;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.lib.common.utils.FileUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action0;

public class SingleBundleManager implements IBundleEntry{
    /**
     * The key includes the app version, so a flag left by another version is ignored.
     */
    private static final String successTagKey = "__BUNDLE_SUCCESS_TAG__" + SDKManager.getInstance().getAppVersion();
    /**
     * The bundle and metadata directories are also per app version, so a version upgrade starts
     * from an empty bundle location.
     */
    private static final String bundleDir = SDKManager.getInstance().getContext().getFilesDir() +
            File.separator + "rnbundle" + File.separator + SDKManager.getInstance().getAppVersion();
    private static final String bundleInfoDir = SDKManager.getInstance().getContext().getFilesDir() +
            File.separator + "rnbundle_info" + File.separator + SDKManager.getInstance().getAppVersion();
    private static final String backupBundlePath = bundleInfoDir + "/bundle.bak";
    private static final String backupMetaPath = bundleInfoDir + "/bundle.bak.meta";
    private static final String latestMetaPath = bundleInfoDir + "/latest_bundle.meta";

    @Override
    public synchronized void ensureBundleFile() {
       // Defaults to true: when no install was ever attempted there is nothing to restore.
       boolean success = PrefsUtil.getBoolean(
                ReactBridgeSDK.getApplication(), // context
                successTagKey,   // key
                true
        );
        if (!success) {
            // If the backup zip does not exist, applyBundle does nothing and the flag stays false,
            // so the check repeats on every call.
            restoreBackup();
        }
    }

    public boolean installBundle(String zipPath, BundleMeta meta) {
        // The backup is made only after a successful unzip, so it always holds the last zip that
        // unpacked fully.
        if (applyBundle(zipPath, meta)) {
            backupBundle(zipPath, meta);
            reloadBundle();
            return true;
        }
        return false;
    }

    private boolean applyBundle(String bundle, BundleMeta meta) {
        if (new File(bundle).exists()) {
            // Cleared before the old directory is deleted, so a crash at any later step is
            // detected at the next ensureBundleFile.
            PrefsUtil.putBoolean(
                    ReactBridgeSDK.getApplication(),
                    successTagKey,
                    false);
            // first clean old bundle
            FileUtils.deleteDir(bundleDir);

            boolean success = FileUtils.unzip(bundle, bundleDir);

            if (success) {
                // The latest meta is written before the flag becomes true. Callers comparing
                // responses against it see the new bundle as soon as the install counts as
                // successful.
                saveLatestMeta(meta);
                PrefsUtil.putBoolean(
                        ReactBridgeSDK.getApplication(),
                        successTagKey,
                        true);
                return true;
            } else {
                // Removes a partly unpacked tree. The flag stays false, so the next
                // ensureBundleFile restores the backup.
                FileUtils.deleteDir(bundleDir);
            }
        }
        return false;
    }

    @VisibleForTesting
    public void reloadBundle() {
        // load bundle
        if ((ReactBridgeSDK.getReactNativeHost()).hasInstance()) {
            // The configured reload policy decides when the runnable runs. The load itself goes
            // through ObservableHelper.execute, and any failure resets the host instead of
            // propagating.
            BundleReloadActionFactory.create(ReactBridgeSDK.getConfiguration().getReloadPolicy())
                    .call(new Runnable() {
                        @Override
                        public void run() {
                            ObservableHelper.execute(new Action0() {
                                @Override
                                public void call() {
                                    try {
                                        ReactInstanceManagerCompat.loadBundle(getBaseBundle());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ReactBridgeSDK.getReactNativeHost().reset();
                                    }
                                }
                            });
                        }
                    });
        }
    }

    private void backupBundle( String zipPath, BundleMeta meta) {
        // The zip is copied, not moved, because the shared download path is reused by the next
        // download.
        FileUtils.copyFile(zipPath, backupBundlePath);
        writeMeta(meta, backupMetaPath);
    }

    private void restoreBackup() {
        BundleMeta meta = readMeta(backupMetaPath);
        applyBundle(backupBundlePath, meta);
    }

    public BundleMeta getLatestMeta() {
        return readMeta(latestMetaPath);
    }

    @Override
    public String getBaseBundle() {
        // The unpacked zip must contain bundle/index.android.bundle at its root for this path to
        // resolve.
        return bundleDir + File.separator
                + "bundle" + File.separator + "index.android.bundle";
    }

    private void saveLatestMeta(BundleMeta meta) {
        writeMeta(meta, latestMetaPath);
    }


    private void writeMeta(BundleMeta meta, String path) {
        String metaJson = new Gson().toJson(meta);
        FileUtils.writeBytes(metaJson.getBytes(), path);
    }
    /**
     * Returns null for a missing file, empty content or invalid JSON, so callers treat all three
     * as "no metadata".
     */
    private BundleMeta readMeta(String path) {
        File file = new File(path);
        if (!file.exists())
            return null;

        String metaJson = FileUtil.readFile(path);
        if(!TextUtils.isEmpty(metaJson)){
            try {
                return BundleMeta.from(new JSONObject(metaJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
