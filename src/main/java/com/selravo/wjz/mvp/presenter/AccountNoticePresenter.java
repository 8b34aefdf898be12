/*
 * Drives a screen that asks the user to link a login method (QQ, WeChat, phone or email) or, once
 * one is linked, to log in with it. initBindViews reads the stored passport and third-party ids,
 * sets hasBoundAccount if any of the four is present, fills each row and wires the four rows to
 * onClick. With a linked account, phone and email rows log in through loginByAccount, and QQ and
 * WeChat rows call register with the stored ids. Without one, phone and email open
 * BindPhoneActivity, QQ and WeChat start the base presenter's loginQq or loginWeixin, and register
 * binds the third-party id before registering. Every successful login saves the user, opens
 * MainViewActivity and finishes the other screens.
 */
package com.selravo.wjz.mvp.presenter;

import android.view.View;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.ViewManager;
import com.selravo.wjz.activity.setting.BindPhoneActivity;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.model.LoginActivityModel;
import com.selravo.wjz.mvp.view.AccountNoticeView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.lanrovan.wjz.tool.UmengUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;

import java.util.HashMap;

/**
 * 提醒绑定
 * <p/>
 */
public class AccountNoticePresenter extends BaseAuthPresenter<AccountNoticeView, LoginActivityModel> implements View.OnClickListener {
    /**
     * Set to true only in showBindStatus, once any of the four identifiers is non-empty, and never
     * set back to false here. It decides what a click does, the login auto flag and where the
     * password comes from.
     */
    private boolean hasBoundAccount;

    public AccountNoticePresenter(AccountNoticeView view) {
        super(view);
        setViewModel(new LoginActivityModel());
    }

    public void initBindViews() {
        // The passport may be null; showBindStatus then treats phone and email as unbound.
        UserPassport userPassport = UserInfoUtil.getInstance().getUserPassport();
        showBindStatus(userPassport);
        getView().getView(R.id.tv_qq).setOnClickListener(this);
        getView().getView(R.id.tv_wechat).setOnClickListener(this);
        getView().getView(R.id.tv_phone).setOnClickListener(this);
        getView().getView(R.id.tv_email).setOnClickListener(this);
    }

    /**
     * 显示绑定状态
     */
    private void showBindStatus(UserPassport passport) {
        String qqOpenId = UserInfoUtil.getInstance().getQqOpenid();
        String wechatOpenId = UserInfoUtil.getInstance().getOpenid();
        String phone = null;
        String email = null;
        if (passport != null) {
            phone = passport.getPhone();
            email = passport.getEmail();
        }
        // Example: only a phone is stored, so the flag becomes true; the phone row shows the
        // number, and the QQ, WeChat and email rows are hidden.
        if (StringUtil.isNotEmpty(qqOpenId) || StringUtil.isNotEmpty(wechatOpenId)
                || StringUtil.isNotEmpty(phone) || StringUtil.isNotEmpty(email)) {
            hasBoundAccount = true;
        }

        // The nickname is passed only when an open id exists; otherwise the empty string marks the
        // row as unbound.
        showBindRow(R.id.tv_qq, R.id.tv_qq_account, R.id.rl_qq,
                StringUtil.isEmpty(qqOpenId) ? "" : UserInfoUtil.getInstance().getQqNickName(),
                hasBoundAccount);

        showBindRow(R.id.tv_wechat, R.id.tv_wechat_account, R.id.rl_weixin,
                StringUtil.isEmpty(wechatOpenId) ? "" : UserInfoUtil.getInstance().getNickName(),
                hasBoundAccount);

        showBindRow(R.id.tv_phone, R.id.tv_phone_account, R.id.rl_phone, phone, hasBoundAccount);
        showBindRow(R.id.tv_email, R.id.tv_email_account, R.id.rl_email, email, hasBoundAccount);
    }

