/*
 * Drives hot updates of RN bundles through one eagerly created singleton. handleBundleList checks
 * a config JSON and stores it in TrinityConfigCache. downloadBundles runs the SplitBundleFetcher
 * download of a bundle list together with a NeutronRouteCache refresh, then reports one combined
 * outcome to a DownloadCallback.
 */
package com.lanrovan.android.rn.bridge.bundle;

import com.lanrovan.android.rn.bridge.ReactBridgeSDK;
import com.lanrovan.android.rn.bridge.SimpleSubscriber;
import com.lanrovan.android.rn.bridge.bundle.multi.SplitBundleFetcher;
import com.lanrovan.android.rn.bridge.bundle.multi.SplitBundleManager;
import com.lanrovan.android.rn.bridge.bundle.multi.TrinityConfigCache;
import com.lanrovan.android.rn.bridge.vo.WaxBundle;
import com.lanrovan.lib.common.assist.Log;

import java.util.List;

import rx.Observable;
import rx.functions.Func2;

/**
 * RN Bridge SDK更新逻辑
 */
public class RNBridgeUpdateManager {

    private static RNBridgeUpdateManager instance = new RNBridgeUpdateManager();

    private RNBridgeUpdateManager() {

    }

    public static RNBridgeUpdateManager getInstance() {
        return instance;
    }

    public void downloadBundles(List<WaxBundle> bundles, DownloadOption downloadOption, final DownloadCallback callback) {
        // The policy's bundle manager is cast to SplitBundleManager, so this only works when the
        // multi-bundle policy is installed.
        SplitBundleFetcher fetcher = new SplitBundleFetcher((SplitBundleManager)ReactBridgeSDK.getBundlePolicy().getBundleManager());
        Observable<Boolean> downloadBundles = fetcher.fetchBundles(bundles, downloadOption, callback);
        Observable<Boolean> refreshRoute = NeutronRouteCache.refreshRouteCache();
        // zip waits for both streams to emit and gives true only when the downloads and the route
        // refresh both succeeded; an error in either goes straight to onError.
        Observable.zip(downloadBundles, refreshRoute, new Func2<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean result1, Boolean result2) {
                return result1 && result2;
            }
        }).subscribe(new SimpleSubscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Object result) {
                handleResult((Boolean) result);
            }

            public void handleResult(Boolean result) {
                // A false result is turned into a failure with a generic exception, so callers see
                // only onSuccess or onFailed.
                if(result) {
                    Log.debug("bundleUpgrade", "RNBridgeUpdateManager.download成功");
                    callback.onSuccess();
                } else {
                    Log.debug("bundleUpgrade", "RNBridgeUpdateManager.download失败");
                    callback.onFailed(new Exception("download failed"));
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.debug("bundleUpgrade", "RNBridgeUpdateManager.download异常", e);
                callback.onFailed(e);
            }
        });
    }

    /**
     * 获取所有bundle
     * @param bundleListJson bundle配置(JsonString)
     */
    public void handleBundleList(String bundleListJson) {
        // The check avoids logging the full config string when debug logging is off.
        if(Log.debugEnabled)
            Log.debug("bundleUpgrade", bundleListJson);
        List<WaxBundle> waxBundles = WaxBundle.forList(bundleListJson);
        // The JSON is parsed only to confirm it holds at least one bundle; an unparsable or empty
        // list leaves TrinityConfigCache untouched.
        if(waxBundles==null || waxBundles.isEmpty()) {
            return;
        }
        TrinityConfigCache.save(bundleListJson);
    }

}
