/*
 * Switches the running RN instance to a bundle file on disk and rebuilds its context.
 */
package com.lanrovan.android.rn.bridge.compat;

import com.facebook.react.ReactInstanceManager;
import com.lanrovan.android.rn.bridge.ReactBridgeSDK;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Loads a new JS bundle file into the running RN instance.
 */
public class ReactInstanceManagerCompat {

    public static void loadBundle(String bundlePath) throws FileNotFoundException {
        // Checking first makes a wrong path fail here, with the path in the exception, before the
        // instance is touched.
        if (!new File(bundlePath).isFile()) {
            throw new FileNotFoundException(bundlePath);
        }
        ReactInstanceManager manager = ReactBridgeSDK.getReactNativeHost().getReactInstanceManager();
        // The file must be set before the context is recreated, since the rebuild loads whatever
        // file is set.
        manager.setJSBundleFile(bundlePath);
        manager.recreateReactContextInBackground();
    }
}
