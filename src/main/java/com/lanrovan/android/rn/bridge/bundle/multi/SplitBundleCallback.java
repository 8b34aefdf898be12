/*
 * Reacts to a loaded bundle config string: the config is stored through RNBridgeUpdateManager,
 * then every bundle in TrinityConfigCache is downloaded, unless the update policy is WIFI and
 * Wi-Fi is off. updateBundles gives the result as an Observable<Boolean>; call and hotUpdate
 * subscribe to it and only log failures.
 */
package com.lanrovan.android.rn.bridge.bundle.multi;

import com.lanrovan.android.rn.bridge.BundleUpdatePolicy;
import com.lanrovan.android.rn.bridge.ReactBridgeSDK;
import com.lanrovan.android.rn.bridge.SimpleSubscriber;
import com.lanrovan.android.rn.bridge.bundle.DownloadCallback;
import com.lanrovan.android.rn.bridge.bundle.DownloadOption;
import com.lanrovan.android.rn.bridge.bundle.RNBridgeUpdateManager;
import com.lanrovan.android.rn.bridge.util.NetUtils;
import com.lanrovan.android.rn.bridge.vo.WaxBundle;
import com.lanrovan.lib.common.assist.Log;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * trinity配置加载后的回调，保存bundle配置并下载热更新bundle。
 */
public class SplitBundleCallback implements Action1<String> {

    @Override
    public void call(String s) {
        hotUpdate(s);
    }

    public Observable<Boolean> updateBundles(String s) {
        // Saving happens as soon as updateBundles is called, before any subscriber exists and even
        // when the download step is skipped.
        RNBridgeUpdateManager.getInstance().handleBundleList(s);
        // Skipping still emits true, so a Wi-Fi-only device on mobile data reports no failure.
        if (ReactBridgeSDK.getConfig().getUpdatePolicy() == BundleUpdatePolicy.WIFI && !NetUtils.isWifiConnected()) {
            // 网络环境达不到要求
            return Observable.just(true);
        } else {
            // Downloading starts on subscribe, so each subscription starts a new download run.
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    downloadAll(subscriber);
                }

                public void downloadAll(final Subscriber<? super Boolean> subscriber) {
                    // The list is read back from TrinityConfigCache at subscribe time rather than
                    // parsed from s, so it reflects whatever that cache holds then.
                    List<WaxBundle> bundles = TrinityConfigCache.getBundles();
                    RNBridgeUpdateManager.getInstance().downloadBundles(bundles, new DownloadOption(), new DownloadCallback() {
                        @Override
                        public void onProgress(int totalCount, int progress, WaxBundle currentBundle) {

                        }

                        @Override
                        public void onSuccess() {
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onFailed(Throwable throwable) {
                            subscriber.onError(throwable);
                        }
                    });
                }
            });
        }
    }

    public void hotUpdate(final String s) {
        updateBundles(s).subscribe(new SimpleSubscriber() {
            @Override
            public void onError(Throwable e) {
                // Errors, including a batch with a failed bundle, are only logged.
                Log.error("bundleUpgrade", "热更新失败", e);
            }

            @Override
            public void onNext(Object result) {
                handleResult((Boolean)result);
            }

            public void handleResult(Boolean result) {
                if(!result) {
                    Log.debug("bundleUpgrade", "热更新失败");
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        });
    }
}
