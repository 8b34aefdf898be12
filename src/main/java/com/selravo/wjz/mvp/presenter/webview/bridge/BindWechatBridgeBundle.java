/*
 * Links a WeChat account to the current user from a web bridge call, or registers a new account
 * when the user is a visitor. onCallMethod posts to mHandler, which either reports that WeChat is
 * missing or sends an auth request through the WeChat SDK. The auth result returns as EventCenter
 * event 56. Its code is exchanged for a token, the token for the user's profile, and the profile
 * goes to the register or bind API. Each outcome that reaches notifyBindWeChatResult calls the
 * page's onGetBindWechatInfo with code 0 or 1. The location fields are refreshed by
 * ObservableHelper updates and are used only when registering.
 */
package com.selravo.wjz.mvp.presenter.webview.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.location.BDLocation;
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
import com.selravo.wjz.mvp.presenter.webview.base.IBaseEvent;
import com.selravo.wjz.observable.BaiduLocHelper;
import com.selravo.wjz.observable.CustomObserver;
import com.selravo.wjz.observable.ObservableHelper;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.view.X5WebView;
import com.lanrovan.wjz.tool.StringUtil;
import com.lanrovan.wjz.tool.UmengUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <code>BindWechatBridgeBundle</code> 绑定
 */
public class BindWechatBridgeBundle extends SecurityJsBridgeBundle implements CustomObserver {
    /**
     * Internal result codes passed to notifyBindWeChatResult; the page itself only ever sees 0 or
     * 1.
     */
    public final static int CODE_SUCCESS = 0;
    public final static int CODE_WECHAT_NOT_INSTALLED = 1;
    public final static int CODE_WECHAT_AUTH_FAILURE = 2;
    public final static int CODE_BIND_WECHAT_FAILURE = 3;
    public final static String BLOCK_BIND_WECHAT = "bindWechat";

    private final static String JS_LOAD = "javascript:";
    private final static String JS_CALLBACK_FUNCTION = "onGetBindWechatInfo";

    private X5WebView mWebView;
    private Context mContext;
    private IWXAPI wxApi;
    //定位信息
    private double mLat;
    private double mLng;
    private String mCity;
    private String mCountryCode;

    /**
     * Runs on the looper of the thread that built this bundle. The mWebView check also guards
     * wxApi, because the constructor sets both only when a web view is given, so a bundle built
     * without one ignores the call.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mWebView == null) {
                return;
            }
            if (!wxApi.isWXAppInstalled()) {
                //本地未安装微信
                showToast("亲，还没装微信哦！");
                notifyBindWeChatResult(CODE_WECHAT_NOT_INSTALLED);
            } else {
                //调起微信第三方sdk登录
                SendAuth.Req req = new SendAuth.Req();
                // The snsapi_userinfo scope is what lets the later getWeixinUserInfo call return
                // the nickname, avatar and unionid.
                req.scope = "snsapi_userinfo";
                req.state = "huaerapp";
                wxApi.sendReq(req);
            }
        }
    };

    /**
     * 绑定结果通知
     * code=0即成功，其他值请查看以 "CODE_" 开头的常量
     */
    private void notifyBindWeChatResult(int errCode) {
        // Collapses every non-success code to 1; for example, CODE_WECHAT_AUTH_FAILURE (2) loads
        // javascript:onGetBindWechatInfo({"code":1}) into the web view.
        int code;
        switch (errCode) {
            case CODE_SUCCESS:
                code = 0;
                break;
            default:
                code = 1;
                break;
        }
        mWebView.loadUrl(createJsCallback(code));
    }

