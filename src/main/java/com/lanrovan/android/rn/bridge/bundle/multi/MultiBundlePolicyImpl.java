/*
 * ReactBundlePolicy for split bundles: it supplies one lazily created SplitBundleManager and one
 * shared SplitBundleCallback for config strings. It starts an application by loading its bundle
 * through ReactBundleLoader and then calling back with the bundle name.
 */
package com.lanrovan.android.rn.bridge.bundle.multi;

import com.lanrovan.android.rn.bridge.ReactBundleLoader;
import com.lanrovan.android.rn.bridge.SimpleSubscriber;
import com.lanrovan.android.rn.bridge.bundle.IBundleEntry;
import com.lanrovan.android.rn.bridge.bundle.ReactBundlePolicy;
import com.lanrovan.android.rn.bridge.vo.BundleLoadDescription;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Multi bundle policy.
 */

public class MultiBundlePolicyImpl implements ReactBundlePolicy {

    /**
     * The same callback instance is returned by every createBundleCallback call.
     */
    private SplitBundleCallback bundleCallback = new SplitBundleCallback();
    private SplitBundleManager bundleManager;

    @Override
    public IBundleEntry getBundleManager() {
        return getSplitBundleManager();
    }

    @Override
    public Action1<String> createBundleCallback() {
        return bundleCallback;
    }

    public SplitBundleManager getSplitBundleManager() {
        // Creation is synchronized on this, so concurrent first calls share one manager.
        synchronized (this) {
            if (bundleManager == null) {
                bundleManager = new SplitBundleManager();
            }
        }
        return bundleManager;
    }


    @Override
    public Subscription runApplication(final String bundleName, final Action1 callback) {
        // The callback receives bundleName, not the loaded description; the subscriber overrides
        // only onNext, so load errors get SimpleSubscriber's own handling.
        return ReactBundleLoader.load(BundleLoadDescription.create(bundleName, ""))
                .subscribe(new SimpleSubscriber() {

                    @Override
                    public void onNext(Object reactRootView) {
                        onBundleLoaded((BundleLoadDescription)reactRootView);
                    }

                    public void onBundleLoaded(BundleLoadDescription description) {
                        callback.call(bundleName);
                    }
                });
    }

}
