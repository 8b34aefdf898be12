package com.lanrovan.android.rn.bridge.bundle;

import com.lanrovan.android.configsdk.ScheduleConfigSDK;
import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.rn.bridge.bundle.multi.SplitBundlePath;
import com.lanrovan.android.rn.bridge.util.FileUtils;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 统一管理缓存（neutron路由）
 */
public class NeutronRouteCache {

    private static String cacheFilePath = SplitBundlePath.rootDir + File.separator + "neutron-cache.info";

    /**
     * 更新神经元路由表(异步执行，返回并立即订阅才有效)
     * @return boolean
     */
    public static synchronized Observable<Boolean> refreshRouteCache() {
        return ScheduleConfigSDK.create(NeutronManage.getInstance().getScheduleConfig()).fetch()
                .flatMap(new Func1<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final String routeJson) {
                        // The write runs on the Schedulers.io() thread, and true is emitted only
                        // after the file write call returns, whatever it returned.
                        return Observable.create(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {
                                writeAndNotify(subscriber);
                            }

                            public void writeAndNotify(Subscriber<? super Boolean> subscriber) {
                                writeCache(routeJson);
                                subscriber.onNext(true);
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(Schedulers.io());
                    }
                });
    }

    /**
     * 神经元缓存是否准备ok
     * @return 是否准备ok
     */
    public synchronized static boolean isCacheReady() {
        return FileUtils.deleteFile(cacheFilePath);
    }

    /**
     * 是否有任何来源的缓存文件
     * @return 是否有缓存文件
     */
    public static boolean hasCacheFile() {
        return new File(cacheFilePath).exists();
    }

    /**
     * Overwrites the single cache file under SplitBundlePath.rootDir with the raw fetched string.
     */
    private synchronized static boolean writeCache(String cache) {
        return FileUtils.writeFile(cache.getBytes(), cacheFilePath);
    }
}
