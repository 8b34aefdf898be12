/*
 * Lets a web page link the user's WeChat account, or register a new account through WeChat when
 * the user is a visitor, and reports the outcome to the page. A "bindWechat" call stores the page
 * context and reply callback, then sends a WeChat authorization request. The result arrives later
 * as an EventBus event, which starts a token request, then a user-info request, then the bind or
 * register call. Location fields filled by the observer callback are read only on the register
 * path, and events reach this object only between onRegister and onUnRegister.
 */
package com.selravo.wjz.sdk.planck.bridge.midlleware;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.android.wacai.webview.middleware.BridgeMiddleWare;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.db.service.CountryExchangeService;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.home.util.ComponentManager;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.WeixinResponseToken;
import com.selravo.wjz.model.api.WeixinUserInfoResponse;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.webview.base.IEventWatcher;
import com.selravo.wjz.observable.BaiduLocHelper;
import com.selravo.wjz.observable.CustomObserver;
import com.selravo.wjz.observable.ObservableHelper;
import com.selravo.wjz.other.EventCenter;
import com.lanrovan.wjz.tool.StringUtil;
import com.lanrovan.wjz.tool.UmengUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 绑定微信
 */
public class BindWechatBridgeMiddleWare extends BridgeMiddleWare implements IEventWatcher,CustomObserver {

    public static final String BRIDGE_NAME = "bindWechat";

    /**
     * Created eagerly when the class loads, so the observer registration and WeChat API setup in
     * the constructor run once per process.
     */
    private static BindWechatBridgeMiddleWare sInstance = new BindWechatBridgeMiddleWare();

    /**
     * Both fields are overwritten by every page call and read by the asynchronous steps that
     * follow, so a result goes to the most recent caller.
     */
    private WacWebViewContext mWacWebViewContext;
    private JsResponseCallback mJsResponseCallback;
    //绑定成功
    public static final int CODE_SUCCESS = 0;
    //未安装微信
    public static final int CODE_WECHAT_NOT_INSTALLED = 1;
    //微信授权失败
    public static final int CODE_WECHAT_AUTH_FAILURE = 2;
    //绑定微信失败
    public static final int CODE_BIND_WECHAT_FAILURE = 3;

    private IWXAPI wxApi;
    private Gson mGson = new Gson();

    /**
     * Remembers the caller before starting, because the reply is sent only after the WeChat round
     * trip and the network requests; the JSON arguments are not read.
     */
    private JsCallHandler mJsCallHandler = new JsCallHandler() {
        @Override
        public void handle(WacWebViewContext wacWebViewContext, JSONObject jsonObject, JsResponseCallback jsResponseCallback) {
            mWacWebViewContext = wacWebViewContext;
            mJsResponseCallback = jsResponseCallback;
            startBindWechat();
        }
    };


