/*
 * Downloads, checks and extracts a list of RN bundles with RxJava, reporting progress to a
 * DownloadCallback. fetchBundles runs fetchBundle for each bundle, turns each error into false,
 * counts successes in downloadState for onProgress, and folds all results into one Boolean.
 * fetchBundle skips bundles already extracted, reuses an existing zip or downloads it with
 * RNDownLoader, compares its shasum with bundle.shasum, and extracts matching zips through
 * SplitBundleManager on an io thread.
 */
package com.lanrovan.android.rn.bridge.bundle.multi;

import com.lanrovan.android.rn.bridge.bundle.DownloadCallback;
import com.lanrovan.android.rn.bridge.bundle.DownloadOption;
import com.lanrovan.android.rn.bridge.util.FileUtils;
import com.lanrovan.android.rn.bridge.util.RNDownLoader;
import com.lanrovan.android.rn.bridge.vo.WaxBundle;
import com.lanrovan.lib.common.assist.Log;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 负责下载RN bundle.
 */
public class SplitBundleFetcher {

    private RNDownLoader downloader = new RNDownLoader();
    private final SplitBundleManager bundleManager;
    /**
     * Each fetchBundles call replaces this, and the progress callbacks read the field at the
     * moment they run.
     */
    private DownloadState downloadState;

    public SplitBundleFetcher(SplitBundleManager bundleManager) {
        this.bundleManager = bundleManager;
    }

    /**
     * 拉取所有bundle。
     * @return true表示全部下载，解压后，成功可用；false表示至少有一个失败
     */
    public Observable<Boolean> fetchBundles(List<WaxBundle> bundles, final DownloadOption option, final DownloadCallback callback) {
        // Saving happens when fetchBundles is called, before subscription and before any bundle is
        // downloaded or verified.
        ActiveBundleMetaManager.getInstance().saveBundles(bundles);
        downloadState = new DownloadState();
        // bundles must be non-null here; an empty list makes the stream emit true with no
        // onProgress calls.
        downloadState.totalCount = bundles.size();
        downloadState.completedCount = 0;

        return Observable.from(bundles)
                .flatMap(new Func1<WaxBundle, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final WaxBundle bundle) {
                        return fetchBundle(bundle, option)
                                .onErrorReturn(new Func1<Throwable, Boolean>() {
                                    @Override
                                    public Boolean call(Throwable throwable) {
                                        return onFetchError(throwable);
                                    }

                                    public Boolean onFetchError(Throwable error) {
                                        return false;
                                    }
                                })
                                .doOnNext(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean result) {
                                        onItemDone(result);
                                    }

                                    public void onItemDone(Boolean result) {
                                        // Only successful bundles advance the count; example: 3
                                        // bundles with one failing give two onProgress calls, with
                                        // total 3 and progress 1 then 2.
                                        if (result) {
                                            downloadState.completedCount += 1;
                                            callback.onProgress(downloadState.totalCount, downloadState.completedCount, bundle);
                                        }
                                    }
                                });
                    }
                })
                .toList()
                .map(new Func1<List<Boolean>, Boolean>() {
                    @Override
                    public Boolean call(List<Boolean> booleans) {
                        return allSucceeded(booleans);
                    }

                    public Boolean allSucceeded(List<Boolean> booleans) {
                        // Example: [true, false, true] gives false, stopping at the second entry;
                        // an empty list gives true.
                        boolean allSuccess = true;
                        for (Boolean ret : booleans) {
                            allSuccess = allSuccess & ret;
                            if (!allSuccess) {
                                break;
                            }
                        }
                        return allSuccess;
                    }
                });
    }

    private Observable<Boolean> fetchBundle(final WaxBundle bundle, final DownloadOption option) {
        Observable<Boolean> download;
        // An extracted bundle counts as success with no download or shasum check, and gets none of
        // the logging hooks attached below.
        if (SplitBundlePath.isBundleExtracted(bundle)) {
            Log.debug("bundleUpgrade", bundle.wax.name + "已经存在");
            download = Observable.just(true);
        } else {
            final String zipPath = SplitBundlePath.getZipPath(bundle);
            // An existing zip is reused but still goes through the shasum check and extraction.
            if (SplitBundlePath.hasZipFile(bundle)) {
                // 已下载
                download = Observable.just(true);
            } else {
                // 下载
                File rootBundleDir = new File(SplitBundlePath.getZipDir(bundle));
                // The zip directory is created first so the downloader has a parent directory for
                // zipPath.
                rootBundleDir.mkdirs();
                download = downloader.download(bundle.url, zipPath, option);
            }

            download = download.flatMap(new Func1<Boolean, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(Boolean result) {
                    return verifyAndExtract(result);
                }

                public Observable<Boolean> verifyAndExtract(Boolean result) {
                    // A zip whose hash differs from bundle.shasum is not extracted and gives
                    // false; it is deleted so that a later fetch downloads it again.
                    boolean verified = result.booleanValue() && FileUtils.getShasum(zipPath).equals(bundle.shasum);
                    if (verified) {
                        // Extraction runs on the Schedulers.io() thread.
                        return Observable.create(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {
                                extract(subscriber);
                            }

                            public void extract(Subscriber<? super Boolean> subscriber) {
                                // extractBundle deletes the zip whether or not unzipping succeeds,
                                // so a failed extraction must be downloaded again next time.
                                subscriber.onNext(bundleManager.extractBundle(zipPath, bundle));
                                subscriber.onCompleted();
                            }
                        }).subscribeOn(Schedulers.io());
                    } else {
                        new File(zipPath).delete();
                        return Observable.just(false);
                    }
                }
            }).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    Log.debug("bundleUpgrade", bundle.wax.name + "开始下载");
                }
            }).doOnError(new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    logDownloadError(throwable);
                }

                public void logDownloadError(Throwable error) {
                    Log.debug("bundleUpgrade", bundle.wax.name + "下载bundle失败", error);
                }
            });
        }

        return download;
    }

    /**
     * Mutable counters shared by the per-bundle callbacks of one fetchBundles run.
     */
    class DownloadState {
        int totalCount;
        int completedCount;
    }
}
