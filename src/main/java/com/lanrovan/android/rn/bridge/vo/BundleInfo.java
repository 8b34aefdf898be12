/*
 * Copies the three fields of a WaxBundle into the shape a page reports; the Module objects are
 * shared, not copied, so changing one changes the bundle's too.
 */
package com.lanrovan.android.rn.bridge.vo;

/**
 * The module and RN bundle a page runs, with the delivery task that brought it.
 */
public class BundleInfo {
    public WaxBundle.Module waxInfo;
    public WaxBundle.Module sdkInfo;
    public String taskId;

    public static BundleInfo from(WaxBundle bundle) {
        BundleInfo info = new BundleInfo();
        info.waxInfo = bundle.wax;
        info.sdkInfo = bundle.rn;
        info.taskId = bundle.taskId;
        return info;
    }
}
