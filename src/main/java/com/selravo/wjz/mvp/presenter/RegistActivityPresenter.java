/*
 * Drives the account registration screen: it wires the screen's views, switches between a phone
 * form and an email form, keeps the register button's enabled state in step with the typed input,
 * and sends registration requests. The phoneMode flag is the shared state. It decides which form
 * is visible, which validation runs on each keystroke, and which analytics event name each report
 * method logs, together with the guest flag. Form registration runs from the register button:
 * checkAgreement, isInputValid, buildRegRequest, then doRegister. QQ and WeChat registration go
 * through the register override and registListener. Both success paths store the user and leave
 * the activity stack with only the main view.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.ViewManager;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.base.MarketCode;
import com.selravo.wjz.cons.PointEventKey;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.logic.WidgetHelper;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.model.LoginActivityModel;
import com.selravo.wjz.mvp.view.UserAccountActivityView;
import com.selravo.wjz.observable.BaiduLocHelper;
import com.selravo.wjz.sdk.planck.PlanckSdkManager;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.tint.TintBackgroundListener;
import com.selravo.wjz.ui.tint.TintTextView;
import com.selravo.wjz.ui.view.TimerButton;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.utils.IntentUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;
import com.lanrovan.wjz.tool.UmengUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class RegistActivityPresenter extends UserAccountActivityPresenter {
    /**
     * Bound in initViews2 and filled by initAgreementText with the terms and privacy links.
     */
    private TextView agreeTextView;

    /**
     * Returning false opts this presenter out of location observation through this hook.
     */
    @Override
    protected boolean shouldObserveLocation() {
        return false;
    }

    /**
     * May be null; checkAgreement then treats the agreement as accepted and initAgreementText
     * skips restoring its saved state.
     */
    private CheckBox agreeCheckBox;
    /**
     * Consulted only when toggleRegistMode returns to phone mode: true shows the back arrow, false
     * the close icon.
     */
    private boolean backIconEnabled = false;


    /**
     * Java runs the field initializers (clickListener, textWatcher, guest, spUtils) after
     * super(view) and before initViews2, so the listeners and spUtils are already non-null when
     * initViews2 attaches them. The view model is set afterwards; register and the listeners read
     * it only later.
     */
    public RegistActivityPresenter(UserAccountActivityView view) {
        super(view);
        initViews2();
        setViewModel(new LoginActivityModel());
    }

    /**
     * Third-party path: the request is built from the auth result and answered by registListener.
     * The success event is sent right after the request is queued, not when the response arrives,
     * with type 3 for "weixin" and 2 for any other way.
     */
    @Override
    protected void register(AuthModel authModel, String authWay) {
        // The activity's hashCode is passed along with the request; doRegister passes the same
        // value.
        ApiInterfaceMethods.register(getViewModel().getReqReg(authModel, authWay), registListener, getActivity2().hashCode());
        SkyLineManager.create(false).put("wjz_loginregister_type", Integer.valueOf("weixin".equals(authWay) ? 3 : 2)).send("wjz_register_success");
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever field has focus. A
     * null InputMethodManager simply skips the call.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity2().getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity2().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void initViews2() {
        // The logo depends on whether WjzUtil reports this as the main package.
        if (!WjzUtil.isMainPackage(getActivity2())) {
            getView().getView(R.id.iv_logo).setBackgroundResource(R.mipmap.ic_logo);
        } else {
            getView().getView(R.id.iv_logo).setBackgroundResource(R.drawable.ic_login_logo);
        }
        // The register button starts disabled. Only updateMobileRegistButton and
        // updateEmailRegistButton enable it, once the input passes their length and format checks.
        TintTextView view = (TintTextView) getView().getView(R.id.tv_regist);
        view.setEnabled(false);
        // The background is built on demand from the current theme colours (darker and normal)
        // with a radius of four dp, so it follows theme changes.
        view.setTintBackgroundListener(new TintBackgroundListener() {
            @Override
            public WeakReference<Drawable> getDrawableRef() {
                int rxp = getActivity2().getResources().getDimensionPixelSize(R.dimen.four_dp);
                return new WeakReference<>(ThemeMenager.backgroundDrawable(ThemeMenager.darkerThemeColor(), ThemeMenager.themeColor(), rxp));
            }
        });
        view.setTintBackground(view.getDrawableRef());
        view.setOnClickListener(this.clickListener);
        getView().getView(R.id.tv_change_regist).setOnClickListener(this.clickListener);
        // Every click on the auth code button, tv_regist and the other controls goes to the single
        // clickListener, which dispatches on view id.
        this.authCodeButton.setButtonNotChangeColor();
        this.authCodeButton.setOnClickListener(this.clickListener);
        this.agreeTextView = (TextView) getView().getView(R.id.tv_agree);
        this.agreeCheckBox = (CheckBox) getView().getView(R.id.cb_agree);
        // The verification code button starts disabled; updateMobileRegistButton then passes the
        // typed number and its validity to it on each edit.
        getView().getView(R.id.btn_get_verification_code).setEnabled(false);
        initAgreementText();
        getView().getView(R.id.tv_look).setOnClickListener(this.clickListener);
        getView().getView(R.id.iv_ic_back).setOnClickListener(this.clickListener);
        getView().getView(R.id.tv_aleady_regist).setOnClickListener(this.clickListener);
        // All five inputs share one watcher, which checks only the form that phoneMode says is
        // showing.
        this.phoneAccountInput.addTextChangedListener(this.textWatcher);
        this.phoneCodeInput.addTextChangedListener(this.textWatcher);
        this.phonePasswordInput.addTextChangedListener(this.textWatcher);
        this.emailAccountInput.addTextChangedListener(this.textWatcher);
        this.emailPasswordInput.addTextChangedListener(this.textWatcher);
        // The WeChat button is shown and clickable only when isWeixinInstalled is true; otherwise
        // it takes no layout space.
        if (isWeixinInstalled()) {
            getView().getView(R.id.btn_weixin_login).setVisibility(View.VISIBLE);
            getView().getView(R.id.btn_weixin_login).setOnClickListener(this.clickListener);
        } else {
            getView().getView(R.id.btn_weixin_login).setVisibility(View.GONE);
        }
        ((TextView) getView().getView(R.id.tv_tip)).setText(R.string.register_by_other_way);
        initQqLogin();
    }

    private void initQqLogin() {
        // The QQ option is considered only when the running package is "com.selravo.wjz"; any
        // other package hides the whole QQ row.
        if ("com.selravo.wjz".equals(getActivity2().getPackageName())) {
            try {
                // A NameNotFoundException or any other failure is only printed, so the QQ views
                // keep their layout defaults.
                ApplicationInfo appInfo = getActivity2().getPackageManager().getApplicationInfo(getActivity2().getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    String channel = MyApplication.getComponent().getBuildConfigHolder().getChannel();
                    // The Google market channel hides the whole QQ row; every other channel shows
                    // the QQ button and routes its clicks to clickListener.
                    if (MarketCode.MARKET_GOOGLE.getName().equals(channel)) {
                        getView().getView(R.id.rl_qq_login).setVisibility(View.GONE);
                    } else {
                        getView().getView(R.id.btn_qq_login).setVisibility(View.VISIBLE);
                        getView().getView(R.id.btn_qq_login).setOnClickListener(this.clickListener);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getView().getView(R.id.rl_qq_login).setVisibility(View.GONE);
        }
    }

    /**
     * Resets the screen to phone mode without animation. It sets the toggle label to offer email
     * and hides both last-login tips.
     */
    public void registerObserver() {
        this.phoneMode = true;
        getView().setText(R.id.tv_change_regist, getActivity2().getString(R.string.regist_by_email));
        this.phoneLayout.setVisibility(View.VISIBLE);
        this.emailLayout.setVisibility(View.GONE);
        UserInfoUtil.getInstance().getLastLoginType();
        getView().getView(R.id.tv_wechat_login_tip).setVisibility(View.GONE);
        getView().getView(R.id.tv_qq_login_tip).setVisibility(View.GONE);
    }

    /**
     * Each report method picks one of four event names from guest and phoneMode, so it logs the
     * mode that is current at the moment it is called.
     */
    private void reportBackClick() {
        if (this.guest) {
            if (this.phoneMode) {
                PointSdkWrapper.logEvent("Guest_MobileRegisterPage_Back");
            } else {
                PointSdkWrapper.logEvent("Guest_MailRegisterPage_Back");
            }
        } else if (this.phoneMode) {
            PointSdkWrapper.logEvent("MobileRegisterPage_Back");
        } else {
            PointSdkWrapper.logEvent("MailRegisterPage_Back");
        }
    }

    private void reportRegisterClick() {
        // Register click type: 1 when the email form is showing, 0 for the phone form.
        SkyLineManager.create(false).put("wjz_loginregister_type", Integer.valueOf(!this.phoneMode ? 1 : 0)).send("wjz_register_buttonclick");
        if (this.guest) {
            if (this.phoneMode) {
                PointSdkWrapper.logEvent("Guest_MobileRegisterPage_Register");
            } else {
                PointSdkWrapper.logEvent("Guest_MailRegisterPage_Register");
            }
        } else if (this.phoneMode) {
            PointSdkWrapper.logEvent("MobileRegisterPage_Register");
        } else {
            PointSdkWrapper.logEvent("MailRegisterPage_Register");
        }
    }

    /**
     * Unlike the other report methods, this one does not depend on the guest flag; only phoneMode
     * selects the event name.
     */
    private void reportLookAroundClick() {
        SkyLineManager.create(false).send("wjz_register_lookaround");
        if (this.phoneMode) {
            PointSdkWrapper.logEvent("MobileRegisterPage_Lookaround");
        } else {
            PointSdkWrapper.logEvent("MailRegisterPage_Lookaround");
        }
    }

    private void reportChangeRegistClick() {
        if (this.guest) {
            if (this.phoneMode) {
                PointSdkWrapper.logEvent("Guest_MobileRegisterPage_Mail");
            } else {
                PointSdkWrapper.logEvent("Guest_MailRegisterPage_Mobile");
            }
        } else if (this.phoneMode) {
            PointSdkWrapper.logEvent("MobileRegisterPage_Mail");
        } else {
            PointSdkWrapper.logEvent("MailRegisterPage_Mobile");
        }
    }

    private void reportQqLoginClick() {
        // Fixed type 2 marks a QQ click, matching the value register sends for non-WeChat ways.
        SkyLineManager.create(false).put("wjz_loginregister_type", Integer.valueOf(2)).send("wjz_register_buttonclick");
        if (this.guest) {
            if (this.phoneMode) {
                PointSdkWrapper.logEvent("Guest_MobileRegisterPage_QQ");
            } else {
                PointSdkWrapper.logEvent("Guest_MailRegisterPage_QQ");
            }
        } else if (this.phoneMode) {
            PointSdkWrapper.logEvent("MobileRegisterPage_QQ");
        } else {
            PointSdkWrapper.logEvent("MailRegisterPage_QQ");
        }
    }

    private void reportWechatLoginClick() {
        // Fixed type 3 marks a WeChat click, matching the value register sends for "weixin".
        SkyLineManager.create(false).put("wjz_loginregister_type", Integer.valueOf(3)).send("wjz_register_buttonclick");
        if (this.guest) {
            if (this.phoneMode) {
                PointSdkWrapper.logEvent("Guest_MobileRegisterPage_Wechat");
            } else {
                PointSdkWrapper.logEvent("Guest_MailRegisterPage_Wechat");
            }
        } else if (this.phoneMode) {
            PointSdkWrapper.logEvent("MobileRegisterPage_Wechat");
        } else {
            PointSdkWrapper.logEvent("MailRegisterPage_Wechat");
        }
    }

    /**
     * When the box is unchecked, shows a centred toast and returns false, which stops the register
     * click before any input validation runs.
     */
    private boolean checkAgreement() {
        if (this.agreeCheckBox == null || this.agreeCheckBox.isChecked()) {
            return true;
        }
        ToastWjz.getInstance().showCenterToast(getActivity2().getResources().getString(R.string.agree_no_permission_tips));
        return false;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // In phone mode, back closes the screen after hiding the keyboard. In email mode
                // it only switches back to the phone form.
                case R.id.iv_ic_back:
                    if (RegistActivityPresenter.this.phoneMode) {
                        RegistActivityPresenter.this.hideKeyboard();
                        RegistActivityPresenter.this.getActivity2().finish();
                    } else {
                        RegistActivityPresenter.this.toggleRegistMode();
                    }
                    RegistActivityPresenter.this.reportBackClick();
                    return;
                case R.id.tv_regist:
                    // The agreement check comes first, so an unchecked box stops the click even
                    // when the input is valid. buildRegRequest must run before doRegister, because
                    // doRegister reads regRequest.
                    if (RegistActivityPresenter.this.checkAgreement() && RegistActivityPresenter.this.isInputValid()) {
                        RegistActivityPresenter.this.getView().hideInput();
                        RegistActivityPresenter.this.buildRegRequest();
                        RegistActivityPresenter.this.doRegister();
                        RegistActivityPresenter.this.reportRegisterClick();
                        return;
                    }
                    return;
                case R.id.btn_get_verification_code:
                    // Sends the current phone field text as is; the true flag goes to
                    // requestAuthCode unchanged.
                    RegistActivityPresenter.this.requestAuthCode(String.valueOf(RegistActivityPresenter.this.phoneAccountInput.getText()), true);
                    return;
                case R.id.tv_look:
                    // Opens AddSheetActivity with "is_first" set to true, without finishing the
                    // registration screen.
                    IntentUtil.startActivityWithExtra(RegistActivityPresenter.this.getActivity2(), AddSheetActivity.class, "is_first", Boolean.valueOf(true));
                    RegistActivityPresenter.this.reportLookAroundClick();
                    return;
                case R.id.btn_qq_login:
                    RegistActivityPresenter.this.loginQq();
                    RegistActivityPresenter.this.reportQqLoginClick();
                    return;
                case R.id.btn_weixin_login:
                    RegistActivityPresenter.this.loginWeixin();
                    RegistActivityPresenter.this.reportWechatLoginClick();
                    return;
                case R.id.tv_aleady_regist:
                    // Opens the login screen with its look-around entry hidden, its register entry
                    // visible, and a marker that it was started from registration.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("have_a_look_visible", false);
                    map.put("regist_visible", true);
                    map.put("start_from_register", true);
                    IntentUtil.startActivityWithExtras(RegistActivityPresenter.this.getActivity2(), LoginActivity.class, map);
                    return;
                case R.id.tv_change_regist:
                    // The report runs before the toggle, so the event names the mode being left;
                    // for example, leaving phone mode logs "MobileRegisterPage_Mail".
                    RegistActivityPresenter.this.reportChangeRegistClick();
                    RegistActivityPresenter.this.toggleRegistMode();
                    return;
                default:
                    return;
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only afterTextChanged acts. It re-checks the form that phoneMode says is showing,
            // whichever field changed.
            if (RegistActivityPresenter.this.phoneMode) {
                RegistActivityPresenter.this.updateMobileRegistButton();
            } else {
                RegistActivityPresenter.this.updateEmailRegistButton();
            }
        }
    };
    /**
     * Chosen through setGuest; when true, the report methods log the "Guest_" variants of their
     * events.
     */
    private boolean guest = false;
    /**
     * Stores the agreement checkbox state under "regist_agree" across visits.
     */
    SPUtils spUtils = new SPUtils(getActivity2());

    /**
     * The incoming layout is made visible before the animations start, so both layouts slide at
     * once; the outgoing one is then set to GONE. After the switch the register button is
     * re-checked against the newly shown form's fields, because the old form's result no longer
     * applies.
     */
    public void toggleRegistMode() {
        ImageView back = (ImageView) getView().getView(R.id.iv_ic_back);
        if (this.phoneMode) {
            this.emailLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getActivity2(), R.anim.activity_left_out);
            this.phoneLayout.startAnimation(animation);
            Animation rightIn = AnimationUtils.loadAnimation(getActivity2(), R.anim.activity_right_in);
            this.emailLayout.startAnimation(rightIn);
            this.phoneLayout.setVisibility(View.GONE);
            getView().setText(R.id.tv_change_regist, getActivity2().getString(R.string.regist_by_phone));
            this.phoneMode = false;
            updateEmailRegistButton();
            // Email mode always shows the back arrow, since back from here returns to the phone
            // form rather than closing.
            back.setImageResource(R.drawable.ic_back_gray);
            PointSdkWrapper.logEvent(PointEventKey.Companion.getRegisterPageMail());
            return;
        }
        this.phoneLayout.setVisibility(View.VISIBLE);
        Animation rightOut = AnimationUtils.loadAnimation(getActivity2(), R.anim.activity_right_out);
        this.emailLayout.startAnimation(rightOut);
        Animation leftIn = AnimationUtils.loadAnimation(getActivity2(), R.anim.activity_left_in);
        this.phoneLayout.startAnimation(leftIn);
        this.emailLayout.setVisibility(View.GONE);
        getView().setText(R.id.tv_change_regist, getActivity2().getString(R.string.regist_by_email));
        this.phoneMode = true;
        this.phoneLayout.setVisibility(View.VISIBLE);
        this.emailLayout.setVisibility(View.GONE);
        updateMobileRegistButton();
        // Phone mode's icon depends on backIconEnabled, because back from phone mode finishes the
        // activity.
        if (this.backIconEnabled) {
            back.setImageResource(R.drawable.ic_back_gray);
        } else {
            back.setImageResource(R.drawable.ic_close_gray);
        }
        PointSdkWrapper.logEvent(PointEventKey.Companion.getRegisterPageMobile());
    }

    public boolean isMailMode() {
        return this.phoneMode;
    }

    public void setBackIconEnabled(boolean enabled) {
        this.backIconEnabled = enabled;
    }

    private void doRegister() {
        // Success is status "0000", compared without case. The returned user then gets the
        // account, password and country code taken from the request, plus the city from
        // BaiduLocHelper, before UserInfoUtil stores it. Any other status shows the server message
        // as a toast.
        ApiInterfaceMethods.register(this.regRequest, new HttpListener<RespTBase<HpUser>>() {
            @Override
            public void finish(RespTBase<HpUser> response) {
                if ("0000".equalsIgnoreCase(response.getStatus())) {
                    UmengUtil.reportEvent(RegistActivityPresenter.this.getActivity2(), "reg_success");
                    response.getData().getUser().setAccount(RegistActivityPresenter.this.regRequest.getAccount());
                    response.getData().getUser().setPassword(RegistActivityPresenter.this.regRequest.getPasswd());
                    response.getData().getUser().setCountry_code(RegistActivityPresenter.this.countryCode);
                    response.getData().getUser().setObode(BaiduLocHelper.getInstance().getCity());
                    UserInfoUtil.getInstance().setUserData(response.getData(), false);
                    PresenterController.getInstance().setHandWorkLogin(true);
                    SkyLineManager.create(false).put("wjz_loginregister_type", Integer.valueOf(RegistActivityPresenter.this.regRequest.getAccount().contains("@") ? 1 : 0)).send("wjz_register_success");
                    RegistActivityPresenter.this.goToMainView();
                    return;
                }
                RegistActivityPresenter.this.getActivity2().showToast(response.getMessage());
            }
        }, getActivity2().hashCode());
    }

    private void goToMainView() {
        // The main view is started only when ViewManager has no MainViewActivity. Then every other
        // activity, this one included, is finished.
        if (ViewManager.getInstance().getActivity("com.selravo.wjz.activity.MainViewActivity") == null) {
            IntentUtil.startActivity(getActivity2(), MainViewActivity.class);
        }
        UserInfoUtil.getInstance().setIsLockScreen(false);
        ViewManager.getInstance().finishAllExceptMainView();
    }

    private void initAgreementText() {
        // The last four characters of each string form the clickable link.
        final String agreeString = getActivity2().getString(R.string.agree_text);
        SpannableString agree = new SpannableString(agreeString);
        // Spans use flag 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. For a string of length 12 the span
        // covers indexes 8 to 12.
        agree.setSpan(new NoLineClickSpan() {
            @Override
            public void onClick(View widget) {
                PlanckSdkManager.getInstance().openUrl(RegistActivityPresenter.this.getActivity2(), ApiInterface.serviceTermsUrl);
            }
        }, agreeString.length() - 4, agreeString.length(), 33);
        agree.setSpan(new ForegroundColorSpan(Color.parseColor("#41a1db")), agreeString.length() - 4, agreeString.length(), 33);
        final String secretString = getActivity2().getString(R.string.secret);
        SpannableString secret = new SpannableString(secretString);
        secret.setSpan(new NoLineClickSpan() {
            @Override
            public void onClick(View widget) {
                PlanckSdkManager.getInstance().openUrl(RegistActivityPresenter.this.getActivity2(), ApiInterface.privacyUrl);
            }
        }, secretString.length() - 4, secretString.length(), 33);
        secret.setSpan(new ForegroundColorSpan(Color.parseColor("#41a1db")), secretString.length() - 4, secretString.length(), 33);
        // The text is cleared first, so the terms link, the joining word and the privacy link are
        // appended in that order without duplicating on a repeated call.
        this.agreeTextView.setText("");
        this.agreeTextView.append(agree);
        this.agreeTextView.append(getActivity2().getString(R.string.and));
        this.agreeTextView.append(secret);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the
        // links are only coloured text.
        this.agreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(this.agreeTextView, Linkify.ALL);
        // The saved state is restored before the listener is attached, so restoring does not write
        // back. Each later change is saved at once, with false as the default on first use.
        if (this.agreeCheckBox != null && this.spUtils != null) {
            this.agreeCheckBox.setChecked(this.spUtils.get("regist_agree", Boolean.valueOf(false)).booleanValue());
            this.agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                    this.spUtils.put("regist_agree", Boolean.valueOf(isChecked)));
        }
    }

    /**
     * Draws its text in the paint's link colour with no underline. The empty onClick is replaced
     * in each anonymous instance in initAgreementText.
     */
    class NoLineClickSpan extends ClickableSpan {
        NoLineClickSpan() {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
        }
    }

    /**
     * Hidden uses GONE, so the look-around entry takes no layout space.
     */
    public void setLookVisible(boolean visible) {
        int i;
        View view = getView().getView(R.id.tv_look);
        if (visible) {
            i = View.VISIBLE;
        } else {
            i = View.GONE;
        }
        view.setVisibility(i);
    }

    /**
     * Valid means at least 11 characters. Example: "13800000000" with a six-character password and
     * code "1234" enables register; the same input with code "123" keeps it disabled. Input
     * shorter than 11 characters disables register whatever the other fields hold.
     */
    private void updateMobileRegistButton() {
        TimerButton button = (TimerButton) getView().getView(R.id.btn_get_verification_code);
        String mobile = this.phoneAccountInput.getText().toString();
        boolean valid = false;
        if (mobile.length() >= 11) {
            valid = true;
        }
        button.setTextContent(mobile, valid);
        if (valid) {
            if (this.phonePasswordInput.getText().length() < 6 || this.phoneCodeInput.getText().length() < 4) {
                getView().getView(R.id.tv_regist).setEnabled(false);
            } else {
                getView().getView(R.id.tv_regist).setEnabled(true);
            }
        } else {
            getView().getView(R.id.tv_regist).setEnabled(false);
        }
    }

    private void updateEmailRegistButton() {
        // Register is enabled only when StringUtil.isEmail accepts the address and the password
        // has at least six characters.
        if (!StringUtil.isEmail(this.emailAccountInput.getText().toString()) || this.emailPasswordInput.getText().length() < 6) {
            getView().getView(R.id.tv_regist).setEnabled(false);
        } else {
            getView().getView(R.id.tv_regist).setEnabled(true);
        }
    }

    /**
     * Handles third-party (QQ or WeChat) registration started by register. The loading view is
     * hidden before any other step, on success and on failure alike.
     */
    private HttpListener registListener = new HttpListener<RespTBase<HpUser>>() {
        @Override
        public void finish(RespTBase<HpUser> response) {
            // Runs before the status check.
            RegistActivityPresenter.this.getActivity2().hideLoadingView(true);
            if ("0000".equalsIgnoreCase(response.getStatus())) {
                onRegistSuccess(response.getData());
                return;
            }
            // The empty-string concatenation turns a null message into the text "null" rather than
            // passing null to the toast.
            Toast.makeText(RegistActivityPresenter.this.getActivity2(), "" + response.getMessage(), Toast.LENGTH_SHORT).show();
            UmengUtil.reportEvent(RegistActivityPresenter.this.getActivity2(), "weixin_reg_fail");
        }

        // Stores the user, then remembers the auth way: "qq" saves last login type 1 with the QQ
        // open id and name, "weixin" saves type 2 with the open id, union id and name. Any other
        // way saves no login type.
        private void onRegistSuccess(HpUser user) {
            UmengUtil.reportEvent(RegistActivityPresenter.this.getActivity2(), "reg_success");
            UserInfoUtil.getInstance().setUserData(user, false);
            AuthModel authModel = RegistActivityPresenter.this.getViewModel().getAuthModel();
            switch (RegistActivityPresenter.this.getViewModel().getAuthWay()) {
                case "qq":
                    UserInfoUtil.getInstance().saveLastLoginType(1);
                    UserInfoUtil.getInstance().saveQqLogin(authModel.getOpenId(), authModel.getName());
                    break;
                case "weixin":
                    UserInfoUtil.getInstance().saveLastLoginType(2);
                    UserInfoUtil.getInstance().saveWeixinLogin(authModel.getOpenId(), authModel.getUnionId(), authModel.getName());
                    break;
                default:
                    break;
            }
            // After the widget refresh and the hand-login flag, it ends like goToMainView: it
            // starts the main view if absent, clears the lock-screen flag and finishes every other
            // activity.
            WidgetHelper.getInstance().refreshWidget();
            PresenterController.getInstance().setHandWorkLogin(true);
            if (ViewManager.getInstance().getActivity("com.selravo.wjz.activity.MainViewActivity") == null) {
                IntentUtil.startActivity(RegistActivityPresenter.this.getActivity2(), MainViewActivity.class);
            }
            UserInfoUtil.getInstance().setIsLockScreen(false);
            ViewManager.getInstance().finishAllExceptMainView();
        }
    };

    /**
     * Call this before any clicks are reported, since only events logged afterwards use the guest
     * names.
     */
    public void setGuest(boolean guest) {
        this.guest = guest;
    }
}