    /**
     * Subscribes to the location observable so update() can refresh the stored position, and
     * registers this app with the WeChat API before any request is sent.
     */
    private BindWechatBridgeMiddleWare() {
        ObservableHelper.registerObserver(this, 1);
        wxApi = WXAPIFactory.createWXAPI(ComponentManager.getInstance().getContext(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Without WeChat installed the page gets an immediate failure reply; otherwise this returns at
     * once and the reply waits for the authorization event.
     */
    private void startBindWechat() {
        //未安装微信
        if (!wxApi.isWXAppInstalled()) {
            showToast("亲，还没装微信哦！");
            notifyBindWeChatResult(CODE_WECHAT_NOT_INSTALLED);
            return;
        }
        // Asks for the user-info scope, which the later user-info request relies on.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "huaerapp";
        wxApi.sendReq(req);
    }

    /**
     * Collapses the result codes to two statuses: CODE_SUCCESS (0) becomes 0 and any other code,
     * e.g. CODE_BIND_WECHAT_FAILURE (3), becomes 1, so the page cannot tell failure kinds apart.
     */
    private void notifyBindWeChatResult(int code) {
        int status = 1;
        switch (code) {
            case CODE_SUCCESS:
                status=0;
                break;
        }

        mJsResponseCallback.callback(mGson.toJson(new BindWechatBundle(status)));
    }

    public class BindWechatBundle {
        public BindWechatBundle(int code) {
            this.code = code;
        }

        public int code;
    }

    /**
     * Does nothing when no page context or view is available, and also when the message is empty,
     * e.g. a server reply with no message.
     */
    private void showToast(String msg) {
        if (mWacWebViewContext == null || mWacWebViewContext.getWebView() == null || mWacWebViewContext.getWebView().getContext() == null)
            return;
        Context context = mWacWebViewContext.getWebView().getContext();
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }


    public static BindWechatBridgeMiddleWare getInstance() {
        return sInstance;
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

    @Override
    public void update(Object observable, int arg) {
        setLocationInfo();
    }

    /**
     * Copies the last known position, city and country code into the fields that
     * registerWechatImpl sends with a new account.
     */
    public void setLocationInfo() {
        BDLocation bdl = BaiduLocHelper.getInstance().getLastLocation();
        mLat = bdl.getLatitude();
        mLng = bdl.getLongitude();
        // A coordinate equal to Double.MIN_VALUE is stored as 0, so that value with longitude
        // 120.1 is sent as (0, 120.1).
        mLat = (mLat == Double.MIN_VALUE) ? 0 : mLat;
        mLng = (mLng == Double.MIN_VALUE) ? 0 : mLng;
        mCity = BaiduLocHelper.getInstance().getCity();

        String country = BaiduLocHelper.getInstance().getCountry();
        // An empty country falls back to a fixed name; if the database has no row for the name,
        // mCountryCode keeps its previous value, null before any match.
        country = StringUtil.isEmpty(country) ? "中国" : country;
        CountryExchangeDb countryExchangeDb = CountryExchangeService.getInstance().findFirstByName(country);
        if (countryExchangeDb != null) {
            mCountryCode = countryExchangeDb.getCountry_code();
        }
    }


    private double mLat, mLng;
    private String mCity, mCountryCode;

    /**
     * Needed for the auth-result event to reach onEventMainThread; EventBus exceptions, such as
     * from registering twice, are printed and swallowed.
     */
    @Override
    public void onRegister() {
        try{
            EventBus.getDefault().register(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onUnRegister() {
        try{
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // 56: WeChat auth callback event
        if(eventCenter.getEventCode() == 56) {
            Intent intent = (Intent) eventCenter.getData();
            // A missing intent or a false "outhok" flag is reported as CODE_WECHAT_AUTH_FAILURE
            // without any network call.
            if(intent==null || !intent.getBooleanExtra("outhok",false)){
                notifyBindWeChatResult(CODE_WECHAT_AUTH_FAILURE);
                return;
            }
            String stringExtra = intent.getStringExtra("code");
            // The loading view stays up through the token, user-info and bind or register requests
            // and is hidden by whichever step ends the chain.
            showLoadingView();

            notifyWehchatCodeGet(stringExtra);
        }
    }

    /**
     * 通知微信授权结果
     */
    private void notifyWehchatCodeGet(String message) {
        //请求token
        ApiInterfaceMethods.getWeixinToken(message, new HttpListener<WeixinResponseToken>() {
            @Override
            public void finish(final WeixinResponseToken weixinResponseToken) {
                // Only an errcode of 0 continues; this response's access token feeds the user-info
                // request and its openid is kept for the bind or register step.
                if (weixinResponseToken.getErrcode() == 0) {
                    ApiInterfaceMethods.getWeixinUserInfo(weixinResponseToken.getAccess_token(), new HttpListener<WeixinUserInfoResponse>() {
                        @Override
                        public void finish(WeixinUserInfoResponse weixinUserInfoResponse) {
                            // The openid comes from the token response, while union id, nickname,
                            // avatar and sex come from the user-info response.
                            if (weixinUserInfoResponse.getErrcode() == 0) {
                                // A visitor has no account to attach WeChat to, so one is
                                // registered from the WeChat profile; a signed-in user gets the
                                // ids bound to the existing account.
                                if(WjzUtil.isVisitor()){
                                    AuthModel authModel = new AuthModel();
                                    authModel.setOpenId(weixinResponseToken.getOpenid());
                                    authModel.setUnionId(weixinUserInfoResponse.getUnionid());
                                    authModel.setName(weixinUserInfoResponse.getNickname());
                                    authModel.setAvator(weixinUserInfoResponse.getHeadimgurl());
                                    authModel.setSex(weixinUserInfoResponse.getSex());
                                    registerWechatImpl(authModel);
                                }else {
                                    bindWechatImpl(weixinResponseToken.getOpenid(),weixinUserInfoResponse.getUnionid(),weixinUserInfoResponse.getNickname());
                                }
                            } else {
                                hideLoadingView();
                                showToast("授权失败");
                                notifyBindWeChatResult(CODE_WECHAT_AUTH_FAILURE);
                            }
                        }
                    }, hashCode());
                } else {
                    hideLoadingView();
                    showToast("授权失败");
                    notifyBindWeChatResult(CODE_WECHAT_AUTH_FAILURE);
                }
            }
        }, hashCode());
    }

    /**
     * Binds under the "weixin" type; on a "0000" status, compared ignoring case, the ids and name
     * are saved locally before the page hears of success.
     */
    private void bindWechatImpl(String openId, String unionId, String wechatName) {
        HttpListener<RespBase> httpListener = new HttpListener<RespBase>() {
            @Override
            public void finish(RespBase respBase) {
                if ("0000".equalsIgnoreCase(respBase.getStatus())) {
                    UserInfoUtil.getInstance().saveWeixinLogin(openId, unionId,wechatName);
                    notifyBindWeChatResult(CODE_SUCCESS);
                } else {
                    showToast(respBase.getMessage());
                    notifyBindWeChatResult(CODE_BIND_WECHAT_FAILURE);
                }
                hideLoadingView();
            }
        };
        httpListener.setCount(1);
        ApiInterfaceMethods.bindAccount("weixin", openId, unionId, wechatName, httpListener, hashCode());
    }


    /**
     * Combines the default request fields, the WeChat profile and the cached location; if update()
     * never ran, the coordinates are 0 and city and country code are null.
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
        HttpListener<RespTBase<HpUser>> httpListener = new HttpListener<RespTBase<HpUser>>() {
            @Override
            public void finish(RespTBase<HpUser> tHpUserRespTBase) {
                // On "0000" the returned user becomes the current user, login type and WeChat ids
                // are saved and a manual login is flagged before success is reported; otherwise
                // the server message is shown.
                if("0000".equalsIgnoreCase(tHpUserRespTBase.getStatus())){
                    postUmentEvent("reg_success");
                    UserInfoUtil.getInstance().setUserData(tHpUserRespTBase.getData(), false);
                    UserInfoUtil.getInstance().saveLastLoginType(2);
                    UserInfoUtil.getInstance().saveWeixinLogin(authModel.getOpenId(),authModel.getUnionId(),authModel.getName());
                    PresenterController.getInstance().setHandWorkLogin(true);
                    notifyBindWeChatResult(CODE_SUCCESS);
                }else{
                    showToast(tHpUserRespTBase.getMessage());
                    postUmentEvent("weixin_reg_fail");
                    notifyBindWeChatResult(CODE_BIND_WECHAT_FAILURE);
                }
                hideLoadingView();
            }
        };
        ApiInterfaceMethods.register(reqReg, httpListener, hashCode());
    }

    private void postUmentEvent(String event) {
        if (mWacWebViewContext == null || mWacWebViewContext.getWebView() == null || mWacWebViewContext.getWebView().getContext() == null)
            return;
        UmengUtil.reportEvent(mWacWebViewContext.getWebView().getContext(),event);
    }

    /**
     * Both loading helpers go through the web view's host and do nothing when the context, view or
     * host is missing.
     */
    private void showLoadingView(){
        if (mWacWebViewContext == null || mWacWebViewContext.getWebView() == null || mWacWebViewContext.getWebView().getHost() == null)
            return;
        mWacWebViewContext.getWebView().getHost().showLoading(null);
    }

    private void hideLoadingView(){
        if (mWacWebViewContext == null || mWacWebViewContext.getWebView() == null || mWacWebViewContext.getWebView().getHost() == null)
            return;
        mWacWebViewContext.getWebView().getHost().dismissLoadingDialog();
    }
}
