/*
 * Lets the user choose how bill reminders arrive: system push, SMS or WeChat. The enabled ways are
 * loaded from the server as a comma-separated string into mConfMap and shown on two switches. Taps
 * go to overlay views rather than the switches, so preconditions can be checked first, and after a
 * successful save the whole map is written back before the switches flip. The WeChat row either
 * opens a guide page or starts WeChat authorization, whose code becomes a token and profile used
 * to register a guest or bind the current user. Location fields filled by the observer callback
 * feed only that registration.
 */
package com.selravo.wjz.activity;

import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.location.BDLocation;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.setting.BindPhoneActivity;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.db.service.CountryExchangeService;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.home.base.Callback;
import com.selravo.wjz.home.entity.data.ReqSaveAlertway;
import com.selravo.wjz.home.util.ComponentManager;
import com.selravo.wjz.http.base.BaseResponse;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.model.api.WeixinResponseToken;
import com.selravo.wjz.model.api.WeixinUserInfoResponse;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.observable.BaiduLocHelper;
import com.selravo.wjz.observable.CustomObserver;
import com.selravo.wjz.observable.ObservableHelper;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;
import com.lanrovan.wjz.tool.AppUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.lanrovan.wjz.tool.UmengUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanrovan.wjz.tool.NetworkUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账单提醒设置页
 */
public class BillNoticeSettingsActivity extends BaseSwipeBackActivity implements View.OnClickListener, CustomObserver {

    private Context mContext;
    private SwitchCompat sw_system_notice, sw_sms;

    private View ly_wechat, view_overlay_push, view_overlay_sms;
    /**
     * Keyed by the three CONF_ constants, where true means that way is enabled; the true keys are
     * joined into the ways string that is saved.
     */
    private HashMap<String, Boolean> mConfMap = new HashMap<>();
    /**
     * These strings serve both as map keys and as the tokens exchanged with the server in the
     * comma-separated ways value.
     */
    public static final String CONF_PUSH = "push";
    public static final String CONF_SMS = "sms";
    public static final String CONF_WEIXIN = "weixin";

    private IWXAPI wxApi;
    /**
     * Any message, whatever its what value, starts a WeChat login: if WeChat is installed it sends
     * an authorization request for the user-info scope, otherwise it only shows a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!wxApi.isWXAppInstalled()) {
                showToast("亲，还没装微信哦！");
            } else {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "huaerapp";
                wxApi.sendReq(req);
            }
        }
    };

    /**
     * Filled by setLocationInfo and used only when registering a guest through WeChat; until the
     * observer fires they stay 0 or null.
     */
    private double mLng;
    private double mLat;
    private String mCity;
    private String mCountryCode;
    /**
     * Request code for BindPhoneActivity; a RESULT_OK reply to it turns SMS on in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_BIND_PHONE = 1000;

    /**
     * Each dialog is created on first show and reused afterwards.
     */
    private CustomPositionDialog mBindPhoneDialog;
    private CustomPositionDialog mBindWechatDialog;
    /**
     * Set before sending the user to system notification settings so that the next onResume
     * re-checks the permission, then cleared.
     */
    private boolean isOpenNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getContext();
        this.initViews();
        this.initConfMap();
        // The WeChat API is created and registered here, before any dialog can post to mHandler,
        // which uses wxApi.
        wxApi = WXAPIFactory.createWXAPI(ComponentManager.getInstance().getContext(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Registers for observer type 1, so each notification reaches update and refreshes
        // location; onDestroy unregisters with the same type.
        ObservableHelper.registerObserver(this, 1);
        // Without a network the switches are disabled and the overlays hidden, so nothing can be
        // toggled, and the alert ways are never fetched.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            disableSwitch();
            showToast("网络状态不可用，请检查后重试");
            return;
        }
        // The fetch runs 50 ms later on the main thread instead of inline in onCreate.
        new Handler().postDelayed(() -> start2GetAlertWay(), 50);
    }

