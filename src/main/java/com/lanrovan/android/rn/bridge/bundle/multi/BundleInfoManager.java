/*
 * Gives the info of a bundle's active hot-updated version. The active file is read on each call,
 * so a bundle activated while the app runs is seen at once, and the entry is converted by
 * BundleInfo.from.
 */
package com.lanrovan.android.rn.bridge.bundle.multi;

import com.lanrovan.android.rn.bridge.vo.BundleInfo;
import com.lanrovan.android.rn.bridge.vo.WaxBundle;

/**
 * What is known of a bundle in use: its active metadata.
 */
public class BundleInfoManager {

    private static final BundleInfoManager instance = new BundleInfoManager();

    public static BundleInfoManager getInstance() {
        return instance;
    }

    /**
     * Null when the bundle has no active hot-updated version.
     */
    public BundleInfo getBundleInfo(String bundleName) {
        WaxBundle bundle = ActiveBundleMetaManager.getInstance().getActiveBundle(bundleName);
        return bundle == null ? null : BundleInfo.from(bundle);
    }
}
