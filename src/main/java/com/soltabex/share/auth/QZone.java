/*
 * Builds a QQ Zone share request from the share data and the first prepared file path, then hands
 * it to the Tencent SDK when subscribed. The Observable emits nothing itself: the subscriber is
 * registered with SubscribesManager and passed to a ShareUiListener, so the outcome arrives
 * through that listener.
 */
package com.soltabex.share.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;
import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.R;
import com.soltabex.share.SubscribesManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 分享到QQ空间的认证
 */
public class QZone extends BaseQQ {

    public QZone(Activity activity, IAuthInfo data) {
        super(activity, data);
    }

    @Override
    protected Observable<AuthResult> doShare(final List<String> realFilePaths) {
        return Observable.create(new Observable.OnSubscribe<AuthResult>() {
            @Override
            public void call(Subscriber<? super AuthResult> subscriber) {
                Bundle params = new Bundle();
                // The title is always set, while the summary and target URL are added only when
                // non-null, so an empty string is still passed through.
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                // 分享描述信息
                String description = getShareData().getDescription();
                params.putString(QQShare.SHARE_TO_QQ_TITLE, getShareData().getTitle());
                if (description != null) {
                    params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);
                }

                // 分享url
                String url = getShareData().getUrl();
                if (url != null) {
                    params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
                }

                // realFilePaths must hold at least one element, otherwise get(0) throws; a null or
                // empty first path just leaves out the image list.
                String filePath = realFilePaths.get(0);
                if (!TextUtils.isEmpty(filePath)) {
                    ArrayList<String> localImageUrl = new ArrayList<>();

                    localImageUrl.add(filePath);

                    params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, localImageUrl);
                }

                if (mTencent == null) {
                    subscriber.onError(new Throwable(getActivity().getResources().getString(R.string.cs_error_parameter_message)));
                } else {
                    // Registration happens before the SDK call, so it is already in place before
                    // any listener callback can run.
                    SubscribesManager.getInstance().addSubscribe(subscriber);
                    mTencent.shareToQzone(getActivity(), params, new ShareUiListener(subscriber));
                }
            }
        });
    }
}
