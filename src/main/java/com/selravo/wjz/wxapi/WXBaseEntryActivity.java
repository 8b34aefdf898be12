/*
 * Every intent goes through handOn, whether it starts the screen or reaches the running one, and
 * handOn tries its branches in a fixed order. An operation-type-1 start creates a WeiXin sign-in
 * that reports to the subscriber SubscribesManager hands back, and keeps it in a field. While that
 * field is set, every later intent is fed to it. Mini-program starts and forwarded shares pass
 * their subscriber along through SubscribesManager.
 */
package com.selravo.wjz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soltabex.share.AuthResult;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.MiniExtraData;
import com.soltabex.share.SubscribesManager;
import com.soltabex.share.activity.ChooseShareActivity;
import com.soltabex.share.auth.WeiXin;

import rx.Subscriber;

/**
 * Base of the screens the WeChat SDK starts with its share and login answers; they show nothing
 * and finish once the answer is handled. The share SDK also starts it to sign in (operation type 1:
 * WeChat's answer goes to the sign-in started here) and to open a mini program (operation type 4),
 * and a share the SDK waits for gets WeChat's answer handed on to its share page.
 */
public class WXBaseEntryActivity extends Activity {
    /** the sign-in the share SDK started here (operation type 1), waiting for WeChat's answer */
    private WeiXin auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handOn(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handOn(intent);
    }

    private void handOn(Intent intent) {
        if (intent.getIntExtra("operation_type", 0) == 1) {
            auth = new WeiXin(this, (IAuthInfo) intent.getSerializableExtra("auth_data"));
            auth.doAuth().subscribe(SubscribesManager.getInstance().removeSubscribe());
            return;
        }
        // This is checked before the type-4 test, so once a sign-in is kept here every later
        // intent, WeChat's answer included, goes to it.
        if (auth != null) {
            auth.handleIntent(intent);
            return;
        }
        if (intent.getIntExtra("operation_type", 0) == 4) {
            Subscriber<? super AuthResult> subscriber = SubscribesManager.getInstance().removeMiniSubscribe();
            if (subscriber != null) {
                new WeiXin(this, (IAuthInfo) intent.getSerializableExtra("auth_data"))
                        .openMiniProgram(this, (MiniExtraData) intent.getSerializableExtra("MINI_EXTRA_DATA"))
                        .subscribe(subscriber);
            }
            // The screen finishes even when no subscriber waits, so a mini-program start never
            // leaves it open.
            finish();
            return;
        }
        Subscriber<? super AuthResult> waiting = SubscribesManager.getInstance().removeSubscribe();
        if (waiting != null) {
            // The subscriber is put back so that ChooseShareActivity can take it when the answer
            // arrives. CLEAR_TOP with SINGLE_TOP reuses a share page already in the task and
            // clears the screens above it, so the answer reaches that page's onNewIntent.
            SubscribesManager.getInstance().addSubscribe(waiting);
            startActivity(new Intent(this, ChooseShareActivity.class).putExtras(intent)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
