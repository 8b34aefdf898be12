/*
 * Drives a screen that binds or changes the phone number or email on the user's account. Intent
 * extras read in the constructor choose email or phone mode, whether a password row applies, and
 * whether the title says bind or update, and every action then branches on these flags. Requesting
 * a code first asks the server whether the account can be used and only then sends the code, while
 * submitting checks the form and posts the bind request. On success the stored passport, saved
 * account and password are updated, events are posted, and the activity either closes with
 * RESULT_OK or shows a dialog whose dismissal closes it.
 */
package com.selravo.wjz.mvp.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.setting.BindPhoneActivity;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.budget.dialog.BaseBindingDialog;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.databinding.DialogConfirmTemplateBinding;
import com.selravo.wjz.model.api.AccountBindData;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.model.api.response.RespAccountBind;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.model.ViewModel;
import com.selravo.wjz.mvp.presenter.webview.util.Utils;
import com.selravo.wjz.mvp.view.BindPhoneView;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.utils.AppSettingUtil;
import com.selravo.wjz.utils.Security;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import org.greenrobot.eventbus.EventBus;

public class BindPhonePresenter extends BasePresenter<BindPhoneView, ViewModel> {

    /**
     * The three flags come only from intent extras and default to false, so a missing bundle means
     * phone mode, an update title and no password row.
     */
    private boolean isEmail;

    private boolean isShowPwd;

    private boolean isBind;

    private Context context;

    private Dialog unbindDialog;

    /**
     * Filled by bindAccount only while the password row is shown and never set back to null, so a
     * value from an earlier submit carries into later ones.
     */
    private String password = null;

    /**
     * Returns the same object as the view, cast to the bind activity.
     */
    @Override
    protected Base getActivity2() {
        return getBindActivity();
    }

    public BindPhonePresenter(BindPhoneView mvpView) {
        super(mvpView);
        // getBindActivity casts the view, so the view passed to super must already be a
        // BindPhoneActivity or this line throws ClassCastException.
        Bundle bundle = getBindActivity().getIntent().getExtras();
        if (null != bundle) {
            isBind = bundle.getBoolean("is_bind", false);
            isEmail = bundle.getBoolean("is_email", false);
            isShowPwd = bundle.getBoolean("is_show_pwd", false);
        }
        context = getBindActivity();
        // Built once here and after context is assigned, because createUnbindDialog reads context
        // for its builder and strings.
        unbindDialog = createUnbindDialog();
    }

    @Override public void onCreate() {
        super.onCreate();
        getView().setPasswordStyle(isShowPwd);
        // The phone style gets the inverse of isEmail, so phone fields show exactly when email
        // mode is off.
        getView().setPhoneStyle(!isEmail);
    }

    /**
     * 提交
     */
    public void submit() {
        if (isEmail) {
            submitEmailBind();
        } else {
            submitPhoneBind();
        }
    }

    public void requestVerificationCode() {
        if (isEmail) {
            sendEmailCode();
        } else {
            sendPhoneCode();
        }
    }

    /**
     * 设置导航栏
     *
     * @param navigationBar
     */
    public void setupNavigationBar(NavigationBar navigationBar) {
        //设置标题
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
        // Title choice: isBind with isEmail gives bind_email, and neither flag gives update_phone.
        if (isBind) {
            navigationBar.setTitle(getBindActivity().getString(isEmail ? R.string.bind_email
                    : R.string.bind_phone));
        } else {
            navigationBar
                    .setTitle(getBindActivity().getString(isEmail ? R.string.update_email : R.string
                            .update_phone));
        }
    }

    /**
     * 提交手机绑定
     */
    private void submitPhoneBind() {
        final String phone = getView().getEditText(R.id.et_bind_phone);
        String code = getView().getEditText(R.id.et_regist_phone_verification_code);
        // An invalid form returns silently, with no message to the user.
        if (isPhoneFormValid(phone, code)) {
            bindAccount(phone, code);
        }
    }

    /**
     * 提交邮箱绑定
     */
    private void submitEmailBind() {
        final String email = getView().getEditText(R.id.et_bind_email);
        String code = getView().getEditText(R.id.et_regist_phone_verification_code);
        if (isEmailFormValid(email, code)) {
            bindAccount(email, code);
        }
    }

