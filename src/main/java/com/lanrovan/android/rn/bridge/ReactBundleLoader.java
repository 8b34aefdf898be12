/*
 * Fills in where a bundle runs from. First the policy's bundle entry ensures its files; then the
 * active metadata for the bundle's name picks the hot-updated directory, or else the built-in base
 * bundle. The description passed in is changed in place and emitted.
 */
package com.lanrovan.android.rn.bridge;

import com.lanrovan.android.rn.bridge.bundle.IBundleEntry;
import com.lanrovan.android.rn.bridge.bundle.multi.ActiveBundleMetaManager;
import com.lanrovan.android.rn.bridge.bundle.multi.SplitBundlePath;
import com.lanrovan.android.rn.bridge.vo.BundleLoadDescription;
import com.lanrovan.android.rn.bridge.vo.WaxBundle;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Resolves which file a bundle runs from: the active hot-updated one, else the built-in base
 * bundle. Emits the description on the main thread.
 */
public class ReactBundleLoader {

    public static Observable<BundleLoadDescription> load(final BundleLoadDescription description) {
        // Nothing runs until subscription; then the work runs on the io scheduler, and the single
        // result and completion arrive on the main thread.
        return Observable.create(new Observable.OnSubscribe<BundleLoadDescription>() {
            @Override
            public void call(Subscriber<? super BundleLoadDescription> subscriber) {
                IBundleEntry entry = ReactBridgeSDK.getBundlePolicy().getBundleManager();
                // Called on every subscription, before the path is chosen.
                entry.ensureBundleFile();
                WaxBundle active = ActiveBundleMetaManager.getInstance().getActiveBundle(description.bundleName);
                description.bundlePath = active != null ? SplitBundlePath.getBundleDir(active) : entry.getBaseBundle();
                subscriber.onNext(description);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
