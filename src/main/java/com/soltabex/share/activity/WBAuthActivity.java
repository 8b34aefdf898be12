/*
 * The waiting subscriber is taken from SubscribesManager once, before the auth starts, and every
 * Weibo auth event is relayed to it. Completion or an error also closes the screen, so it lives
 * for one auth only. Without a subscriber the auth still runs and its events are dropped.
 */
package com.soltabex.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.SubscribesManager;
import com.soltabex.share.auth.SinaWeibo;

import rx.Subscriber;

/**
 * 微博授权页：授权结果交给 SubscribesManager 中等待的订阅者后关闭
 */
public class WBAuthActivity extends Activity {

    private SinaWeibo sinaWeibo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sinaWeibo = new SinaWeibo(this, (IAuthInfo) getIntent().getSerializableExtra("auth_data"));
        // Held as final so that the inner subscriber below can relay to it.
        final Subscriber<? super AuthResult> subscriber = SubscribesManager.getInstance().removeSubscribe();
        sinaWeibo.doAuth().subscribe(new Subscriber<AuthResult>() {
            @Override
            public void onCompleted() {
                if (subscriber != null) {
                    subscriber.onCompleted();
                }
                finish();
            }

            @Override
            public void onError(Throwable e) {
                if (subscriber != null) {
                    subscriber.onError(e);
                }
                finish();
            }

            @Override
            public void onNext(AuthResult authResult) {
                if (subscriber != null) {
                    subscriber.onNext(authResult);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to sinaWeibo, which onCreate always set before any result
        // can arrive.
        sinaWeibo.onActivityResult(requestCode, resultCode, data);
    }
}
