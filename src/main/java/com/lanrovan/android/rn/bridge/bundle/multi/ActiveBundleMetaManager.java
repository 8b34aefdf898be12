/*
 * Keeps two bundle lists as JSON files under SplitBundlePath.rootDir: the saved list, written as
 * delivered, and the active list, which the loader reads. Every read goes to the file, with no
 * copy in memory. The synchronized methods share one lock, so a read-modify-write such as
 * refreshActiveBundles is not interleaved with this class's other file calls.
 */
package com.lanrovan.android.rn.bridge.bundle.multi;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanrovan.android.rn.bridge.config.WaxConfig;
import com.lanrovan.android.rn.bridge.util.FileUtils;
import com.lanrovan.android.rn.bridge.vo.WaxBundle;
import com.lanrovan.lib.common.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Metadata of the bundles: the ones last delivered (saved before they are downloaded) and the
 * ones active (in use by the pages), each kept in a JSON file.
 */
public class ActiveBundleMetaManager {

    private static final ActiveBundleMetaManager instance = new ActiveBundleMetaManager();

    public static ActiveBundleMetaManager getInstance() {
        return instance;
    }

    private static String savedPath() {
        return SplitBundlePath.rootDir + File.separator + "saved-bundles.json";
    }

    private static String activePath() {
        return SplitBundlePath.rootDir + File.separator + "active-bundles.json";
    }

    public synchronized void saveBundles(List<WaxBundle> bundles) {
        write(savedPath(), bundles);
    }

    public synchronized List<WaxBundle> getActiveBundles() {
        return read(activePath());
    }

    public synchronized WaxBundle getActiveBundle(String rnName) {
        for (WaxBundle bundle : getActiveBundles()) {
            // The first active entry with the name wins; names are compared with TextUtils.equals,
            // so a null name matches a null rnName.
            if (TextUtils.equals(bundle.rn.name, rnName)) {
                return bundle;
            }
        }
        return null;
    }

    /**
     * The given bundles become the active set.
     */
    public synchronized void activateBundles(List<WaxBundle> bundles) {
        write(activePath(), bundles);
    }

    /**
     * Active entries named in the list take its metadata (task, module version); others stay.
     */
    public synchronized void refreshActiveBundles(List<WaxBundle> bundles) {
        List<WaxBundle> active = getActiveBundles();
        for (int i = 0; i < active.size(); i++) {
            for (WaxBundle bundle : bundles) {
                if (TextUtils.equals(active.get(i).rn.name, bundle.rn.name)) {
                    // Active [A1,B1] with the list [B2,C2] becomes [A1,B2]; C2 is not added, and
                    // when the list names B twice the later entry is kept.
                    active.set(i, bundle);
                }
            }
        }
        write(activePath(), active);
    }

    public synchronized void clearActiveBundles() {
        FileUtils.deleteFile(activePath());
    }

    /**
     * True when the bundle built into the app already is this one, so no hot update is needed.
     */
    public boolean shouldSkip(WaxBundle bundle) {
        // Compares the delivered shasum with the one WaxConfig gives for the built-in bundle of
        // that name; no file is read, so no lock is taken.
        return TextUtils.equals(WaxConfig.getShasum(bundle.rn.name), bundle.shasum);
    }

    private static void write(String path, List<WaxBundle> bundles) {
        // A null list is written as an empty JSON array.
        FileUtils.writeFile(new Gson().toJson(bundles == null ? new ArrayList<WaxBundle>() : bundles).getBytes(), path);
    }

    private static List<WaxBundle> read(String path) {
        return WaxBundle.forList(new File(path).isFile() ? FileUtil.readFile(path) : null);
    }
}