    private void showBindRow(int tvId, int tvAccountId, int rowId, String account, boolean hasBoundOne) {
        // A bound row shows its account and relabels its button with the login string. An unbound
        // row is hidden only when another account is bound, so with none bound all four rows stay
        // visible as bind options.
        if (StringUtil.isNotEmpty(account)) {
            getView().setVisibility(tvAccountId, View.VISIBLE);
            getView().setText(tvAccountId, account);
            getView().setText(tvId, getActivity2().getString(R.string.login));
        } else {
            if (hasBoundOne) {
                getView().setVisibility(rowId, View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qq:
                if (hasBoundAccount) {
                    AuthModel authModel = new AuthModel();
                    authModel.setOpenId(UserInfoUtil.getInstance().getQqOpenid());
                    // Only the QQ open id is stored, so it also fills the union id.
                    authModel.setUnionId(authModel.getOpenId());
                    register(authModel, "qq");
                } else
                    loginQq();
                break;
            case R.id.tv_wechat:
                if (hasBoundAccount) {
                    AuthModel authModel = new AuthModel();
                    authModel.setOpenId(UserInfoUtil.getInstance().getOpenid());
                    authModel.setUnionId(UserInfoUtil.getInstance().getUnionid());
                    register(authModel, "weixin");
                } else
                    loginWeixin();
                break;
            case R.id.tv_phone:
                // Phone and email both call loginByBoundAccount, which prefers the phone over the
                // email whichever row was tapped.
                if (hasBoundAccount)
                    loginByBoundAccount();
                else {
                    HashMap<String, Object> extras = new HashMap<>();
                    // The email row sends the same extras plus is_email, which is the only
                    // difference between the two bind screens.
                    extras.put("is_show_pwd", true);
                    IntentUtil.startActivity(getActivity2(), BindPhoneActivity.class, extras);
                }
                break;
            case R.id.tv_email:
                if (hasBoundAccount)
                    loginByBoundAccount();
                else {
                    HashMap<String, Object> extras2 = new HashMap<>();
                    extras2.put("is_email", true);
                    extras2.put("is_show_pwd", true);
                    IntentUtil.startActivity(getActivity2(), BindPhoneActivity.class, extras2);
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case 31:
                // Event 31 logs in whatever hasBoundAccount holds; when it is false,
                // loginByBoundAccount takes the password from the stored user info rather than
                // from the passport.
                loginByBoundAccount();
                break;
        }
    }

    /**
     * 用户有绑定账号，直接登录
     */
    private void loginByBoundAccount() {
        getActivity2().showLoadingView(false, getActivity2().getString(R.string.logining_by_bind_account));

        UserPassport userPassport = UserInfoUtil.getInstance().getUserPassport();
        if (userPassport != null) {
            String phone = userPassport.getPhone();
            // The email is used only when the phone is empty. Example: phone "" and an email set
            // gives the email as the account.
            String account = StringUtil.isEmpty(phone) ? userPassport.getEmail() : phone;
            String passwd = hasBoundAccount ? userPassport.getPasswd() : UserInfoUtil.getInstance().getUserInfo().getPassword();
            loginByAccount(account, passwd);
        }
    }

    /**
     * 以绑定账号登录
     */
    public void loginByAccount(final String account, final String passwd) {
        ReqLogin reqLogin = WjzUtil.buildLoginRequest();
        // Auto is 1 when an account was linked on this screen, otherwise 0.
        reqLogin.setAuto(hasBoundAccount ? 1 : 0);
        reqLogin.setAccount(account);
        reqLogin.setPasswd(passwd);

        ApiInterfaceMethods.login(reqLogin, new HttpListener() {
            @Override
            public void finish(Object data) {
                RespTBase<HpUser> resp = (RespTBase<HpUser>) data;
                handleLoginResponse(resp);
            }

            public void handleLoginResponse(RespTBase<HpUser> resp) {
                getActivity2().hideLoadingView(true);
                // The status check ignores case. On success, the account and password sent are
                // written into the returned user before onLoginSuccess, so setUserData stores them
                // with it.
                if ("0000".equalsIgnoreCase(resp.getStatus())) {
                    UmengUtil.reportEvent(getActivity2(), "reg_success");
                    resp.getData().getUser().setAccount(account);
                    resp.getData().getUser().setPassword(passwd);
                    onLoginSuccess(resp.getData());
                } else {
                    getActivity2().showToast(resp.getMessage());
                }
            }
        }, getActivity2().hashCode());
    }

    /**
     * 登录成功
     */
    private void onLoginSuccess(HpUser hpUser) {
        UserInfoUtil.getInstance().setUserData(hpUser, false);
        IntentUtil.startActivity(getActivity2(), MainViewActivity.class);
        // MainViewActivity is started first, then the other screens are finished, which closes
        // this one as well.
        ViewManager.getInstance().finishAllExceptMainView();
    }

    //region 第三方授权登录逻辑
    @Override
    protected void register(final AuthModel authModel, final String authWay) {
        // With a linked account, registration runs at once; otherwise the bind request runs first
        // and registers only if it succeeds.
        if (hasBoundAccount) {
            getActivity2().showLoadingView(false, getActivity2().getString(R.string.logining_by_bind_account));
            ApiInterfaceMethods.register(getViewModel().getReqReg(authModel, authWay), regListener, getActivity2().hashCode());
        } else {
            getActivity2().showLoadingView(false, getActivity2().getString(R.string.bind_account));
            bindThirdPartyAccount(authModel, authWay);
        }
    }

    /**
     * 绑定第三方平台账号
     */
    private void bindThirdPartyAccount(final AuthModel authModel, final String authWay) {
        HttpListener<RespBase> bindListener = new HttpListener() {
            @Override
            public void finish(Object data) {
                RespBase resp = (RespBase) data;
                handleBindResponse(resp);
            }

            public void handleBindResponse(RespBase resp) {
                getActivity2().hideLoadingView(true);
                if ("0000".equalsIgnoreCase(resp.getStatus())) {
                    // After a successful bind, the ids are saved locally for "weixin" or "qq"
                    // only, then the request is the same register call as the linked path, with
                    // the same regListener.
                    switch (authWay) {
                        case "weixin":
                            UserInfoUtil.getInstance().saveWeixinLogin(authModel.getOpenId(),
                                    authModel.getUnionId(), authModel.getName());
                            break;
                        case "qq":
                            UserInfoUtil.getInstance().saveQqLogin(authModel.getOpenId(), authModel.getName());
                            break;
                    }
                    getActivity2().showLoadingView(false, getActivity2().getString(R.string.logining_by_bind_account));
                    ApiInterfaceMethods.register(getViewModel().getReqReg(authModel, authWay), regListener, getActivity2().hashCode());
                } else {
                    Toast.makeText(getActivity2(), "" + resp.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        bindListener.setCount(1);
        ApiInterfaceMethods.bindOauth(authWay, authModel.getOpenId(), authModel.getUnionId(),
                authModel.getName(), bindListener, hashCode());
    }

    /**
     * One listener serves both register paths; it hides the loading view whatever the result, and
     * on failure it shows the server message and reports the same failure event for QQ and WeChat.
     */
    private HttpListener regListener = new HttpListener() {
        @Override
        public void finish(Object data) {
            RespTBase<HpUser> resp = (RespTBase<HpUser>) data;
            handleRegResponse(resp);
        }

        public void handleRegResponse(RespTBase<HpUser> resp) {
            getActivity2().hideLoadingView(true);
            if ("0000".equalsIgnoreCase(resp.getStatus())) {
                onRegisterSuccess(resp.getData());
            } else {
                Toast.makeText(getActivity2(), "" + resp.getMessage(), Toast.LENGTH_SHORT).show();
                UmengUtil.reportEvent(getActivity2(), "weixin_reg_fail");
            }
        }
    };

    /**
     * 注册或登录成功
     */
    private void onRegisterSuccess(HpUser hpUser) {
        // Saves the user first, then saves the third-party ids again by the view model's auth way;
        // any other way saves no ids.
        UmengUtil.reportEvent(getActivity2(), "reg_success");
        UserInfoUtil.getInstance().setUserData(hpUser, false);
        AuthModel authModel = getViewModel().getAuthModel();
        switch (getViewModel().getAuthWay()) {
            case "qq":
                UserInfoUtil.getInstance().saveQqLogin(authModel.getOpenId(), authModel.getName());
                break;
            case "weixin":
                UserInfoUtil.getInstance().saveWeixinLogin(authModel.getOpenId(),
                        authModel.getUnionId(), authModel.getName());
                break;
        }
        IntentUtil.startActivity(getActivity2(), MainViewActivity.class);
        ViewManager.getInstance().finishAllExceptMainView();
    }
    //endregion
}