    //发送邮箱验证码
    private void sendEmailCode() {
        final String email = getView().getEditText(R.id.et_bind_email);
        // Empty or malformed input does nothing, with no feedback.
        if (!StringUtil.isEmpty(email)) {
            if (StringUtil.isEmail(email)) {
                checkAccountAvailable(email);
            }
        }
    }

    //发送手机验证码
    private void sendPhoneCode() {
        final String phone = getView().getEditText(R.id.et_bind_phone);
        if (!StringUtil.isEmpty(phone)) {
            // Only the length is checked here, exactly 11 characters, so a 10 character entry is
            // ignored and 11 letters would pass.
            if (phone.length() == 11) {
                checkAccountAvailable(phone);
            }
        }
    }

    //校验账号
    private void checkAccountAvailable(final String account) {
        ApiInterfaceMethods.checkAccountExists(account, new HttpListener() {
            @Override
            public void finish(Object o) {
                RespBase respBase = (RespBase) o;
                handleStatus(respBase);
            }

            public void handleStatus(RespBase response) {
                // Only status "0098" leads on to sending the code; any other status ends the flow
                // with the server message shown as a toast.
                if ("0098".equalsIgnoreCase(response.getStatus())) {
                    sendVerificationCode(account);
                } else {
                    getBindActivity().showToast(response.getMessage());
                }
            }
        }, hashCode());
    }

    //发送验证码
    private void sendVerificationCode(String account) {
        ApiInterfaceMethods.sendValidCode(account, new HttpListener() {
            @Override
            public void finish(Object o) {
                RespBase respBase = (RespBase) o;
                handleStatus(respBase);
            }

            public void handleStatus(RespBase response) {
                // The message is shown whatever the status, and only "0000" then clears the code
                // field and switches the timer button to clicked and disabled.
                if (StringUtil.isNotEmpty(response.getMessage())) {
                    getBindActivity().showToast(response.getMessage());
                }
                if ("0000".equalsIgnoreCase(response.getStatus())) {
                    getView().setText(R.id.et_regist_phone_verification_code, "");
                    getView().getCodeTimerButton().setClick(true);
                    getView().getCodeTimerButton().setEnabled(false);
                }
            }
        }, getBindActivity().hashCode());
    }

    /**
     * Checks run in order and stop at the first failure: email present and well formed, code of at
     * least 4 characters, and a password of at least 6 characters only when the password row is
     * shown. For example code "123" fails, and password "12345" fails only if the row is visible.
     */
    private boolean isEmailFormValid(String email, String code) {
        if (StringUtil.isEmpty(email)) {
            return false;
        }
        if (!StringUtil.isEmail(email)) {
            return false;
        }
        if (StringUtil.isEmpty(code)) {
            return false;
        }
        if (code.length() < 4) {
            return false;
        }
        // isShown is true only when the row and all its ancestors are visible, so a hidden parent
        // also skips the password rules.
        View v = getView().getView(R.id.rl_pwd);
        boolean isShow = v.isShown();
        if (isShow) {
            String password = getView().getEditText(R.id.et_bind_pwd);
            if (StringUtil.isEmpty(password)) {
                return false;
            }
            if (password.length() < 6) {
                return false;
            }
        }
        return true;
    }

