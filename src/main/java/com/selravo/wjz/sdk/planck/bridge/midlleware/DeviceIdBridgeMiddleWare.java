/*
 * Answers the page's "getDeviceFingerId" call with the device fingerprint id, polling for it on a
 * Timer when it is not ready. A call with an id already available gets a reply at once; otherwise
 * a task runs every 2000 ms, restarting collection while the id is empty, and replies with the id
 * or, once the retry budget runs out, with an empty id. The timer, counter and timing flag are
 * shared by every call to the single instance.
 */
package com.selravo.wjz.sdk.planck.bridge.midlleware;

import android.text.TextUtils;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.android.wacai.webview.middleware.BridgeMiddleWare;
import com.google.gson.Gson;
import com.selravo.wjz.mvp.presenter.webview.base.DeviceFingerIdManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 获取设备指纹
 */
public class DeviceIdBridgeMiddleWare extends BridgeMiddleWare{

    public static final String BRIDGE_NAME = "getDeviceFingerId";
    public static final long TIME_INTERVAL = 2000L;
    public static final int MAX_COUNT_RETRY = 3;
    private static DeviceIdBridgeMiddleWare sIntance = new DeviceIdBridgeMiddleWare();
    private Timer    mTimer;
    private boolean isCurrentTiming  = false;
    private int count        = MAX_COUNT_RETRY;
    private Gson mGson           = new Gson();

    private JsCallHandler mJsCallHandler    = new JsCallHandler() {
        @Override
        public void handle(WacWebViewContext wacWebViewContext, JSONObject jsonObject, JsResponseCallback jsResponseCallback) {
            startGetDeviceId(jsResponseCallback);
        }
    };

    private DeviceIdBridgeMiddleWare() {
    }

    private void startGetDeviceId(JsResponseCallback jsResponseCallback) {
        // The flag is set only once a task has run, so a call arriving while polling is active
        // returns without a reply of its own.
        if (isCurrentTiming) {
            return;
        }

        String id = DeviceFingerIdManager.getInstance().getDeviceFingerId();
        if (!TextUtils.isEmpty(id)) {
            jsResponseCallback.callback(mGson.toJson(new DeviceIdBundle(id)));
            return;
        }

        // Each new poll starts with the full budget of MAX_COUNT_RETRY.
        count = MAX_COUNT_RETRY;
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(createTimerTask(jsResponseCallback), 0, TIME_INTERVAL);
    }

    /**
     * Cancelling discards the Timer, so the next poll creates a fresh one; nothing happens unless
     * a task has run.
     */
    private void stopTimer() {
        if (isCurrentTiming) {
            isCurrentTiming = false;
            count = MAX_COUNT_RETRY;
            mTimer.cancel();
            mTimer = null;
        }
    }

    private TimerTask createTimerTask(final JsResponseCallback jsResponseCallback){
        // The task runs on the Timer's own thread, so every reply from it, and the stopTimer call,
        // happens off the caller's thread.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                isCurrentTiming = true;
                // With a budget of 3, the runs at 0 ms and 2000 ms check for the id and the run at
                // 4000 ms drops count to 0 and replies, so only two checks happen.
                count --;
                // When retries run out the page gets a reply with an empty id.
                if (count <=0 ) {
                    jsResponseCallback.callback(mGson.toJson(new DeviceIdBundle("")));
                    stopTimer();
                    return;
                }

                // 没有设备指纹重试设备指纹获取并继续计数，有id 回调给js端并停止timer的调用
                String id = DeviceFingerIdManager.getInstance().getDeviceFingerId();
                if (TextUtils.isEmpty(id)) {
                    DeviceFingerIdManager.getInstance().startCollecting();
                } else {
                    jsResponseCallback.callback(mGson.toJson(new DeviceIdBundle(id)));
                    stopTimer();
                }
            }
        };
        return timerTask;
    }

    public class DeviceIdBundle{
        public DeviceIdBundle(String id){
            this.id = id;
        }
        public String id;
    }

    public static DeviceIdBridgeMiddleWare getInstance(){
        return sIntance;
    }

    @Override
    public JsCallHandler getJsCallHandler() {
        return mJsCallHandler;
    }

    @Override
    public String getBridgeName() {
        return BRIDGE_NAME;
    }

    @Override
    public boolean allowDestroyCallback() {
        return false;
    }

}
