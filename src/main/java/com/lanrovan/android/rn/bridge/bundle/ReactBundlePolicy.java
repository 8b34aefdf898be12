package com.lanrovan.android.rn.bridge.bundle;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Encapsulates policy used by ReactNative host.
 */

public interface ReactBundlePolicy {

    /**
     * Bundle manager.
     */
    IBundleEntry getBundleManager();

    /**
     * The callback receives the bundle name once loading has finished.
     */
    Subscription runApplication(String bundleName, final Action1<String> callback);

    Action1<String> createBundleCallback();

}
