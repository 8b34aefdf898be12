package com.lanrovan.android.rn.bridge.bundle;

/**
 * Abstract bundle manager.
 */

public interface IBundleEntry {

    /**
     * Get the path of base bundle.
     */
    String getBaseBundle();

    /**
     * Ensure the bundle file has not been deleted.
     */
    void ensureBundleFile();
}
