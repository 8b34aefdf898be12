/*
 * Runs WeChat and QQ sign-in for a view and turns the profile it gets back into an AuthModel,
 * which it hands to register for subclasses to override. For WeChat, loginWeixin sends an auth
 * request and the result comes back later as an EventCenter event with code 56 carrying an Intent.
 * Its code is then traded for a token and then a user profile through two chained HTTP calls. For
 * QQ, loginQq starts the SDK login, and the host must forward onActivityResult so the login
 * listener fires; onQqLoginSuccess then applies the token and fetches the profile. Both paths
 * write into the shared openId, unionId, nickname, sex and avatar fields, which buildAuthModel
 * copies. Event code 25 clears the stored user and, on an AccountSettingView, shows an exit
 * dialog.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.WeixinResponseToken;
import com.selravo.wjz.model.api.WeixinUserInfoResponse;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.mvp.model.ViewModel;
import com.selravo.wjz.mvp.view.AccountSettingView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.view.ToastWjz;
import com.lanrovan.wjz.tool.StringUtil;
import com.lanrovan.wjz.tool.UmengUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base presenter that drives WeChat and QQ sign-in and collects the profile fields for
 * register. Subclasses receive one AuthModel per successful login; on failure nothing is
 * delivered.
 */
public class BaseAuthPresenter<T extends IView, U extends ViewModel> extends BasePresenter<T, U> {

    private IWXAPI wxApi;
    private Tencent qqTencent;
    private String openId;
    private String unionId;
    private String nickname;
    /**
     * Defaults to 1. The QQ path sets it to 1 or 2 from the gender text, and the WeChat path
     * copies the profile's value unchanged.
     */
    private int sex = 1;
    private String avatar;
    /**
     * Set by loginWeixin or loginQq, then read and cleared by onActivityResult. Only "qq" is
     * dispatched there, because the WeChat result arrives as an event instead.
     */
    private String loginType;
    /**
     * When true, a failed WeChat token or profile call reports nothing and leaves the loading view
     * as it is.
     */
    protected boolean ignoreErrors = false;

    public BaseAuthPresenter(T view) {
        super(view);
        // The WeChat API is created and registered up front because isWeixinInstalled and the auth
        // callback depend on it; onDestory unregisters it.
        initWxApi();
    }

    @Override
    protected boolean needsEventBus() {
        // Returning true is what lets both onEventMainThread handlers receive events.
        return true;
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // wxApi is always set in the constructor, so it is non-null here.
        wxApi.unregisterApp();
    }

    @Override
    public void onEventMainThread(EventCenter event) {
        // The Intent's "outhok" flag decides the branch. If it is true, the loading view stays up
        // while the "code" extra is traded for a token; if the Intent is null or the flag is
        // false, the loading view is hidden.
        if (event.getEventCode() == 56) {
            Intent intent = (Intent) event.getData();
            if (intent != null && intent.getBooleanExtra("outhok", false)) {
                getActivity2().showLoadingView(true);
                UmengUtil.reportEvent(getActivity2(), "weixin_auth_success");
                requestWeixinToken(intent.getStringExtra("code"));
            } else {
                UmengUtil.reportEvent(getActivity2(), "weixin_auth_fail");
                getActivity2().hideLoadingView(true);
            }
        } else if (event.getEventCode() == 25) {
            // The data is unboxed to an int, and any type other than 2 or 3 is ignored.
            int type = (int) event.getData();
            switch (type) {
                case 2:
                    showExitPrompt(R.string.account_info_check_error);
                    break;
                case 3:
                    showExitPrompt(R.string.account_info_time_out);
                    break;
            }
        }
    }


    @Override
    public void onEventMainThread(com.lanrovan.wjz.event.event.EventCenter event) {
        // Same handling as the code-25 branch above, for the other event bus type, whose code is
        // compared as a long.
        if (event.getCode() == 25L) {
            final int type = (int) event.getData();
            switch (type) {
                case 2:
                    showExitPrompt(R.string.account_info_check_error);
                    break;
                case 3:
                    showExitPrompt(R.string.account_info_time_out);
                    break;
            }
        }
    }

    private void showExitPrompt(int messageId) {
        // The stored user is cleared for every view. Only an AccountSettingView also gets the
        // dialog, with messageId as its body.
        if (UserInfoUtil.getInstance().getUserInfo() != null) {
            UserInfoUtil.getInstance().setUserInfo(null, false);
        }
        if (getView() instanceof AccountSettingView) {
            ((AccountSettingView) getView()).showDialog(R.string.exit_prompt, messageId, 0, R.string.sure, 4);
        }
    }

    /**
     * Expects qqTencent to have been created by loginQq. A missing key makes getString throw, and
     * the catch below swallows it, so no profile request is made. For QQ, unionId is simply the
     * openId.
     */
    public void onQqLoginSuccess(final JSONObject values) {
        try {
            String accessToken = values.getString("access_token");
            String expires = values.getString("expires_in");
            openId = values.getString("openid");
            unionId = openId;
            // The token is applied only when all three values are non-empty, but the profile
            // request below runs either way.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                qqTencent.setAccessToken(accessToken, expires);
                qqTencent.setOpenId(openId);
            }
            final UserInfo info = new UserInfo(getActivity2(), qqTencent.getQQToken());
            info.getUserInfo(qqUserInfoListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (response != null) {
                JSONObject jsonResponse = (JSONObject) response;
                // An empty JSON response is dropped, so only a non-empty one reaches
                // onQqLoginSuccess.
                if (null != jsonResponse && jsonResponse.length() == 0) {
                    return;
                }
                Log.d("evenlog", "登录成功");
                onQqLoginSuccess((JSONObject) response);
            }
        }

        @Override
        public void onError(UiError e) {
            Log.d("evenlog", "onError" + e);
        }

        @Override
        public void onCancel() {
            Log.d("evenlog", "onCancel");
        }
    };