    /**
     * 绑定手机或邮箱
     */
    private void bindAccount(final String account, String verificationCode) {
        // When the row is hidden the field keeps whatever it held before, which may still be null.
        if (getView().getView(R.id.rl_pwd).isShown()) {
            password = getView().getEditText(R.id.et_bind_pwd);
        }
        ApiInterfaceMethods.bindAccount(account, verificationCode, password, new HttpListener() {
            @Override
            public void finish(Object data) {
                RespAccountBind respAccountBindResponse = (RespAccountBind) data;
                handleStatus(respAccountBindResponse);
            }

            public void handleStatus(RespAccountBind result) {
                if (StringUtil.isNotEmpty(result.getMessage())) {
                    getBindActivity().showToast(result.getMessage());
                }
                if ("0000".equalsIgnoreCase(result.getStatus())) {
                    //绑定成功，更新用户信息
                    UserPassport passport = UserInfoUtil.getInstance().getUserPassport();
                    // With no stored passport a new one is made, and the account is written to
                    // user info only when user info or its account is missing.
                    if (passport == null) {
                        passport = new UserPassport();
                        if ((UserInfoUtil.getInstance().getUserInfo() == null) || UserInfoUtil
                                .getInstance().getUserInfo().getAccount() == null) {
                            UserInfoUtil.getInstance().updateAccount(account);
                        }
                    }
                    if (isEmail) {
                        passport.setEmail(account);
                    } else {
                        passport.setPhone(account);
                    }
                    // The passport gets the MD5 of the password, while updatePassword below gets
                    // the plain value and only when it is non-empty, so an empty string is hashed
                    // but not stored as a password.
                    if (password != null) {
                        passport.setPasswd(Security.md5(password));
                    }
                    AppSettingUtil.saveAccount(account);
                    UserInfoUtil.getInstance().setUserPassport(passport);
                    if (StringUtil.isNotEmpty(password)) {
                        UserInfoUtil.getInstance().updatePassword(password);
                    }
                    // Posts EventCenter code 31 on the default EventBus, then bridge event
                    // "bindPhone" with 0; a non-"0000" status sends the same event with 1.
                    EventBus.getDefault().post(new EventCenter(31, null));
                    Utils.sendBridgeEvent("bindPhone", 0);
                    AccountBindData data = result.getData();
                    // When the response data carries this flag the dialog is shown instead, and
                    // its dismissal finishes the activity without setting RESULT_OK.
                    if (data != null && data.isRegisterLanrovan()) {
                        unbindDialog.show();
                    } else {
                        getBindActivity().setResult(Activity.RESULT_OK);
                        getBindActivity().finish();
                    }
                } else {
                    Utils.sendBridgeEvent("bindPhone", 1);
                }
            }
        }, getBindActivity().hashCode());
    }

    private Dialog createUnbindDialog() {
        // The dialog sits at the top with dim 0.4 and a null view model, and its layout must be
        // dialog_confirm_template for the binding cast below to hold.
        final BaseBindingDialog dialog = new BaseBindingDialog.Builder()
                .setDimEnabled(true).setCancelable3(false).setContext(context).setDimAmount(0.4f)
                .setCanceledOnTouchOutside3(true).setGravity(Gravity.TOP).setLayoutId(R.layout
                        .dialog_confirm_template).setViewModel((BaseViewModel) null).build();
        // Every dismissal, including the confirm button below, finishes the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getBindActivity().finish();
            }
        });
        DialogConfirmTemplateBinding binding = (DialogConfirmTemplateBinding) dialog.getBinding();
        binding.tvTitle.setText(context.getResources().getString(R.string.label_title_unbind_lanrovan_account));
        binding.tvMessage.setText(context.getResources().getString(R.string.label_message_unbind_lanrovan_account));
        binding.tvConfirm.setText(context.getResources().getString(R
                .string.label_confirm_unbind_lanrovan_account));
        binding.tvConfirm.setOnClickListener(view -> dialog.dismiss());
        return dialog;
    }

    /**
     * Same rules as isEmailFormValid except the account must be exactly 11 characters long, with
     * no check of its characters.
     */
    private boolean isPhoneFormValid(String phone, String code) {
        if (StringUtil.isEmpty(phone)) {
            return false;
        }
        if (phone.length() != 11) {
            return false;
        }
        if (StringUtil.isEmpty(code)) {
            return false;
        }
        if (code.length() < 4) {
            return false;
        }
        View v = getView().getView(R.id.rl_pwd);
        boolean isShow = v.isShown();
        if (isShow) {
            String password = getView().getEditText(R.id.et_bind_pwd);
            if (StringUtil.isEmpty(password)) {
                return false;
            }
            if (password.length() < 6) {
                return false;
            }
        }
        return true;
    }

    /**
     * All activity access in this presenter goes through this cast of the view.
     */
    protected BindPhoneActivity getBindActivity() {
        return (BindPhoneActivity) getView();
    }

    /**
     * Read-only access to the mode flags set from the intent extras.
     */
    public boolean isEmail() {
        return isEmail;
    }

    public boolean isShowPwd() {
        return isShowPwd;
    }
}
