/*
 * Shows a full-screen guest dialog whose bound layout calls back into this presenter to start QQ
 * or WeChat auth, open registration or login, or close. It reuses BaseAuthPresenter's auth flow:
 * register sends the registration request, and registerListener completes it by storing the user
 * and credentials and opening MainViewActivity. The dialog is built in the constructor, so
 * getActivity2 must already work at that point, and each exit method cancels the dialog first.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.DataBindingUtil;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.ViewManager;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.launch.RegistActivity;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.cons.PointEventKey;
import com.selravo.wjz.databinding.LayoutViewWithoutThirdLoginBinding;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.mvp.model.LoginActivityModel;
import com.selravo.wjz.op.dialog.CustomImmersiveDialog;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.UmengUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.util.HashMap;

public class LoginDialogPresenter extends BaseAuthPresenter<IView, LoginActivityModel> {

    /**
     * Created once in setupDialog and reused by showDialog2 and each exit method.
     */
    private CustomImmersiveDialog dialog;

    public LoginDialogPresenter(IView view) {
        super(view);
        setViewModel(new LoginActivityModel());
        setupDialog();
    }

    private void setupDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity2());
        LayoutViewWithoutThirdLoginBinding binding = (LayoutViewWithoutThirdLoginBinding) DataBindingUtil.bind(inflater.inflate(R.layout.layout_view_without_third_login, null, false));
        // Binding the presenter lets the layout call the click methods below.
        binding.setPresenter(this);

        dialog = new CustomImmersiveDialog(getActivity2());
        dialog.setContentView(binding.getRoot());
        // The window attributes are set to fill the screen, anchored to the top.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.TOP;
    }

    public void showDialog2() {
        dialog.show();
    }

    /**
     * Returns false, so this presenter asks for no EventBus registration.
     */
    @Override
    protected boolean needsEventBus() {
        return false;
    }

    /**
     * The dialog is closed before the base QQ flow starts, and the guest event is logged after it.
     */
    @Override
    public void loginQq() {
        dialog.cancel();
        super.loginQq();
        PointSdkWrapper.logEvent(PointEventKey.Companion.getGuestQq());
    }

    @Override
    public void loginWeixin() {
        dialog.cancel();
        super.loginWeixin();
        PointSdkWrapper.logEvent(PointEventKey.Companion.getGuestWeChat());
    }

    /**
     * Shows a loading view, then sends the registration, tagged with the activity's hashCode, to
     * registerListener.
     */
    @Override
    protected void register(AuthModel authModel, String authWay) {
        getActivity2().showLoadingView(false, "正在登陆");
        ApiInterfaceMethods.register(getViewModel().getReqReg(authModel, authWay), registerListener, getActivity2().hashCode());
    }

    private HttpListener registerListener = new HttpListener() {
        @Override
        public void finish(Object o) {
            handleResponse((RespTBase<HpUser>) o);
        }

        // On "0000" the login completes; any other status toasts the server message and logs
        // "weixin_reg_fail".
        private void handleResponse(RespTBase<HpUser> respTBase) {
            getActivity2().hideLoadingView(true);
            if ("0000".equalsIgnoreCase(respTBase.getStatus())) {
                onLoginSuccess(respTBase.getData());
            } else {
                Toast.makeText(getActivity2(), "" + respTBase.getMessage(), Toast.LENGTH_SHORT).show();
                UmengUtil.reportEvent(getActivity2(), "weixin_reg_fail");
            }
        }
    };

    /**
     * Saves the user and the third-party credentials for the auth way ("qq": openId and name;
     * "weixin": openId, unionId and name) but no last login type. It then opens MainViewActivity
     * if absent, clears the lock-screen flag and finishes the other screens through ViewManager.
     */
    private void onLoginSuccess(HpUser respData) {
        UmengUtil.reportEvent(getActivity2(), "reg_success");
        UserInfoUtil.getInstance().setUserData(respData, false);
        AuthModel authModel = getViewModel().getAuthModel();
        switch (getViewModel().getAuthWay()) {
            case "qq":
                UserInfoUtil.getInstance().saveQqLogin(authModel.getOpenId(), authModel.getName());
                break;
            case "weixin":
                UserInfoUtil.getInstance().saveWeixinLogin(authModel.getOpenId(), authModel.getUnionId(), authModel.getName());
                break;
        }
        if (ViewManager.getInstance().getActivity("com.selravo.wjz.activity.MainViewActivity") == null) {
            IntentUtil.startActivity(getActivity2(), MainViewActivity.class);
        }
        UserInfoUtil.getInstance().setIsLockScreen(false);
        ViewManager.getInstance().finishAllExceptMainView();

    }

    /** The guest dialog's second icon: WeChat login. */
    public void onSecondIconClick() {
        loginWeixin();
    }

    /** The guest dialog's third icon: QQ login. */
    public void onThirdIconClick() {
        loginQq();
    }

    /**
     * Opens RegistActivity with guest flags: have_a_look_visible false, and start_from_guest and
     * already_regist true.
     */
    public void openRegister() {
        dialog.cancel();
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("have_a_look_visible", false);
        extra.put("start_from_guest", true);
        extra.put("already_regist", true);
        IntentUtil.startActivity(getActivity2(), RegistActivity.class, extra);
        PointSdkWrapper.logEvent("Guest_Register");
    }

    @Deprecated
    public void openLogin() {
        dialog.cancel();
        IntentUtil.startActivity(getActivity2(), LoginActivity.class, "have_a_look_visible", false);
        PointSdkWrapper.logEvent(PointEventKey.Companion.getGuestLogin());
    }

    public void dismissGuestDialog() {
        dialog.cancel();
        PointSdkWrapper.logEvent("Guest_Close");
    }
}
