/*
 * Tracks in static state which RN bundles are on screen and which one was shown last, so error
 * reports can name them. markVisible adds a name and makes it current; markHidden removes it but
 * leaves the current name as it is. getCurrentBundleInfo looks the current name up in
 * BundleInfoManager and gives null while none is set.
 */
package com.lanrovan.android.rn.bridge.bundle;

import android.text.TextUtils;

import com.lanrovan.android.rn.bridge.bundle.multi.BundleInfoManager;
import com.lanrovan.android.rn.bridge.vo.BundleInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * RN历史页面SDK名字和版本记录
 */
public class UserVisibleSDK {

    private static Set<String> visibleBundles = new HashSet<>();
    private static String currentBundleName;

    public synchronized static void markVisible(String bundleName) {
        visibleBundles.remove(bundleName);
        visibleBundles.add(bundleName);
        setCurrentBundle(bundleName);
    }

    public synchronized static void markHidden(String bundleName) {
        visibleBundles.remove(bundleName);
    }

    public static Set<String> getVisibleBundles() {
        return visibleBundles;
    }

    public synchronized static void setCurrentBundle(String bundleName) {
        currentBundleName = bundleName;
    }

    public static BundleInfo getCurrentBundleInfo() {
        return TextUtils.isEmpty(currentBundleName)? null : BundleInfoManager.getInstance().getBundleInfo(currentBundleName);
    }

}
