/*
 * Receives a bundle config JSON string from an Rx stream, parses it into WaxBundle objects, saves
 * them with ActiveBundleMetaManager and hands them to callback; stream errors go to
 * callback.onFailed. callback must be set before any event arrives.
 */
package com.lanrovan.android.rn.bridge.bundle;

import com.lanrovan.android.rn.bridge.SimpleSubscriber;
import com.lanrovan.android.rn.bridge.bundle.multi.ActiveBundleMetaManager;
import com.lanrovan.android.rn.bridge.vo.WaxBundle;

import java.util.List;

/**
 * 解析bundle配置并回调生效的bundle列表
 */
class BundleUpdateSubscriber extends SimpleSubscriber {

    UpdateCallback callback;

    @Override
    public void onNext(Object o) {
        handleBundleJson((String) o);
    }

    @Override
    public void onError(Throwable e) {
        callback.onFailed(e);
    }

    public void handleBundleJson(String bundleJson) {
        List<WaxBundle> effectiveBundles = WaxBundle.forList(bundleJson);
        ActiveBundleMetaManager.getInstance().saveBundles(effectiveBundles);
        callback.onUpdate(effectiveBundles);
    }
}