    /**
     * 通知微信授权code获取结果
     */
    private void notifyWehchatCodeGet(String code) {

        // Two chained requests: the auth code buys an access token and an openid, and that token
        // fetches the profile with its unionid. Each failure branch hides the loading view shown
        // by onEventMainThread, shows a toast and reports CODE_WECHAT_AUTH_FAILURE.
        ApiInterfaceMethods.getWeixinToken(code, new HttpListener<WeixinResponseToken>() {
            @Override
            public void finish(WeixinResponseToken dataT) {
                if (dataT.getErrcode() == 0) {
                    //获取用户信息
                    ApiInterfaceMethods.getWeixinUserInfo(dataT.getAccess_token(), new HttpListener<WeixinUserInfoResponse>() {
                        @Override
                        public void finish(final WeixinUserInfoResponse response) {
                            if (response.getErrcode() == 0) {
                                // Both openid and unionid are required; missing either one counts
                                // as an auth failure, the same as a non-zero errcode.
                                if (!TextUtils.isEmpty(dataT.getOpenid()) && !TextUtils.isEmpty(response.getUnionid())) {
                                    // A visitor has no account to attach WeChat to, so the WeChat
                                    // profile is used to register one; a signed-in user has WeChat
                                    // bound to the existing account instead.
                                    if (WjzUtil.isVisitor()) {
                                        //游客登录
                                        AuthModel model = new AuthModel();
                                        model.setOpenId(dataT.getOpenid());
                                        model.setUnionId(response.getUnionid());
                                        model.setName(response.getNickname());
                                        model.setAvator(response.getHeadimgurl());
                                        model.setSex(response.getSex());
                                        registerWechatImpl(model);
                                    } else {
                                        //绑定
                                        bindWechatImpl(dataT.getOpenid(), response.getUnionid(), response.getNickname());
                                    }
                                } else {
                                    hideLoadingView(true);
                                    showToast("授权失败");
                                    notifyBindWeChatResult(CODE_WECHAT_AUTH_FAILURE);
                                }

                            } else {
                                hideLoadingView(true);
                                showToast("授权失败");
                                notifyBindWeChatResult(CODE_WECHAT_AUTH_FAILURE);
                            }
                        }
                    }, mContext.hashCode());
                } else {
                    hideLoadingView(true);
                    showToast("授权失败");
                    notifyBindWeChatResult(CODE_WECHAT_AUTH_FAILURE);
                }
            }
        }, mContext.hashCode());
    }

