/*
 * Builds every on-disk location of split bundles from one root under the app's files directory, so
 * the downloader, the unzip step and the loader agree on where a bundle's zip and extracted files
 * are. A bundle is addressed by rn name plus shasum, so each delivered version gets its own zip
 * and directory.
 */
package com.lanrovan.android.rn.bridge.bundle.multi;

import com.lanrovan.android.rn.bridge.util.FileUtils;
import com.lanrovan.android.rn.bridge.vo.WaxBundle;
import com.lanrovan.lib.common.sdk.SDKManager;

import java.io.File;

/**
 * Where split bundles live: zips under zip/{rn name}/{shasum}.zip, extracted bundles under
 * bundles/{rn name}/{shasum}.
 */
public class SplitBundlePath {

    /**
     * Computed once when the class loads, so SDKManager must already hold a context by then.
     */
    public static String rootDir = SDKManager.getInstance().getContext().getFilesDir() + File.separator + "rnbundles";

    public static String getZipDir(WaxBundle bundle) {
        return rootDir + File.separator + "zip" + File.separator + bundle.rn.name;
    }

    public static String getZipPath(WaxBundle bundle) {
        return getZipDir(bundle) + File.separator + bundle.shasum + ".zip";
    }

    public static boolean hasZipFile(WaxBundle bundle) {
        return new File(getZipPath(bundle)).isFile();
    }

    public static String getBundleDir(WaxBundle bundle) {
        return rootDir + File.separator + "bundles" + File.separator + bundle.rn.name + File.separator + bundle.shasum;
    }

    public static boolean isBundleExtracted(WaxBundle bundle) {
        return new File(getBundleDir(bundle), FileUtils.UNZIPPED_MARKER).isFile();
    }
}
