/*
 * A name pair fixed at create, plus bundlePath, which stays null until a caller sets it; nothing
 * here sets it.
 */
package com.lanrovan.android.rn.bridge.vo;

/**
 * What to load: a bundle by name, and the module name it registers.
 */
public class BundleLoadDescription {
    public final String bundleName;
    public final String moduleName;
    public String bundlePath;

    private BundleLoadDescription(String bundleName, String moduleName) {
        this.bundleName = bundleName;
        this.moduleName = moduleName;
    }

    public static BundleLoadDescription create(String bundleName, String moduleName) {
        return new BundleLoadDescription(bundleName, moduleName);
    }
}
