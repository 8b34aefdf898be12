/*
 * Persists the raw bundle-list JSON beside the split bundles and parses it again on every read, so
 * callers get the last saved list; both methods lock on the class so a read never overlaps a save
 * in this process.
 */
package com.lanrovan.android.rn.bridge.bundle.multi;

import com.lanrovan.android.rn.bridge.util.FileUtils;
import com.lanrovan.android.rn.bridge.vo.WaxBundle;
import com.lanrovan.lib.common.utils.FileUtil;

import java.io.File;
import java.util.List;

/**
 * The last delivered bundle list, kept as delivered.
 */
public class TrinityConfigCache {

    private static String path() {
        return SplitBundlePath.rootDir + File.separator + "bundle-list.json";
    }

    public static synchronized void save(String bundleListJson) {
        FileUtils.writeFile(bundleListJson.getBytes(), path());
    }

    /**
     * A fresh list on each call (callers may change it); empty when nothing was delivered.
     */
    public static synchronized List<WaxBundle> getBundles() {
        File file = new File(path());
        // A missing file passes null, which forList turns into an empty list.
        return WaxBundle.forList(file.isFile() ? FileUtil.readFile(path()) : null);
    }
}
