/*
 * Reads build-time settings from the app context and the manifest, starts analytics with the
 * market channel, and exposes market code, channel and flavor to callers. init must run first:
 * until it fills marketCode and flavorCatelog, those getters return null. The same object also
 * serves as a click listener. Taps on a bound view count up while they come within one second of
 * each other, and the eleventh tap shows a cached version summary in a toast.
 */
package com.selravo.wjz.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selravo.wjz.base.FlavorCatelog;
import com.selravo.wjz.base.MarketCode;
import com.lanrovan.wjz.tool.AppUtil;
import com.umeng.analytics.MobclickAgent;
import com.lanrovan.wjz.common.logger.LogUtil;

/**
 * 编译期配置读取类
 */

public class BuildConfigHolder implements View.OnClickListener {
    private static final String TAG = BuildConfigHolder.class.getSimpleName();

    private Context context;
    private ManifestHolder manifestHolder;
    private MarketCode marketCode;
    private String versionInfo;
    private FlavorCatelog flavorCatelog;

    public BuildConfigHolder(Context context, ManifestHolder manifestHolder) {
        this.context = context;
        this.manifestHolder = manifestHolder;
    }

    public void init() {
        marketCode = MarketCode.fromContext(context);

        //采集初始化
        String umengAppKey = manifestHolder.readMetaData("UMENG_APPKEY");
        // Without a market code, analytics is not started at all; the app key is read either way.
        if (marketCode != null) {
            String channel = marketCode.getName();
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this.context, umengAppKey,
                    channel));
        }

        flavorCatelog = FlavorCatelog.fromName("businessPublish");
        logMarketInfo();
    }

    public FlavorCatelog getFlavorCatelog() {
        return flavorCatelog;
    }

    public String getMarketCode() {
        return marketCode != null ? marketCode.getCode() : null;
    }

    public String getChannel() {
        return marketCode != null ? marketCode.getName() : null;
    }

    //拼接显示版本信息
    private String buildVersionInfo() {
        String version;
        if (!TextUtils.isEmpty(versionInfo)) {
            version = versionInfo;
        } else {
            StringBuilder sb = new StringBuilder();
            // Built once and cached in versionInfo, so later calls reuse the first string; a null
            // market code is appended as the text null.
            sb.append("MC:").append(getMarketCode()).append(" ")
                    .append("Umeng:").append(getChannel()).append(" ")
                    .append(" versionCode:").append(AppUtil.getVersionCode(this.context)).append(" ")
                    .append("Flavor:").append(getFlavorCatelog()).append(" ")
                    .append("applicationId:").append("com.lanrovan.wjz.business");
            versionInfo = sb.toString();
            version = versionInfo;
        }
        return version;
    }

    public void logMarketInfo() {
        LogUtil.tag(TAG).i("==> MarketCode:" + marketCode + ",FlavorCatelog:" + flavorCatelog);
    }

    public void bindClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    //连续点击计数，1s内无点击则重置计数和解锁状态
    private static final int MSG_CLICK_RESET = 0;

    private int clickCount = 0;

    /**
     * The Handler runs resets on the looper of the thread that creates this holder; handling a
     * reset also drops any other pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLICK_RESET:
                    handler.removeCallbacksAndMessages(null);
                    clickCount = 0;
                    unlocked = false;
                    break;
            }
        }
    };
    private boolean unlocked = false;

    /**
     * Replacing a pending reset restarts the one-second window, so the count only survives while
     * taps keep coming less than a second apart.
     */
    private void scheduleClickReset() {
        if (handler.hasMessages(MSG_CLICK_RESET)) {
            handler.removeMessages(MSG_CLICK_RESET);
        }
        handler.sendEmptyMessageDelayed(MSG_CLICK_RESET, 1000);
    }

    private void showToast(String msg, int duration) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, duration).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Once unlocked, taps are ignored and do not reschedule, so the reset queued by the
        // eleventh tap clears the state one second later.
        if (unlocked) {
            return;
        }
        clickCount++;
        // Example: taps one to five are silent; tap six shows 11 - 6 = 5 taps left and tap ten
        // shows 1; tap eleven shows the version info.
        if (clickCount <= 5) {
            scheduleClickReset();
        } else if (clickCount > 5 && clickCount <= 10) {
            showToast(String.format("再点击%d次，即可查看当前版本信息", 11 - clickCount), Toast.LENGTH_SHORT);
            scheduleClickReset();
        } else {
            showToast(buildVersionInfo(), Toast.LENGTH_LONG);
            unlocked = true;
            scheduleClickReset();
        }
    }
}
