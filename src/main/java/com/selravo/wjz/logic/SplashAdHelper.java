/*
 * Opens the splash ad URL when a click event arrives over EventBus. register2 stores the activity
 * and subscribes the singleton. setEnabled and setAdUrl must both have been set before a click
 * does anything. After the ad opens, the event type decides what happens next: types 2 and 4
 * unsubscribe the helper, type 3 disables it, and other types leave it armed.
 */
package com.selravo.wjz.logic;

import android.app.Activity;
import android.text.TextUtils;

import com.selravo.wjz.sdk.planck.PlanckSdkManager;
import com.lanrovan.wjz.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 闪屏点击处理
 */
public class SplashAdHelper {

    private Activity activity;
    private boolean enabled = false;
    private String adUrl;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class Hodler {
        private static final SplashAdHelper INSTANCE = new SplashAdHelper();
    }

    public static final SplashAdHelper getInstance() {
        return Hodler.INSTANCE;
    }

    /**
     * Replaces any earlier activity even when the helper is already subscribed. Exceptions from
     * EventBus are swallowed.
     */
    public void register2(Activity activity) {
        this.activity = activity;
        try {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (Exception ignored) {
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void unregister2() {
        try {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        } catch (Exception ignored) {
        }
    }

    @Subscribe
    public void onSplashAdClickEvent(SplashAdClickEvent splashAdClickEvent) {
        int type = splashAdClickEvent.getType();

        // Both guards must pass. For example, when enabled is true but the URL is empty, the click
        // is ignored and the type-specific unsubscribe or disable does not happen.
        if (enabled && !TextUtils.isEmpty(adUrl)) {
            jumpToAd();
            if (type == 2 || type == 4) {
                this.unregister2();
            } else if (type == 3) {
                enabled = false;
            }
        }
    }

    private void jumpToAd() {
        if (activity != null)
            PlanckSdkManager.getInstance().openUrl(activity, adUrl);
    }


    public static class SplashAdClickEvent {
        private int type;

        public int getType() {
            return type;
        }

        public static class Builder {
            private int type;

            public Builder setType(int type) {
                this.type = type;
                return this;
            }

            /**
             * Returns the event wrapped in a BaseEvent rather than the SplashAdClickEvent itself.
             */
            public BaseEvent build() {
                SplashAdClickEvent e = new SplashAdClickEvent();
                e.type = type;
                return new BaseEvent<>(e);
            }
        }
    }

}
