/*
 * Resolves the images for a share off the main thread, then hands them to the subclass's doShare
 * and delivers the result to a waiting subscriber. share first stores the ShareData so that
 * subclasses can read it through getShareData. Image paths are then resolved on the io scheduler
 * and passed to doShare on the main thread. The first path is the main image: a downloaded copy of
 * a web URL, the given local path, or the bundled share_logo.png asset when the path is empty or
 * the download fails. A downloaded mini-program image may follow it, a progress dialog covers the
 * resolution step, and the result goes to the subscriber that SubscribesManager.removeSubscribe
 * hands back.
 */
package com.soltabex.share.auth;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.ShareData;
import com.soltabex.share.SubscribesManager;
import com.soltabex.share.ui.CustomProgressDialog;
import com.soltabex.share.util.Helper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 分享授权公共抽象
 */
public abstract class AuthBase implements IAuth
{

    /**
     * 数据类
     */
    private IAuthInfo mData;

    /**
     * Activity
     */
    private Activity mActivity;

    /**
     * Created lazily on the first share and reused by later ones; it is shown in onStart and
     * dismissed in onNext or onError.
     */
    private Dialog mCustomProgress;

    /**
     * Replaced at the start of each share, before doShare runs, so subclass code reads the current
     * request through getShareData; null until the first share.
     */
    private ShareData mShareData;

    /**
     *
     * @param activity
     *            解析当前上下文
     * @param data
     *            当前存储的第三方数据
     */
    public AuthBase(Activity activity, IAuthInfo data)
    {
        mActivity = activity;
        mData = data;
    }

    /**
     * 获取当前存储的第三方数据
     *
     * @return 第三方数据类
     */
    protected IAuthInfo getData()
    {
        return mData;
    }

    /**
     * Get Activity
     *
     * @return Activity
     */
    protected Activity getActivity()
    {
        return mActivity;
    }

    public ShareData getShareData() {
        return mShareData;
    }

    /**
     * 分享
     */
    @Override
    public final void share(ShareData data){
        // Must be stored before the asynchronous work starts, because doShare implementations read
        // title, description and URL from it instead of taking them as arguments.
        mShareData = data;
        shareWithImage(data);
    }

    /**
     * 分享图片
     */
    private void shareWithImage(final ShareData data) {
        Observable.just(data)
                .map(new Func1<ShareData, List<String>>() {
                    @Override
                    public List<String> call(ShareData shareData) {
                        // This mapping runs on the io scheduler because it may block on network
                        // downloads.
                        List<String> paths = new ArrayList<>();
                        String imagePath = shareData.getImagePath();
                        if (TextUtils.isEmpty(imagePath)) {
                            imagePath = Helper.getAssentFilePath(mActivity, "share_logo.png");
                        } else if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                            String realFilePath = Helper.createLanrovanPhotoFile(mActivity) + "/" +
                                    imagePath.substring(
                                            Math.min(imagePath.length(), imagePath.lastIndexOf("/") + 1));
                            if (Helper.downloadShareImageFile(imagePath, realFilePath)) {
                                imagePath = realFilePath;
                            } else {
                                imagePath = Helper.getAssentFilePath(mActivity, "share_logo.png");
                            }
                        }
                        // Exactly one main path is added on every branch, so doShare
                        // implementations can read index 0 without checking the size.
                        paths.add(imagePath);

                        // The mini-program image is added only when it is a web URL that downloads
                        // successfully; a local path or a failed download leaves the list holding
                        // just the main image.
                        if (shareData.getMiniExtraData() != null && shareData.getMiniExtraData().programImagePath != null) {
                            imagePath = shareData.getMiniExtraData().programImagePath;

                            if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                                String realFilePath = Helper.createLanrovanPhotoFile(mActivity) + "/" +
                                        imagePath.substring(
                                                Math.min(imagePath.length(), imagePath.lastIndexOf("/") + 2));
                                if (Helper.downloadShareImageFile(imagePath, realFilePath)) {
                                    paths.add(realFilePath);
                                }
                            }
                        }
                        return paths;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs synchronously on the thread that calls share, before the io
                        // work begins, so the dialog is created and shown there; showing is
                        // skipped while the activity is finishing.
                        if (mCustomProgress == null) {
                            mCustomProgress = new CustomProgressDialog(mActivity);
                        }

                        if (!mActivity.isFinishing() && !mCustomProgress.isShowing())
                            mCustomProgress.show();
                    }

                    // Left empty because onNext has already passed the paths on and dismissed the
                    // dialog.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mCustomProgress != null && mCustomProgress.isShowing()) {
                            mCustomProgress.dismiss();
                        }

                        // The pending subscriber is taken out of SubscribesManager so that the
                        // error reaches the caller; if none is registered, the error is dropped.
                        Subscriber subscriber = SubscribesManager.getInstance().removeSubscribe();
                        if (subscriber != null) {
                            subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onNext(List<String> paths) {
                        // The paths are shared only when a subscriber is waiting; otherwise the
                        // resolved paths are discarded and only the dialog is dismissed.
                        Subscriber subscriber = SubscribesManager.getInstance().removeSubscribe();
                        if (subscriber != null) {
                            doShare(paths).subscribe(subscriber);
                        }

                        if (mCustomProgress != null && mCustomProgress.isShowing()) {
                            mCustomProgress.dismiss();
                        }
                    }
                });
    }

    /**
     * 分享
     *
     * @return Observable
     */
    protected abstract Observable<AuthResult> doShare(List<String> realImagePaths);
}
