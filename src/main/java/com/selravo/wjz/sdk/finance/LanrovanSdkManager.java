/*
 * Connects the finance SDK to the app. The constructor initialises the SDK with a bridge that
 * points back here and subscribes to EventBus, so a logout event logs the SDK out. When the SDK
 * asks for authorization, the bridge stores its response callback and openFinancePage starts the
 * app's activity. A later openFinance call with openId and token opens the SDK page and then
 * answers that stored callback.
 */
package com.selravo.wjz.sdk.finance;

import android.content.Context;

import com.jalvotra.tdfinancesdk.LanrovanFinanceSdkManager;
import com.jalvotra.tdfinancesdk.webview.WVJBResponseCallback;
import com.selravo.wjz.activity.LanrovanFinanceActivity;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.lanrovan.wjz.event.BaseEvent;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LanrovanSdkManager {
    private Context context;
    /** The page's waiting request: a reopened page makes a new manager, which answers it. */
    private static WVJBResponseCallback callback;

    public LanrovanSdkManager(Context context) {
        this.context = context;
        init();
        EventBus.getDefault().register(this);
    }

    public void init() {
        LanrovanFinanceSdkManager.init(context, new LanrovanFinanceSdkBridgeImpl(this));
        LanrovanFinanceSdkManager.setProduction(false);
    }

    public void setMobilePhone(String phoneNum) {
        LanrovanFinanceSdkManager.addCustomParam("mobilePhone", phoneNum);
    }

    /**
     * Token and openId are set before the SDK page opens. The pending callback is then answered
     * with null and cleared, so each stored callback fires at most once.
     */
    public void openFinance(String openId, String token) {
        LanrovanFinanceSdkManager.setAccessToken(token);
        LanrovanFinanceSdkManager.setOpenId(openId);
        LanrovanFinanceSdkManager.openLanrovanFinance(context);
        invokeCallback();
    }

    public void openFinancePage(String code) {
        HashMap<String, Object> params = new HashMap<>();
        // The extras always carry the waiting message and the uid. phone_num is added only when a
        // passport exists, and code only when it is non-empty.
        params.put("message", "正在获取数据，请稍后...");
        params.put("uid", UserInfoUtil.getInstance().getUid());
        UserPassport passport = UserInfoUtil.getInstance().getUserPassport();
        if (passport != null)
            params.put("phone_num", passport.getPhone());
        if (!StringUtil.isEmpty(code))
            params.put("code", code);
        IntentUtil.startActivity(context, LanrovanFinanceActivity.class, params);
    }

    public void setCallback(WVJBResponseCallback callback) {
        this.callback = callback;
    }

    public void invokeCallback() {
        if (callback != null) callback.callback(null);
        callback = null;
    }

    @Subscribe
    public void onUserLogoutEvent(UserLogoutEvent event) {
        LanrovanFinanceSdkManager.logout();
    }


    /**
     * Its Builder wraps a new UserLogoutEvent in a BaseEvent.
     */
    public static class UserLogoutEvent {
        public static class Builder {
            public BaseEvent buildEvent() {
                UserLogoutEvent event = new UserLogoutEvent();

                return new BaseEvent<>(event);
            }
        }
    }
}