    /**
     * Fills a registration request from buildRegRequest with the WeChat profile and the stored
     * location fields, which stay 0.0 and null until setLocationInfo has run.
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
            public void finish(RespTBase<HpUser> dataT) {
                // Status "0000" counts as success: the user data, login type 2 and the WeChat
                // identity are saved, and PresenterController's hand-work login flag is set before
                // the page is told.
                if ("0000".equalsIgnoreCase(dataT.getStatus())) {
                    UmengUtil.reportEvent(mContext, "reg_success");
                    UserInfoUtil.getInstance().setUserData(dataT.getData(), false);
                    UserInfoUtil.getInstance().saveLastLoginType(2);
                    UserInfoUtil.getInstance().saveWeixinLogin(authModel.getOpenId(), authModel.getUnionId(), authModel.getName());
                    PresenterController.getInstance().setHandWorkLogin(true);
                    notifyBindWeChatResult(CODE_SUCCESS);
                } else {
                    showToast(dataT.getMessage());
                    UmengUtil.reportEvent(mContext, "weixin_reg_fail");
                    notifyBindWeChatResult(CODE_BIND_WECHAT_FAILURE);
                }
                // Runs after either branch, so the loading view is hidden whatever the server
                // answered.
                hideLoadingView(true);
            }

        }, hashCode());
    }


    private void showToast(String message) {
        // A null or empty message, such as a server reply without text, shows no toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void bindWechatImpl(final String openId, final String unionId, final String name) {
        HttpListener<RespBase> oauthListener = new HttpListener<RespBase>() {
            @Override
            public void finish(RespBase dataT) {
                if ("0000".equalsIgnoreCase(dataT.getStatus())) {
                    UserInfoUtil.getInstance().saveWeixinLogin(openId, unionId, name);
                    notifyBindWeChatResult(CODE_SUCCESS);
                } else {
                    showToast(dataT.getMessage());
                    notifyBindWeChatResult(CODE_BIND_WECHAT_FAILURE);
                }
                hideLoadingView(true);
            }
        };
        oauthListener.setCount(1);
        ApiInterfaceMethods.bindOauth("weixin", openId, unionId, name, oauthListener, hashCode());
    }

    /**
     * Returns null if building the JSON fails. Otherwise the string has the form
     * javascript:onGetBindWechatInfo({"code":0}), which loadUrl runs as script in the page.
     */
    private String createJsCallback(int code) {
        JSONObject jsonObject = new JSONObject();
        String resultPreCallFunction = null;
        try {
            jsonObject.put("code", code);
            String callFunction = this.JS_CALLBACK_FUNCTION;
            resultPreCallFunction = new StringBuilder().append(this.JS_LOAD).append(callFunction).append("(").append(jsonObject.toString()).append(")").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultPreCallFunction;
    }

    public BindWechatBridgeBundle(String blockName, X5WebView webView) {
        super(blockName, webView);
        // With no web view every field here stays null, and mHandler then returns early.
        if (webView != null) {
            this.mWebView = webView;
            this.mContext = this.mWebView.getContext();
            wxApi = WXAPIFactory.createWXAPI(ComponentManager.getInstance().getContext(), "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    @Override
    public void onCallMethod(String method) {
        // Posting defers the WeChat check and request to mHandler's looper instead of running them
        // inside the bridge call.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public <T extends IBaseEvent> void onEventSubscribe(T te) {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter event) {
        // Only event code 56 carries the WeChat auth result. Its data must be an Intent whose
        // outhok flag is true before the code extra is used.
        if (event.getEventCode() == 56) {
            //微信授权结果回调
            Intent intent = (Intent) event.getData();
            if (intent != null && intent.getBooleanExtra("outhok", false)) {
                String code = intent.getStringExtra("code");
                // Every later branch in notifyWehchatCodeGet and in the register or bind handlers
                // hides this loading view.
                showLoadingView(true);
                notifyWehchatCodeGet(code);
            } else {
                // A cancelled or failed auth reports failure without showing or hiding the loading
                // view.
                notifyBindWeChatResult(CODE_WECHAT_AUTH_FAILURE);
            }

        }
    }


    @Override
    public void onRegister() {
        // Registers the base subscriptions first, then subscribes to ObservableHelper with code 1,
        // whose updates refresh the location fields.
        super.onRegister();
        ObservableHelper.registerObserver(this, 1);

    }


    @Override
    public void onUnRegister() {
        super.onUnRegister();
        ObservableHelper.unregisterObserver(this, 1);

    }

    /**
     * The data and code are ignored; any update just rereads the latest location.
     */
    @Override
    public void update(Object data, int code) {
        setLocationInfo();

    }

    /**
     * A coordinate equal to Double.MIN_VALUE is stored as 0.0; for example, a latitude of
     * Double.MIN_VALUE is sent as 0.0. An empty country name falls back to a fixed default before
     * the lookup. When no CountryExchangeDb row matches, mCountryCode keeps its earlier value, or
     * null if it was never set.
     */
    public void setLocationInfo() {
        BDLocation location =
                BaiduLocHelper.getInstance().getLastLocation();
        mLat = location.getLatitude();

        mLng = location.getLongitude();
        mLat = mLat == Double.MIN_VALUE ? 0.0 : mLat;
        mLng = mLng == Double.MIN_VALUE ? 0.0 : mLng;
        mCity = BaiduLocHelper.getInstance().getCity();
        String country = BaiduLocHelper.getInstance().getCountry();

        if (StringUtil.isEmpty(country)) {
            country = "中国";
        }

        CountryExchangeDb db = CountryExchangeService.getInstance().findFirstByName(country);
        if (db != null) {
            this.mCountryCode = db.getCountry_code();
        }
    }
}
