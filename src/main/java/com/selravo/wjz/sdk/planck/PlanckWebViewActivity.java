/*
 * Passes each lifecycle step to every middleware in PlanckSdkManager's list, in list order, after
 * the base class has handled that step.
 */
package com.selravo.wjz.sdk.planck;

import android.os.Bundle;

import com.android.lanrovan.webview.app.WacWebViewActivity;
import com.selravo.wjz.sdk.planck.bridge.midlleware.IMiddleWareLife;

/**
 * The app's web page screen: the SDK's web activity whose lifecycle also reaches the
 * middlewares PlanckSdkManager keeps (e.g. the share middleware).
 */
public class PlanckWebViewActivity extends WacWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super runs first, so the web activity is set up before any middleware reacts.
        for (IMiddleWareLife middleWare : PlanckSdkManager.getInstance().getMiddleWares()) {
            middleWare.onCreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (IMiddleWareLife middleWare : PlanckSdkManager.getInstance().getMiddleWares()) {
            middleWare.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and stop also follow super, so a middleware sees the screen already paused or
        // stopped.
        for (IMiddleWareLife middleWare : PlanckSdkManager.getInstance().getMiddleWares()) {
            middleWare.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (IMiddleWareLife middleWare : PlanckSdkManager.getInstance().getMiddleWares()) {
            middleWare.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // On destroy the base class also goes first, so the middlewares run after the web activity
        // has torn itself down.
        super.onDestroy();
        for (IMiddleWareLife middleWare : PlanckSdkManager.getInstance().getMiddleWares()) {
            middleWare.onDestory();
        }
    }
}
