/*
 * Answers a page's request for a device fingerprint by calling the page's onGetDeviceFingerId
 * function with {"id": ...}. onCallMethod posts CODE_GET_FINGER_ID to mHandler. If
 * DeviceFingerIdManager already has an id, the handler loads the callback at once. Otherwise the
 * handler schedules a Timer task every 2000 ms that polls the manager and asks it to collect
 * again. When an id turns up, the task posts CODE_LOAD_WEBVIEW back to the handler, so the page
 * load does not run on the Timer thread. The count and isCurrentTiming fields are shared by the
 * handler and the Timer thread; stopTimer resets both and drops the timer.
 */
package com.selravo.wjz.mvp.presenter.webview.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selravo.wjz.mvp.presenter.webview.base.DeviceFingerIdManager;
import com.selravo.wjz.mvp.presenter.webview.base.IBaseEvent;
import com.selravo.wjz.ui.view.X5WebView;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsBridge 获取设备指纹
 */
public class DeviceIdBridgeBundle extends SecurityJsBridgeBundle {
    private static final String TAG = DeviceIdBridgeBundle.class.getSimpleName();
    public static final String BLOCK_GET_DEVICE_ID = "getDeviceFingerId";
    /**
     * Name of the page-side JavaScript function that receives the id.
     */
    private static final String JS_CALLBACK_FUNCTION = "onGetDeviceFingerId";

    /**
     * Prefix that makes loadUrl run the rest of the text as script.
     */
    private static final String JS_LOAD = "javascript:";
    public static final long TIME_INTERVAL = 2000; //定时器时间间隔
    /**
     * Worked case: the task runs at 0, 2000 and 4000 ms, leaving count at 2, 1 and 0. That gives
     * at most two polls before the third run gives up.
     */
    public static final int MAX_COUNT_RETRY = 3;

    private Timer mTimer;
    /**
     * These fields hide the same-named protected fields of the base class and are set from the
     * same web view.
     */
    private X5WebView mWebView;
    private Context mContext;
    /**
     * Tries left, decremented on each timer run and reset to MAX_COUNT_RETRY by stopTimer and
     * before each new schedule.
     */
    private int count = MAX_COUNT_RETRY;
    /**
     * Set by the first timer run and cleared by stopTimer. It keeps the handler from starting
     * another poll and is the only condition under which stopTimer acts.
     */
    private boolean isCurrentTiming = false;
    public static final int CODE_GET_FINGER_ID = 0;
    public static final int CODE_LOAD_WEBVIEW = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_GET_FINGER_ID:
                    if (mWebView != null && !isCurrentTiming) { //同一个定时器只执行一次
                        String id = DeviceFingerIdManager.getInstance().getDeviceFingerId();
                        if (!TextUtils.isEmpty(id)) {
                            String callback = createJsCallback(id);
                            if (!TextUtils.isEmpty(callback)) {
                                mWebView.loadUrl(callback);
                            }
                        } else {
                            count = MAX_COUNT_RETRY;
                            // A timer that stopTimer cancelled is set to null, and a cancelled
                            // Timer cannot take new tasks, so a new one is made.
                            if (mTimer == null) {
                                mTimer = new Timer();
                            }
                            // Zero delay, so the first poll happens straight away and later ones
                            // every TIME_INTERVAL.
                            mTimer.schedule(createTask(), 0, TIME_INTERVAL);
                        }
                    }
                    break;
                case CODE_LOAD_WEBVIEW:
                    if (mWebView != null) {
                        try {
                            // The obj is the script text built by the timer task.
                            String url = (String) msg.obj;
                            mWebView.loadUrl(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    public DeviceIdBridgeBundle(String jsBlockName, X5WebView webView) {
        super(jsBlockName, webView);
        if (null != webView) {
            mWebView = webView;
            mContext = mWebView.getContext();
        }
        // Made eagerly, so the first schedule in the handler has a timer without taking the null
        // branch.
        mTimer = new Timer();
    }


    private TimerTask createTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // Marks the poll as active, so that stopTimer will cancel it later.
                isCurrentTiming = true;
                --count;
                LogUtil.tag(TAG).i("==> try again, " + count + " times left");
                // Gives up on the run that brings count to zero, without polling that time.
                if (count <= 0) {
                    stopTimer();
                } else {
                    String id = DeviceFingerIdManager.getInstance().getDeviceFingerId();
                    if (!TextUtils.isEmpty(id)) {
                        String callback = createJsCallback(id);
                        if (!TextUtils.isEmpty(callback)) {
                            // The script load is handed to the handler instead of being run from
                            // the Timer thread.
                            Message message = Message.obtain();
                            message.what = CODE_LOAD_WEBVIEW;
                            message.obj = callback;
                            message.setTarget(mHandler);
                            message.sendToTarget();
                        }
                        // The timer stops once an id is found, even if building the script failed.
                        stopTimer();
                    } else {
                        // Still empty, so the manager is asked to collect again and the next run
                        // checks after TIME_INTERVAL.
                        DeviceFingerIdManager.getInstance().startCollecting();
                    }
                }
            }
        };
    }


    /**
     * Builds the script text. For example, id abc gives
     * javascript:onGetDeviceFingerId({"id":"abc"}). Returns null if the JSON put throws.
     */
    private String createJsCallback(String id) {
        String callback = null;
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            StringBuilder builder = new StringBuilder();
            builder.append(JS_LOAD).append(JS_CALLBACK_FUNCTION).append("(").append(object.toString()).append(")");
            callback = builder.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return callback;
    }


    /**
     * Does nothing until a timer run has set isCurrentTiming. When it acts, it restores the retry
     * count and discards the cancelled timer.
     */
    private void stopTimer() {
        if (isCurrentTiming) {
            LogUtil.tag(TAG).i("==> stop timer");
            isCurrentTiming = false;
            count = MAX_COUNT_RETRY;
            mTimer.cancel();
            mTimer = null;
        }
    }


    @Override
    public void onCallMethod(String param) {
        // The page's parameter is ignored; every call starts a fresh lookup.
        startGetDeviceFingerId();
    }

    @Override
    public <T extends IBaseEvent> void onEventSubscribe(T event) {

    }


    @Override
    public void onUnRegister() {
        super.onUnRegister();
        // Stops any pending poll after the base class leaves EventBus.
        stopTimer();
    }

    public void startGetDeviceFingerId() {
        if (null != mHandler) {
            // Only posts the request, so the lookup runs on the handler's thread rather than the
            // caller's.
            mHandler.sendEmptyMessage(CODE_GET_FINGER_ID);
        }
    }
}