    /**
     * Used when the state cannot be loaded: hiding the overlays removes the click targets that
     * start saves.
     */
    private void disableSwitch() {
        sw_system_notice.setEnabled(false);
        sw_sms.setEnabled(false);
        view_overlay_sms.setVisibility(View.GONE);
        view_overlay_push.setVisibility(View.GONE);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // 56: 微信授权回调
        if (eventCenter.getEventCode() == 56) {
            // A null intent or an outhok flag that is missing or false counts as failure;
            // otherwise the code extra starts the token exchange.
            Intent intent = (Intent) eventCenter.getData();
            if (intent != null && intent.getBooleanExtra("outhok", false)) {
                String wechatCode = intent.getStringExtra("code");
                // The loading view stays up across the token, profile and register or bind
                // requests, and whichever step ends the chain hides it.
                showLoadingView(true);
                notifyWehchatCodeGet(wechatCode);
            } else {
                showToast("授权失败");
            }
        }
    }

    /**
     * 用微信code换取token和用户信息，再注册或绑定微信
     */
    private void notifyWehchatCodeGet(final String code) {
        // Two chained requests: the code buys an access token, and the token buys the profile. The
        // flow continues only when both report errcode 0 and both an openid and a unionid are
        // present. Guests are registered with the WeChat identity, while other users have it bound
        // to their account. Every failure branch hides loading and shows the same failure toast.
        ApiInterfaceMethods.getWeixinAccessToken(code, new HttpListener<WeixinResponseToken>() {
            @Override
            public void finish(WeixinResponseToken data) {
                handleTokenResponse(data);
            }

            public void handleTokenResponse(final WeixinResponseToken token) {
                if (token.getErrcode() == 0) {
                    ApiInterfaceMethods.getWeixinUserInfo(token.getAccess_token(), new HttpListener<WeixinUserInfoResponse>() {
                        @Override
                        public void finish(WeixinUserInfoResponse data) {
                            handleUserInfoResponse(data);
                        }

                        public void handleUserInfoResponse(WeixinUserInfoResponse response) {
                            if (response.getErrcode() == 0) {
                                // The openid comes from the token reply and the unionid from the
                                // profile reply; if either is empty the flow stops.
                                if (TextUtils.isEmpty(token.getOpenid()) || TextUtils.isEmpty(response.getUnionid())) {
                                    hideLoadingView(true);
                                    showToast("授权失败");
                                } else {
                                    if (WjzUtil.isGuestUser()) {
                                        AuthModel authModel = new AuthModel();
                                        authModel.setOpenId(token.getOpenid());
                                        authModel.setUnionId(response.getUnionid());
                                        authModel.setName(response.getNickname());
                                        authModel.setAvator(response.getHeadimgurl());
                                        authModel.setSex(response.getSex());
                                        registerWechatImpl(authModel);
                                    } else {
                                        bindWechatImpl(token.getOpenid(), response.getUnionid(), response.getNickname());
                                    }
                                }
                            } else {
                                hideLoadingView(true);
                                showToast("授权失败");
                            }
                        }
                    }, hashCode());
                } else {
                    hideLoadingView(true);
                    showToast("授权失败");
                }
            }
        }, hashCode());
    }

    /**
     * Binds the WeChat identity to the logged-in account. On status "0000" (compared ignoring
     * case) the identity is cached locally and the guide page opens; otherwise the server message
     * is shown. Loading is hidden in both cases.
     */
    private void bindWechatImpl(final String openId, final String unionId, final String name) {
        HttpListener<RespBase> httpListener = new HttpListener<RespBase>() {
            @Override
            public void finish(RespBase data) {
                handleResponse(data);
            }

            public void handleResponse(RespBase respBase) {
                if ("0000".equalsIgnoreCase(respBase.getStatus())) {
                    UserInfoUtil.getInstance().saveWeixinInfo(openId, unionId, name);
                    toWechatStrategy();
                } else {
                    showToast(respBase.getMessage());
                }
                hideLoadingView(true);
            }
        };
        httpListener.setCount(1);
        ApiInterfaceMethods.bindThirdParty("weixin", openId, unionId, name, httpListener, hashCode());
    }