    private final IUiListener qqUserInfoListener = new IUiListener() {
        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onComplete(final Object response) {
            JSONObject jsonObject = (JSONObject) response;
            try {
                // Only reached when the QQ profile call completes. A missing key throws
                // JSONException, and then register is never called.
                if (StringUtil.isNotEmpty(jsonObject.toString())) {
                    // Example: a gender string containing "女" gives sex 2, and anything else gives
                    // 1. All three keys must be present, or register is skipped.
                    avatar = jsonObject.getString("figureurl_qq_2");
                    String sex = jsonObject.getString("gender");
                    if (sex.contains("女")) {
                        BaseAuthPresenter.this.sex = 2;
                    } else {
                        BaseAuthPresenter.this.sex = 1;
                    }
                    nickname = jsonObject.getString("nickname");
                    register(buildAuthModel(), "qq");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel() {
        }
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(tag, "onActivityResult resultCode " + resultCode + " resultCode " + resultCode);
        // Returns early when no login is pending, for example on a result unrelated to sign-in.
        if (!StringUtil.isNotEmpty(loginType)) {
            return;
        }
        switch (loginType) {
            case "qq":
                Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
                break;
        }
        // Cleared after handling, so a repeated result for the same login is ignored.
        loginType	= null;
    }

    protected boolean isWeixinInstalled() {
        return wxApi.isWXAppInstalled();
    }

    /**
     * Empty hook that subclasses override. It runs once per successful login, with type "qq" or
     * "weixin".
     */
    protected void register(AuthModel model, String type) {;}

    @Override
    protected Base getActivity2() {
        // A fragment's host context is cast to Base; any other view must itself be a Base, or this
        // cast fails.
        if (getView() instanceof BaseFragment) {
            return (Base) ((BaseFragment) getView()).getContext();
        }
        return (Base) getView();
    }

    protected Bundle getBundle() {
        return getActivity2().getIntent().getExtras();
    }

    public void loginWeixin() {
        // Set before the install check, so it stays "weixin" even when no request is sent.
        loginType	= "weixin";
        UmengUtil.reportEvent(getActivity2(), "weixin_click");
        if (!wxApi.isWXAppInstalled()) {
            UmengUtil.reportEvent(getActivity2(), "weixin_not_install");
            ToastWjz.getInstance().showBottomToast("亲，还没装微信哦！");
            return;
        }
        // The reply is not handled here; it comes back as the code-56 event handled in
        // onEventMainThread.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "huaerapp";
        wxApi.sendReq(req);
    }

    public void loginQq() {
        try {
            loginType	= "qq";
            // The Tencent instance is created lazily on the first QQ login and reused. Any
            // still-valid session is logged out so that login always runs a fresh authorisation.
            if (qqTencent == null) {
                qqTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity2());
            }
            if (qqTencent.isSessionValid()) {
                qqTencent.logout(getActivity2());
            }
            qqTencent.login(getActivity2(), "all", qqLoginListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two chained calls, each tagged with the activity's hashCode: code to token, then token to
     * profile. Only when both return errcode 0 does register run.
     */
    private void requestWeixinToken(String code) {
        ApiInterfaceMethods.getWeixinToken(code, new HttpListener() {
            @Override
            public void finish(Object object) {
                handleTokenResponse((WeixinResponseToken) object);
            }

            public void handleTokenResponse(final WeixinResponseToken token) {
                // On failure the loading view is hidden; this branch never calls register.
                if (token.getErrcode() == 0) {
                    UmengUtil.reportEvent(getActivity2(), "reg_success");
                    ApiInterfaceMethods.getWeixinUserInfo(token.getAccess_token(), new HttpListener() {
                        @Override
                        public void finish(Object object) {
                            handleUserInfoResponse((WeixinUserInfoResponse) object);
                        }

                        public void handleUserInfoResponse(final WeixinUserInfoResponse resp) {
                            if (resp.getErrcode() == 0) {
                                // openId comes from the token response, while unionId comes from
                                // the profile.
                                openId = token.getOpenid();
                                nickname = resp.getNickname();
                                Log.d("unionid:", resp.getUnionid() + "");
                                unionId = resp.getUnionid();
                                sex = resp.getSex();
                                avatar = resp.getHeadimgurl();
                                register(buildAuthModel(), "weixin");
                            } else {
                                if (!ignoreErrors) {
                                    UmengUtil.reportEvent(getActivity2(), "weixin_get_user_info_fail");
                                    getActivity2().hideLoadingView(false);
                                    getActivity2().showToast("登录失败");
                                }
                            }
                        }
                    }, getActivity2().hashCode());
                } else {
                    if (!ignoreErrors) {
                        getActivity2().hideLoadingView(true);
                        UmengUtil.reportEvent(getActivity2(), "weixin_auth_fail");
                    }
                }
            }
        }, getActivity2().hashCode());
    }

    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(MyApplication.getInstance().getAppContext(), "YOUR_WEIXIN_APP_ID", true); // 是否启用微信的检测
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
    }

    /**
     * Snapshots the current field values. Any field not set by the active login path stays null,
     * or 1 for sex.
     */
    private AuthModel buildAuthModel() {
        AuthModel model = new AuthModel();
        model.setOpenId(openId);
        model.setUnionId(unionId);
        model.setName(nickname);
        model.setAvator(avatar);
        model.setSex(sex);
        return model;
    }
}
