/*
 * There are two launch paths. With doShare, onCreate shares at once without any layout; with
 * openShareDialog, it builds one clickable label per channel. share turns the chosen IAuthInfo
 * into its platform object, keeps it in auth and starts the share. QQ answers arrive through
 * onActivityResult, Weibo and WeChat answers through onNewIntent, and Weibo's outcome through the
 * WbShareCallback methods. Each outcome takes the waiting subscriber from SubscribesManager,
 * reports to it and finishes the screen.
 */
package com.soltabex.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.R;
import com.soltabex.share.ShareData;
import com.soltabex.share.SubscribesManager;
import com.soltabex.share.auth.AuthBase;
import com.soltabex.share.auth.BaseWeiXinShare;
import com.soltabex.share.auth.QQ;
import com.soltabex.share.auth.QZone;
import com.soltabex.share.auth.SinaWeibo;
import com.soltabex.share.auth.WeiXin;
import com.soltabex.share.auth.WeiXinCircle;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 分享页：给出渠道时直接分享，否则列出渠道供选择；分享结果交给 SubscribesManager 中等待的订阅者
 */
public class ChooseShareActivity extends Activity implements WbShareCallback {

    private static final String EXTRA_AUTH_DATA = "auth_data";
    private static final String EXTRA_AUTH_INFOS = "auth_infos";
    private static final String EXTRA_SHARE_DATA = "share_data";

    private ShareData shareData;
    private AuthBase auth;

    public static void doShare(Activity activity, IAuthInfo authData, ShareData shareData) {
        Intent intent = new Intent(activity, ChooseShareActivity.class);
        intent.putExtra(EXTRA_AUTH_DATA, authData);
        intent.putExtra(EXTRA_SHARE_DATA, shareData);
        activity.startActivity(intent);
    }

    public static void openShareDialog(Activity activity, ArrayList<IAuthInfo> authInfos, ShareData shareData) {
        Intent intent = new Intent(activity, ChooseShareActivity.class);
        intent.putExtra(EXTRA_AUTH_INFOS, authInfos);
        intent.putExtra(EXTRA_SHARE_DATA, shareData);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareData = (ShareData) getIntent().getSerializableExtra(EXTRA_SHARE_DATA);
        IAuthInfo authData = (IAuthInfo) getIntent().getSerializableExtra(EXTRA_AUTH_DATA);
        // Auth data takes priority over the list, so when both extras are present the picker is
        // never shown.
        if (authData != null) {
            share(authData);
            return;
        }
        setContentView(R.layout.share_choose_activity);
        LinearLayout targets = (LinearLayout) findViewById(R.id.llShareTargets);
        // The list is read as a raw list and each item is cast, because the extra comes back as a
        // Serializable; a missing list leaves only the cancel button.
        ArrayList<?> authInfos = (ArrayList<?>) getIntent().getSerializableExtra(EXTRA_AUTH_INFOS);
        if (authInfos != null) {
            for (Object item : authInfos) {
                final IAuthInfo authInfo = (IAuthInfo) item;
                TextView target = new TextView(this);
                target.setText(labelOf(authInfo));
                target.setGravity(Gravity.CENTER);
                target.setPadding(0, 24, 0, 24);
                target.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker is hidden before sharing, while the screen itself stays open
                        // to receive the platform's answer.
                        findViewById(R.id.llShareRoot).setVisibility(View.GONE);
                        share(authInfo);
                    }
                });
                // Width 0 with weight 1 gives every label an equal part of the row, e.g. four
                // channels take a quarter each.
                targets.addView(target, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        findViewById(R.id.tvShareCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Any unmatched type falls to the Weibo label. share makes the same fallback, so the label and
     * the platform used always agree.
     */
    private static int labelOf(IAuthInfo authInfo) {
        switch (authInfo.getType()) {
            case TYPE_WEIXIN:
                return R.string.cs_weixin;
            case TYPE_WEIXIN_CIRCLE:
                return R.string.cs_weixin_circle;
            case TYPE_QQ:
                return R.string.cs_qq;
            case TYPE_QQ_ZONE:
                return R.string.cs_qzone;
            default:
                return R.string.cs_sina_weibo;
        }
    }

    /**
     * Builds the platform object for the type and keeps it in auth, which onBackPressed and
     * onNewIntent read later; any unmatched type becomes SinaWeibo.
     */
    private void share(IAuthInfo authInfo) {
        switch (authInfo.getType()) {
            case TYPE_WEIXIN:
                auth = new WeiXin(this, authInfo);
                break;
            case TYPE_WEIXIN_CIRCLE:
                auth = new WeiXinCircle(this, authInfo);
                break;
            case TYPE_QQ:
                auth = new QQ(this, authInfo);
                break;
            case TYPE_QQ_ZONE:
                auth = new QZone(this, authInfo);
                break;
            default:
                auth = new SinaWeibo(this, authInfo);
                break;
        }
        auth.share(shareData);
    }

    @Override
    public void onBackPressed() {
        // Applies only while no share has started: completing without a result is read as a
        // cancel, e.g. SubscribeToCallback calls onCancel. Once auth is set, the outcome is left
        // to the platform callbacks below.
        if (auth == null) {
            Subscriber<? super AuthResult> subscriber = SubscribesManager.getInstance().removeSubscribe();
            if (subscriber != null) {
                subscriber.onCompleted();
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen finishes only when the Tencent SDK reports that it handled the result; any
        // other result leaves it open.
        if (Tencent.onActivityResultData(requestCode, resultCode, data, null)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo and WeChat answers reach this same instance as new intents, because
        // WXBaseEntryActivity starts it with single-top flags. With no platform chosen, or with
        // QQ, the intent is ignored.
        if (auth instanceof SinaWeibo) {
            ((SinaWeibo) auth).handleWeiboResponse(this, intent);
        } else if (auth instanceof BaseWeiXinShare) {
            ((BaseWeiXinShare) auth).handleIntent(intent);
        }
    }

    @Override
    public void onWbShareSuccess() {
        Subscriber<? super AuthResult> subscriber = SubscribesManager.getInstance().removeSubscribe();
        if (subscriber != null) {
            AuthResult result = new AuthResult();
            // The result carries only its type, and SubscribeToCallback still counts any result as
            // a success.
            result.setAuthType(com.soltabex.share.AuthType.TYPE_SINA_WEIBO);
            subscriber.onNext(result);
            subscriber.onCompleted();
        }
        finish();
    }

    @Override
    public void onWbShareCancel() {
        Subscriber<? super AuthResult> subscriber = SubscribesManager.getInstance().removeSubscribe();
        if (subscriber != null) {
            // Completing without onNext tells the subscriber that the share was cancelled.
            subscriber.onCompleted();
        }
        finish();
    }

    @Override
    public void onWbShareFail() {
        Subscriber<? super AuthResult> subscriber = SubscribesManager.getInstance().removeSubscribe();
        if (subscriber != null) {
            // Every Weibo failure is reported with the link-timeout string as its message.
            subscriber.onError(new Throwable(getString(R.string.cs_LinkTimeOut)));
        }
        finish();
    }
}
