/*
 * Account management screen: shows whether phone, email, WeChat and QQ are bound, lets the user
 * bind or unbind each, change nickname and avatar, change password and log out.
 * AccountSettingPresenter does the work and calls back through the AccountSettingView methods
 * implemented here, such as refreshBindInfo, the show methods and showDialog. The presenter is
 * created in onCreate; initAfterDecorViewPost then asks it to refresh and wires the listeners by
 * hand. Each binding has a pair of views, a prompt to bind and a row with the bound value, and the
 * show methods make one of each pair visible and hide the other.
 */
package com.selravo.wjz.activity.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.other.ChangePasswordActivity;
import com.selravo.wjz.base.MarketCode;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.mvp.presenter.AccountSettingPresenter;
import com.selravo.wjz.mvp.view.AccountSettingView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;
import com.selravo.wjz.utils.DrawableUtil;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.HashMap;

@Router("app-wjz/accountManager")
public class AccountSettingActivity extends BaseSwipeBackActivity implements View.OnClickListener ,AccountSettingView {
    /**
     * Extra key that marks the email flow for BindPhoneActivity; the email-bind branch writes the
     * same key as a literal.
     */
    private static final String IS_EMAIL = "is_email";

    /**
     * Created in onCreate; initAfterDecorViewPost, the click handlers and the result callbacks all
     * dereference it.
     */
    private AccountSettingPresenter mPresenter;
    /**
     * Input field of the most recently opened nickname dialog; the text watcher reads it, so it is
     * assigned before the watcher is attached.
     */
    private EditText editTextNick;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself is passed as the presenter's view, so presenter updates land in the
        // methods below.
        mPresenter = new AccountSettingPresenter(this);
        setPresenter(mPresenter);
    }

    @Override
    protected void initAfterDecorViewPost() {
        // View state is filled in before the listeners are wired and before the QQ row may be
        // hidden.
        mPresenter.refreshView();
        initView();
    }

    @Override
    protected boolean isApplyButterKnife() {
        // Returns false because every listener on this screen is set by hand in initView.
        return false;
    }

    @Override
    public void finishActivity() {
        finish();
    }
    /**
     * A null passport shows the bind prompt for all four methods; otherwise phone and email come
     * from the passport.
     */
    @Override
    public void refreshBindInfo(UserPassport userPassport) {
        if(userPassport == null){
            setVisibility(R.id.phone_text,View.VISIBLE);
            setVisibility(R.id.rl_phone_text_telnamber,View.GONE);
            setVisibility(R.id.email_text,View.VISIBLE);
            setVisibility(R.id.rl_email_text_emailnamber,View.GONE);
            setVisibility(R.id.wechat_text,View.VISIBLE);
            setVisibility(R.id.rl_wechat_text_name,View.GONE);
            setVisibility(R.id.qq_text,View.VISIBLE);
            setVisibility(R.id.rl_qq_text_name,View.GONE);
        } else {
            showPhoneView(userPassport.getPhone());
            showEmailView(userPassport.getEmail());
        }
        // WeChat and QQ state comes from UserInfoUtil, not the passport, so these run in both
        // branches and may replace the null-passport prompts.
        showWeiXinView();
        showQQView();
        if (userPassport!=null&&(StringUtil.isNotEmpty(userPassport.getPhone())
                || StringUtil.isNotEmpty(userPassport.getEmail()))) {
            getView(R.id.rl_change_password).setVisibility(View.VISIBLE);
        } else {
            getView(R.id.rl_change_password).setVisibility(View.GONE);
        }
    }
    @Override
    public void showPhoneView(String phone) {
        // A null or empty number shows the bind prompt; otherwise the number row shows the value.
        if(StringUtil.isNotEmpty(phone)) {
            setVisibility(R.id.phone_text, View.GONE);
            setVisibility(R.id.rl_phone_text_telnamber, View.VISIBLE);
            setText(R.id.phone_text_telnamber, phone);
        } else {
            setVisibility(R.id.phone_text,View.VISIBLE);
            setVisibility(R.id.rl_phone_text_telnamber,View.GONE);
        }
    }

    @Override
    public void showEmailView(String email) {
        if (StringUtil.isNotEmpty(email)) {
            setVisibility(R.id.email_text, View.GONE);
            setVisibility(R.id.rl_email_text_emailnamber, View.VISIBLE);
            setText(R.id.email_text_emailnamber, email);
        } else {
            setVisibility(R.id.email_text, View.VISIBLE);
            setVisibility(R.id.rl_email_text_emailnamber, View.GONE);
        }
    }

    @Override
    public void showWeiXinView() {
        // Binding is judged by the WeChat openid, but the name displayed is the user's nickname
        // from UserInfoUtil.
        if (StringUtil.isNotEmpty(UserInfoUtil.getInstance().getOpenid())) {
            setVisibility(R.id.wechat_text, View.GONE);
            setVisibility(R.id.rl_wechat_text_name, View.VISIBLE);
            setText(R.id.wechat_text_name, UserInfoUtil.getInstance().getNickName());
        } else {
            setVisibility(R.id.wechat_text, View.VISIBLE);
            setVisibility(R.id.rl_wechat_text_name, View.GONE);
        }
    }

    @Override
    public void showQQView() {
        // Binding is judged by the QQ openid, and the QQ nickname is displayed.
        if (StringUtil.isNotEmpty(UserInfoUtil.getInstance().getQqOpenid())){
            setVisibility(R.id.qq_text, View.GONE);
            setVisibility(R.id.rl_qq_text_name, View.VISIBLE);
            setText(R.id.qq_text_name, UserInfoUtil.getInstance().getQqNickName());
        }else{
            setVisibility(R.id.qq_text,View.VISIBLE);
            setVisibility(R.id.rl_qq_text_name,View.GONE);
        }
    }

    @Override
    public  <T extends View> T getView(int id){
        return (T) findViewById(id);
    }

    @Override
    public void setVisibility(int id, int visibility){
        // A missing view is ignored, and a visibility already in place is not set again.
        View v = getView(id);
        if(v != null && v.getVisibility() != visibility){
            v.setVisibility(visibility);
        }
    }

    @Override
    public void setText(int id, String text) {
        // A missing view makes this a no-op.
        TextView tv = getView(id);
        if(tv != null){
            tv.setText(text);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.profile_image:
                new MaterialDialog.Builder(this).title("请选择")
                        .items(R.array.photo_type_items)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog listDialog, View itemView, int which, CharSequence text) {
                                // The index of the chosen list item is passed to the presenter,
                                // which picks the image source from it.
                                mPresenter.chooseImageSource(which);
                            }
                        }).show();
                break;
            case R.id.relay_account_setting_nick:
                final UserInfo userInfo = UserInfoUtil.getInstance().getUserInfo();
                // Without user info the current nickname counts as "", so any non-blank input is
                // sent.
                final String currentNick = userInfo == null ? "" : userInfo.getNick();
                // The dialog accepts 1 to 10 characters, with the counter in the theme color; the
                // positive button runs the input callback.
                MaterialDialog dialog = new MaterialDialog.Builder(this).theme(Theme.LIGHT)
                        .title("请输入昵称").inputRange(1, 10, ThemeMenager.themeColor())
                        .widgetColor(ThemeMenager.themeColor()).titleColor(ThemeMenager.themeColor())
                        .inputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                        .positiveText("确定")
                        .positiveColor(ThemeMenager.themeColor())
                        .input("", null, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // Input is trimmed; a blank result shows a toast, and a name equal
                                // to the current one sends nothing, so only a real change reaches
                                // the presenter.
                                String nickInput = dialog.getInputEditText().getText().toString().trim();
                                if (StringUtil.isEmpty(nickInput)) {
                                    showToast("昵称不能为空哦");
                                } else if (!nickInput.equals(currentNick)) {
                                    mPresenter.updateNick(nickInput);
                                }
                            }
                        }).build();
                // The watcher is attached after building and removed on dismiss, so the field of a
                // closed dialog keeps no listener.
                editTextNick = dialog.getInputEditText();
                editTextNick.addTextChangedListener(textWatcher);
                if (StringUtil.isNotEmpty(currentNick)) {
                    // Prefilling passes through the watcher, so a stored nickname that is too long
                    // is cut as well.
                    editTextNick.setText(currentNick);
                }
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (editTextNick != null)
                            editTextNick.removeTextChangedListener(textWatcher);
                    }
                });
                dialog.show();
                break;
            case R.id.rl_phone_text_telnamber:
                // Unbinding is refused while the phone is the only bound method; otherwise
                // BindPhoneActivity opens with no parameters.
                if (isOnlyPhoneNum()) {
                    ToastWjz.getInstance().showBottomToast(getContext().getResources().getString(R.string.label_forbid_unbind_phone));
                } else {
                    IntentUtil.startActivityWithParams(this, BindPhoneActivity.class, new HashMap<String, Object>());
                }
                break;
            case R.id.phone_text:
                HashMap<String,Object> map = new HashMap<>();
                // is_bind marks a bind flow; is_show_pwd is added when the email prompt is on
                // screen, meaning email is unbound too. isShown also needs every ancestor to be
                // visible.
                map.put("is_bind", true);
                if(getView(R.id.email_text).isShown()){
                    map.put("is_show_pwd",true);
                }
                IntentUtil.startActivityWithParams(AccountSettingActivity.this, BindPhoneActivity.class, map);
                break;
            case R.id.email_text:
                HashMap<String,Object> emailmap = new HashMap<>();
                emailmap.put("is_bind", true);
                // Mirrors the phone branch with is_email set; is_show_pwd is added when the phone
                // prompt is on screen.
                emailmap.put("is_email", true);
                if(getView(R.id.phone_text).isShown()){
                    emailmap.put("is_show_pwd",true);
                }
                IntentUtil.startActivityWithParams(AccountSettingActivity.this, BindPhoneActivity.class, emailmap);
                break;
            case R.id.rl_email_text_emailnamber:
                // Unbinding is refused while the email is the only bound method; otherwise only
                // the email key is sent, without is_bind.
                if(isOnlyEmailAddress()){
                    ToastWjz.getInstance().showBottomToast(getContext().getResources().getString(R.string.label_forbid_unbind_email));
                }else {
                    HashMap<String,Object> emailmap2 = new HashMap<>();
                    emailmap2.put(IS_EMAIL,true);
                    IntentUtil.startActivityWithParams(AccountSettingActivity.this, BindPhoneActivity.class, emailmap2);
                }
                break;
            case R.id.qq_text:
                // Unbound QQ or WeChat starts a login to bind it; a bound row asks the presenter
                // to unbind with "qq" or "weixin".
                mPresenter.loginQq();
                break;
            case R.id.rl_qq_text_name:
                mPresenter.requestUnbind("qq");
                break;
            case R.id.wechat_text:
                mPresenter.loginWeixin();
                break;
            case R.id.rl_wechat_text_name:
                mPresenter.requestUnbind("weixin");
                break;
            case R.id.bottom_exit_layout:
                mPresenter.showLogoutDialog();
                break;
        }
    }
    /**
     * True when phone is the only bound method, for example QQ nickname "", WeChat nickname null,
     * email "" and phone set. QQ and WeChat are judged by nickname here, not by openid as in the
     * show methods.
     */
    private boolean isOnlyPhoneNum(){
        String qq = UserInfoUtil.getInstance().getQqNickName(),
                wx = UserInfoUtil.getInstance().getNickName(),
                email = UserInfoUtil.getInstance().getUserPassport().getEmail(),
                phone = UserInfoUtil.getInstance().getUserPassport().getPhone();
        // email ， qq， 微信 全部为空， 且 手机号不为空，该手机号就不能解绑

        return TextUtils.isEmpty(qq) && TextUtils.isEmpty(wx) && TextUtils.isEmpty(email) && !TextUtils.isEmpty(phone);

    }

    /**
     * 仅仅是邮箱地址
     */
    private boolean isOnlyEmailAddress(){
        // Mirror of isOnlyPhoneNum: true when email is bound and phone, QQ and WeChat nicknames
        // are all empty.
        String qq = UserInfoUtil.getInstance().getQqNickName(),
                wx = UserInfoUtil.getInstance().getNickName(),
                email = UserInfoUtil.getInstance().getUserPassport().getEmail(),
                phone = UserInfoUtil.getInstance().getUserPassport().getPhone();
        // 手机号 ， qq， 微信 全部为空， 且 邮箱不为空，该邮箱就不能解绑

        return TextUtils.isEmpty(qq) && TextUtils.isEmpty(wx) && TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email);
    }

    @Override
    public void showDialog(int title, int content, int positive, int negative, int position) {
        // Only one dialog is kept at a time: the previous one is hidden and its reference
        // replaced.
        if (mDialog != null) {
            mDialog.hide();
        }
        mDialog = new CustomPositionDialog(this, title, content,
                positive, negative, new CustomPositionDialog.OnPositiveClickListener() {
            @Override
            public void onClick(int which) {
                // Reports the pressed button and the position stored on this dialog, so the
                // presenter can tell which prompt was answered.
                if (mPresenter != null && mDialog != null) {
                    mPresenter.onDialogResult(which, mDialog.getPosition());
                }
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field on dismiss makes the positive-click check skip a closed
                // dialog.
                mDialog = null;
            }
        });
        mDialog.setPosition(position);
        // A position-4 dialog cannot be closed by back or by an outside tap, so the user must pick
        // a button; every other position closes on an outside tap.
        if (position == 4) {
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
        }else {
            mDialog.setCanceledOnTouchOutside(true);
        }
        mDialog.show();
        // Dims the screen behind the shown dialog to 0.4.
        dimDialog(mDialog.getDialog(),0.4f);

    }

    /**
     * A null dialog or window makes this a no-op; num is the dimAmount, where 0 means no dimming
     * and 1 full black.
     */
    private void dimDialog(Dialog dialog,float num){
        if(dialog != null){
            Window window = dialog.getWindow();
            if(window != null){
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.dimAmount = num;
                window.setAttributes(lp);
            }
        }
    }

    /**
     * Null whenever no dialog from showDialog is open.
     */
    private CustomPositionDialog mDialog ;
    @Override
    protected int getContentView() {
        return R.layout.activity_account_setting_view;
    }

    /**
     * Limits the nickname to 32 units of NumberUtil.getDisplayLength. onTextChanged records where
     * the last edit ended, and afterTextChanged removes the overflow just before it: a display
     * length of 36 gives outTextCount 4, which deletes the 2 characters in [endPosition - 2,
     * endPosition).
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private int endPosition;
        private int maxLength = 32;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // End index of the text just inserted, e.g. pasting 5 characters at index 10 gives 15.
            endPosition = start + count;
            Log.debug(TAG, "start = " + start);
            Log.debug(TAG, "count = " + count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Checks through editTextNick, the field of the dialog this watcher is attached to.
            if (!StringUtil.isEmpty(editTextNick.getText().toString())) {
                String etText = s.toString();
                int outTextCount = NumberUtil.getDisplayLength(etText) - maxLength;
                if (outTextCount > 0) {
                    // Deleting from the Editable here calls this watcher's callbacks again.
                    s.delete(endPosition - outTextCount / 2, endPosition);
                    editTextNick.setSelection(endPosition);
                }
            }
        }
    };

    public void initView() {
        TextView phoneText = (TextView) getView(R.id.phone_text),
                emailText = (TextView) getView(R.id.email_text),
                wechatText = (TextView) getView(R.id.wechat_text),
                qqText = (TextView) getView(R.id.qq_text),
                bottomText = (TextView) getView(R.id.bottom_exit_layout);
        // The four bind prompts get a rounded theme-colored background.
        setDrawableBackground(phoneText);
        setDrawableBackground(emailText);
        setDrawableBackground(wechatText);
        setDrawableBackground(qqText);

        // The exit text follows the theme color.
        bottomText.setTextColor(ThemeMenager.themeColor());

        phoneText.setOnClickListener(this);
        emailText.setOnClickListener(this);
        wechatText.setOnClickListener(this);
        qqText.setOnClickListener(this);
        bottomText.setOnClickListener(this);
        getView(R.id.profile_image).setOnClickListener(this);
        getView(R.id.relay_account_setting_nick).setOnClickListener(this);
        getView(R.id.rl_phone_text_telnamber).setOnClickListener(this);
        getView(R.id.rl_email_text_emailnamber).setOnClickListener(this);
        getView(R.id.rl_wechat_text_name).setOnClickListener(this);
        getView(R.id.rl_qq_text_name).setOnClickListener(this);
        // The channel comes from the injected BuildConfigHolder of the application component.
        String channel =  MyApplication.getComponent().getBuildConfigHolder().getChannel();
        // QQ binding is hidden on the Google channel and in any package other than com.selravo.wjz.
        if (MarketCode.MARKET_GOOGLE.getName().equals(channel) || !
                "com.selravo.wjz".equals(getContext().getPackageName())) {
            getView(R.id.rl_qq_bind).setVisibility(View.GONE);
        }
    }

    private void setDrawableBackground(View v){
        // Corner radius is the four_dp dimension; the drawable is built from the darker theme
        // color and the theme color.
        int radius = getResources().getDimensionPixelSize(R.dimen.four_dp);
        Drawable drawable = ThemeMenager.backgroundDrawable(ThemeMenager.darkerThemeColor(),ThemeMenager.themeColor(),radius);
        DrawableUtil.setViewBackground(v,drawable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, whatever its request code, is forwarded to the presenter.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      // Permission results are forwarded to the presenter with their request code.
      mPresenter.onPermissionResult(requestCode,permissions,grantResults);
    }

    /**
     * Opens ChangePasswordActivity; the View parameter matches the form a layout android:onClick
     * handler needs.
     */
    public void onChangePswdClick(View view) {
        IntentUtil.startActivity(this, ChangePasswordActivity.class);
    }
    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int style){
        // Sets the account manager title and the white back icon.
        navigationBar.setTitle(R.string.account_manager);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }
}
