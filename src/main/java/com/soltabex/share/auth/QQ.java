/*
 * Shares to QQ by filling a parameter bundle from the current ShareData and the first resolved
 * image path. The bundle goes to the Tencent SDK with a ShareUiListener that turns the SDK
 * callback into Rx events, and login is inherited from BaseQQ.
 */
package com.soltabex.share.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.R;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * QQ登录实现类
 */
public class QQ extends BaseQQ {
    /**
     * QQ登录构造函数
     *
     * @param activity 解析当前上下文
     * @param data     当前存储的第三方数据
     */
    public QQ(Activity activity, IAuthInfo data) {
        super(activity, data);
    }

    /**
     * 执行QQ分享
     */
    @Override
    protected Observable<AuthResult> doShare(final List<String> realFilePaths) {
        return Observable.create(new Observable.OnSubscribe<AuthResult>() {
                                @Override
                                public void call(final Subscriber<? super AuthResult> subscriber) {
                                    Bundle params = new Bundle();
                                    params.putInt("req_type", 1);

                                    String description = getShareData().getDescription();
                                    String title = getShareData().getTitle();
                                    // A null title falls back to the cs_shareTitle string, so a
                                    // title is always sent, while a null summary or target URL is
                                    // simply omitted.
                                    if (title != null) {
                                        params.putString("title", title);
                                    } else {
                                        params.putString("title", getActivity().getString(R.string.cs_shareTitle));
                                    }
                                    if (description != null) {
                                        params.putString("summary", description);
                                    }

                                    String targetUrl = getShareData().getUrl();
                                    if (targetUrl != null) {
                                        params.putString("targetUrl", targetUrl);
                                    }

                                    // AuthBase adds exactly one main image path before calling
                                    // doShare, so index 0 exists on that route; a second,
                                    // mini-program path is ignored here.
                                    String imagePath = realFilePaths.get(0);
                                    if (!TextUtils.isEmpty(imagePath)) {
                                        params.putString("imageLocalUrl", imagePath);
                                    }

                                    // The SDK instance is checked only after the bundle is built;
                                    // when it is null, the subscriber gets a parameter error and
                                    // nothing is shared.
                                    if (mTencent == null) {
                                        subscriber.onError(
                                                new Throwable(getActivity().getResources().getString(R.string.cs_error_parameter_message)));
                                        return;
                                    }
                                    // Results arrive later through ShareUiListener, which emits
                                    // to, completes or errors this subscriber.
                                    mTencent.shareToQQ(getActivity(), params, new ShareUiListener(subscriber));
                                }
                            }
        );
    }
}