    /**
     * Starts from the base request from WjzUtil.buildRegRequest and adds the WeChat profile and
     * the last location. If setLocationInfo has not run yet, lat and lng go out as 0 and city and
     * country code as null.
     */
    private void registerWechatImpl(final AuthModel authModel) {
        ReqReg reqReg = WjzUtil.buildRegRequest();
        reqReg.setUnionid(authModel.getUnionId());
        reqReg.setOpenid(authModel.getOpenId());
        reqReg.setNick(authModel.getName());
        reqReg.setHeadfile(authModel.getAvator());
        reqReg.setSex(authModel.getSex());

        reqReg.setLng(mLng);
        reqReg.setLat(mLat);
        reqReg.setLocation(mCity);
        reqReg.setCountry_code(mCountryCode);
        reqReg.setOauth("weixin");

        ApiInterfaceMethods.register(reqReg, new HttpListener<RespTBase<HpUser>>() {

            @Override
            public void finish(RespTBase<HpUser> data) {
                handleResponse(data);
            }

            public void handleResponse(RespTBase<HpUser> respTBase) {
                // On success the returned user is saved, login type is set to 2, the WeChat info
                // is cached and PresenterController is flagged for a pending reload, all before
                // the guide page opens.
                if ("0000".equalsIgnoreCase(respTBase.getStatus())) {
                    UmengUtil.onEvent(mContext, "reg_success");
                    UserInfoUtil.getInstance().saveUser(respTBase.getData(), false);
                    UserInfoUtil.getInstance().setLoginType(2);
                    UserInfoUtil.getInstance().saveWeixinInfo(authModel.getOpenId(), authModel.getUnionId(), authModel.getName());
                    PresenterController.getInstance().setPendingReload(true);
                    toWechatStrategy();
                } else {
                    showToast(respTBase.getMessage());
                    UmengUtil.onEvent(mContext, "weixin_reg_fail");
                }
                hideLoadingView(true);
            }
        }, hashCode());
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    /**
     * All three ways start false, so applyConf only has to set true entries and updateNoticeStatus
     * always finds push and sms keys.
     */
    private void initConfMap() {
        mConfMap.put(CONF_PUSH, false);
        mConfMap.put(CONF_SMS, false);
        mConfMap.put(CONF_WEIXIN, false);
    }

    private void initViews() {
        sw_system_notice = (SwitchCompat) findViewById(R.id.sw_system_notice);
        sw_sms = (SwitchCompat) findViewById(R.id.sw_sms);
        ly_wechat = findViewById(R.id.ly_wechat);
        view_overlay_push = findViewById(R.id.view_overlay_push);
        view_overlay_sms = findViewById(R.id.view_overlay_sms);
        ThemeMenager.tintSwitch(this, sw_system_notice);
        ThemeMenager.tintSwitch(this, sw_sms);
        ly_wechat.setOnClickListener(this);
        view_overlay_push.setOnClickListener(this);
        view_overlay_sms.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bill_notice_settings;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar actionBar, int oldTheme) {
        actionBar.setTitle("提醒方式");
        actionBar.setLeftIcon(R.drawable.ic_back_white);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a phone is bound, SMS is saved as on and push keeps its current checked state.
        if (requestCode == REQUEST_CODE_BIND_PHONE && resultCode == RESULT_OK) {
            saveNewStatus(sw_system_notice.isChecked(), true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObservableHelper.unregisterObserver(this, 1);
    }


    @Override
    protected void onResume() {
        super.onResume();
        /** 跳转系统通知设置界面的返回结果 */
        if (isOpenNotification) {
            if (AppUtil.isNotificationEnabled(this)) {
                saveNewStatus(true, sw_sms.isChecked());
            }
            isOpenNotification = false;
            return;
        }
    }

    /**
     * 进入界面开始获取提醒方式的状态
     */
    private void start2GetAlertWay() {
        showLoadingView(false);
        ApiInterfaceMethods.getAlertWay(new HttpListener<BaseResponse<String>>() {
            @Override
            public void finish(BaseResponse<String> resp) {
                handleResponse(resp);
            }

            public void handleResponse(BaseResponse<String> baseResponse) {
                // Code "0" means success, and the data lists way names, for example "push,sms";
                // any other code disables the switches.
                if (TextUtils.equals(baseResponse.getCode(), "0")) {
                    String ways = baseResponse.getData();
                    applyConf(ways);
                    updateNoticeStatus();
                } else {
                    disableSwitch();
                }
                hideLoadingView(true);
            }
        }, hashCode());
    }


    /**
     * Marks each listed way as true, ignores unknown names and resets nothing, and a null or empty
     * string leaves the map unchanged. A value without a comma is handled as a single name.
     * Example: "sms,weixin" sets sms and weixin, and push stays false.
     */
    private void applyConf(String ways) {
        if (!TextUtils.isEmpty(ways)) {
            if (!ways.contains(",")) {
                if (mConfMap.containsKey(ways)) {
                    mConfMap.put(ways, true);
                }
            } else {
                String[] wayArr = ways.split(",");
                for (int index = 0; index < wayArr.length; index++) {
                    String way = wayArr[index];
                    if (mConfMap.containsKey(way)) {
                        mConfMap.put(way, true);
                    }
                }
            }
        }
    }


    /**
     * A switch shows on only when the server lists its way and its precondition holds: push also
     * needs system notifications enabled, and SMS needs a bound phone. Example: the server lists
     * push but notifications are blocked, so the push switch shows off.
     */
    private void updateNoticeStatus() {
        boolean isPushWay = mConfMap.get(CONF_PUSH);
        boolean isSmsWay = mConfMap.get(CONF_SMS);

        // Overlays become visible only after a successful load, which enables taps from then on.
        view_overlay_sms.setVisibility(View.VISIBLE);
        view_overlay_push.setVisibility(View.VISIBLE);

        boolean sysNoti = AppUtil.isNotificationEnabled(this);
        if (isPushWay) {
            if (sysNoti) sw_system_notice.setChecked(true);
            else sw_system_notice.setChecked(false);
        } else sw_system_notice.setChecked(false);

        boolean isBindPhone = isUserBindPhone();
        if (isSmsWay) {
            if (isBindPhone) sw_sms.setChecked(true);
            else sw_sms.setChecked(false);
        } else sw_sms.setChecked(false);
    }

    /**
     * 存储新的状态
     *
     * @param toCloseLaw Push开关的状态
     * @param toCloseSMS 短信开关的状态
     */
    private void saveNewStatus(boolean toCloseLaw, boolean toCloseSMS) {
        final ReqSaveAlertway alertway = new ReqSaveAlertway();
        mConfMap.put(CONF_SMS, toCloseSMS);
        mConfMap.put(CONF_PUSH, toCloseLaw);
        Iterator<Map.Entry<String, Boolean>> iterator = mConfMap.entrySet().iterator();
        StringBuilder sb = new StringBuilder();
        int index = 0;
        while (iterator.hasNext()) {
            Map.Entry<String, Boolean> entry = iterator.next();
            Boolean isOpen = entry.getValue();
            if (isOpen) {
                if (index != 0) {
                    sb.append(",");
                }
                sb.append(entry.getKey());
                index++;
            }
        }
        alertway.ways = sb.toString();
        startSaveAlertWay(alertway, () -> {
            sw_system_notice.setChecked(toCloseLaw);
            sw_sms.setChecked(toCloseSMS);
        });
    }

    /**
     * On code "0" the callback runs, and it may be null. Any other code shows a failure toast and
     * leaves the switches unchanged.
     */
    private void startSaveAlertWay(ReqSaveAlertway alertway, final Callback callback) {
        showLoadingView(false);
        ApiInterfaceMethods.saveAlertWay(alertway, new HttpListener<BaseResponse<String>>() {
            @Override
            public void finish(BaseResponse<String> resp) {
                handleResponse(resp);
            }

            public void handleResponse(BaseResponse<String> baseResponse) {
                hideLoadingView(true);
                if (TextUtils.equals("0", baseResponse.getCode())) {
                    if (null != callback) {
                        callback.onCall();
                    }
                } else {
                    showToast("保存失败");
                }
            }
        }, hashCode());
    }

    /**
     * True only when a stored passport has a non-empty phone.
     */
    public boolean isUserBindPhone() {
        UserPassport user = UserInfoUtil.getInstance().getUserPassport();
        return user != null && !TextUtils.isEmpty(user.getPhone());
    }

    /**
     * 显示短信提醒绑定手机号弹框
     */
    private void showBindPhoneDialog() {
        if (null == mBindPhoneDialog) {
            mBindPhoneDialog = new CustomPositionDialog(getContext()
                    , R.string.title_sms_notice, "需要绑定手机号，才能收到短信提醒", R.string.cancel,
                    R.string.sure, new CustomPositionDialog.OnPositiveClickListener() {
                @Override
                public void onClick(int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            UserPassport userPassport = UserInfoUtil.getInstance().getUserPassport();
                            // The password field is requested when there is no passport or its
                            // email is empty.
                            boolean isShowPwd = userPassport == null ? true : TextUtils.isEmpty(userPassport.getEmail()) ? true : false;
                            HashMap<String, Object> extras = new HashMap<>();
                            extras.put("is_bind", true);
                            extras.put("is_show_pwd", isShowPwd);
                            // The result comes back through onActivityResult with
                            // REQUEST_CODE_BIND_PHONE; other buttons just close the dialog.
                            IntentUtil.startActivityForResult(BillNoticeSettingsActivity.this, BindPhoneActivity.class, REQUEST_CODE_BIND_PHONE, extras);
                            break;
                    }
                }
            });
            mBindPhoneDialog.setCancelable(true);
            mBindPhoneDialog.setCanceledOnTouchOutside(true);
        }
        mBindPhoneDialog.show();
        dimDialog(mBindPhoneDialog.getDialog(), 0.4f);
    }


    /**
     * 微信通知
     */
    private void showBindWechatDialog() {
        if (null == mBindWechatDialog) {
            mBindWechatDialog = new CustomPositionDialog(getContext()
                    , R.string.title_wechat_notice, "需要绑定微信，才能收到微信通知", R.string.cancel,
                    R.string.sure, new CustomPositionDialog.OnPositiveClickListener() {
                @Override
                public void onClick(int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE: {
                            // Login goes through mHandler, which checks that WeChat is installed
                            // before sending the authorization request.
                            mHandler.sendEmptyMessage(0);
                            break;
                        }
                    }
                }
            });
            mBindWechatDialog.setCanceledOnTouchOutside(true);
            mBindWechatDialog.setCancelable(true);
        }
        mBindWechatDialog.show();
        dimDialog(mBindWechatDialog.getDialog(), 0.4f);
    }


    /**
     * Adds dimming behind the dialog window at the given amount, which is 0.4 from both callers,
     * each after show. It does nothing when the dialog or its window is null.
     */
    private void dimDialog(Dialog dialog, float amount) {
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = amount;
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_overlay_push:
                //首先是系统通知是否开启
                if (!AppUtil.isNotificationEnabled(mContext)) {
                    isOpenNotification = true;
                    AppUtil.openNotificationSettings(mContext);
                } else {
                    saveNewStatus(!sw_system_notice.isChecked(), sw_sms.isChecked());
                }
                break;
            case R.id.ly_wechat:
                handleWechatClick();
                break;
            case R.id.view_overlay_sms:
                // SMS needs a bound phone; without one the bind dialog opens instead of a toggle.
                if (!isUserBindPhone()) {
                    showBindPhoneDialog();
                } else {
                    saveNewStatus(sw_system_notice.isChecked(), !sw_sms.isChecked());
                }
                break;
        }
    }

