/*
 * Each lifecycle callback forwards to ReactActivityLifeCycleMonitor, after super on the way up and
 * before super on the way down, so listeners always see the activity while it is live. The bundle
 * name from the intent drives both UserVisibleSDK visibility and the bundle policy's
 * runApplication, whose subscription is kept so it can be cancelled when the activity is
 * destroyed.
 */
package com.lanrovan.android.rn.bridge.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.lanrovan.android.rn.bridge.ReactBridgeSDK;
import com.lanrovan.android.rn.bridge.bundle.UserVisibleSDK;
import com.lanrovan.android.rn.bridge.monitor.ReactActivityLifeCycleMonitor;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Host activity of one RN bundle (intent extra "bundle_name"): loads it through the bundle policy,
 * marks it visible while shown and passes its lifecycle to ReactActivityLifeCycleMonitor.
 */
public class WacReactActivity extends Activity {

    public static final String EXTRA_BUNDLE_NAME = "bundle_name";

    private String bundleName;
    /**
     * Null until a load starts; unsubscribed in onDestroy so the load callback cannot run for a
     * finished activity.
     */
    private Subscription loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReactActivityLifeCycleMonitor.getInstance().dispatchCreate(this, savedInstanceState);
        bundleName = getIntent().getStringExtra(EXTRA_BUNDLE_NAME);
        // With no name or no bundle policy nothing is loaded and the bundle is not marked visible.
        if (!TextUtils.isEmpty(bundleName) && ReactBridgeSDK.getBundlePolicy() != null) {
            UserVisibleSDK.markVisible(bundleName);
            loading = ReactBridgeSDK.getBundlePolicy().runApplication(bundleName, new Action1<String>() {
                @Override
                public void call(String name) {
                    // Uses the name the policy hands back once loading reaches this callback.
                    UserVisibleSDK.setCurrentBundle(name);
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ReactActivityLifeCycleMonitor.getInstance().dispatchStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(bundleName)) {
            // Set again on every resume, so coming back from another React activity makes this
            // bundle current again.
            UserVisibleSDK.setCurrentBundle(bundleName);
        }
        ReactActivityLifeCycleMonitor.getInstance().dispatchResume(this);
    }

    @Override
    protected void onPause() {
        ReactActivityLifeCycleMonitor.getInstance().dispatchPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        ReactActivityLifeCycleMonitor.getInstance().dispatchStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (loading != null) {
            loading.unsubscribe();
        }
        if (!TextUtils.isEmpty(bundleName)) {
            UserVisibleSDK.markHidden(bundleName);
        }
        ReactActivityLifeCycleMonitor.getInstance().dispatchDestroy(this);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The monitor sees each touch before the views do; the result of super is returned
        // unchanged, so listeners cannot consume the event.
        ReactActivityLifeCycleMonitor.getInstance().dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ReactActivityLifeCycleMonitor.getInstance().dispatchPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
