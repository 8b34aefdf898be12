/*
 * Single-bundle policy. It lazily creates one SingleBundleManager and hands that same instance to
 * the bundle entry and to every callback it creates. runApplication calls the given action at
 * once, on the caller's thread, and returns an empty subscription because there is nothing to
 * cancel.
 */
package com.lanrovan.android.rn.bridge.bundle.single;

import com.lanrovan.android.rn.bridge.ReactBridgeSDK;
import com.lanrovan.android.rn.bridge.bundle.IBundleEntry;
import com.lanrovan.android.rn.bridge.bundle.ReactBundlePolicy;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.Subscriptions;

public class SingleBundlePolicyImpl implements ReactBundlePolicy {

    private SingleBundleManager bundleManager;

    @Override
    public IBundleEntry getBundleManager() {
        return getOrCreateManager();
    }

    @Override
    public Action1<String> createBundleCallback() {

        return new SingleBundleCallBack(ReactBridgeSDK.getApplication(), getOrCreateManager());
    }

    public SingleBundleManager getOrCreateManager() {
        // Synchronized so concurrent first calls create only one manager. Callbacks and the entry
        // must share it to see the same installed metadata.
        synchronized (this) {
            if (bundleManager == null) {
                bundleManager = new SingleBundleManager();
            }
        }

        return bundleManager;
    }

    @Override
    public Subscription runApplication(String appRegStr, Action1 action1) {
        action1.call(appRegStr);
        return Subscriptions.empty();
    }

}