    private void handleWechatClick() {
        //微信通知
        if (TextUtils.isEmpty(UserInfoUtil.getInstance().getBoundWechatId())) {
            showBindWechatDialog();
        } else {
            toWechatStrategy();
        }
    }

    private void toWechatStrategy() {
        Intent intent = new Intent(this, BindWechatStrategyActivity.class);
        startActivity(intent);
    }

    /**
     * Any notification refreshes the location fields, whatever its target or type.
     */
    @Override
    public void update(Object target, int type) {
        setLocationInfo();
    }


    /**
     * Stores 0 for a coordinate equal to Double.MIN_VALUE. A blank country name falls back to 中国
     * before its code is looked up, and when no record matches, mCountryCode keeps its previous
     * value.
     */
    public void setLocationInfo() {
        BDLocation bdLocation = BaiduLocHelper.getInstance().getLastLocation();
        double lat = bdLocation.getLatitude();
        double lng = bdLocation.getLongitude();
        mLat = lat == Double.MIN_VALUE ? 0d : lat;
        mLng = lng == Double.MIN_VALUE ? 0d : lng;
        mCity = BaiduLocHelper.getInstance().getCity();
        String countryCh = BaiduLocHelper.getInstance().getCountry();
        countryCh = StringUtil.isBlank(countryCh) ? "中国" : countryCh;
        CountryExchangeDb countryExchangeDb = CountryExchangeService.getInstance().findFirstByName(countryCh);
        if (null != countryExchangeDb)
            mCountryCode = countryExchangeDb.getCountry_code();
    }
}
