/*
 * Lets the user bind a phone number or email address to the account, as the view half of a pair
 * with BindPhonePresenter. The presenter's isEmail and isShowPwd answers decide which address
 * field and whether the password field get watched, and on each edit which validity check runs.
 * One text watcher re-evaluates, after every edit, the label state of the timer button and whether
 * the confirm button is enabled. Confirm and code-button clicks go to the presenter's submit and
 * requestVerificationCode. Views are looked up by id on each call rather than cached, so every
 * helper depends on the layout from getContentView.
 */
package com.selravo.wjz.activity.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter.BindPhonePresenter;
import com.selravo.wjz.mvp.view.BindPhoneView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.tint.TintBackgroundListener;
import com.selravo.wjz.ui.tint.TintTextView;
import com.selravo.wjz.ui.view.TimerButton;
import com.lanrovan.wjz.tool.StringUtil;

import java.lang.ref.WeakReference;

public class BindPhoneActivity extends BaseSwipeBackActivity implements View.OnClickListener, BindPhoneView {

    private BindPhonePresenter mPresenter;

    /**
     * A single watcher instance is shared by every watched field; only afterTextChanged acts, and
     * it asks the presenter for the email or phone mode on each edit rather than remembering which
     * field fired.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
            if (mPresenter.isEmail()) {
                setEmailEnableStyle(mPresenter.isShowPwd());
            } else {
                setPhoneEnableStyle(mPresenter.isShowPwd());
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is built before super.onCreate so that overrides which dereference
        // mPresenter, such as updateNavigationBarStyle, find it set if the base setup calls them.
        mPresenter = new BindPhonePresenter(this);
        super.onCreate(savedInstanceState);
        // initView runs after super.onCreate because it looks views up by id and attaches
        // listeners to them.
        initView();
        setPresenter(mPresenter);
    }


    @Override
    public <T extends View> T getView(int id) {
        return (T) this.findViewById(id);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                mPresenter.submit();
                break;
            case R.id.btn_get_verification_code:
                mPresenter.requestVerificationCode();
                break;
        }
    }

    @Override
    public void setText(int id, String text) {
        TextView view = getView(id);
        if (view != null) {
            view.setText(text);
        }
    }

    @Override
    public String getEditText(int id) {
        return ((EditText) getView(id)).getText().toString().trim();
    }

    @Override
    public void setVisiblity(int id, int visiblity) {
        View view = getView(id);
        if (view != null && view.getVisibility() != visiblity) {
            view.setVisibility(visiblity);
        }
    }

    @Override
    public void setPhoneEnableStyle(boolean pwdLimit) {
        boolean validateCode = false;
        String phone = getEditText(R.id.et_bind_phone);
        if (phone.length() == 11) {
            validateCode = true;
        }
        getCodeTimerButton().setTextContent(phone, validateCode);
        setEnableStyle(pwdLimit, validateCode);
    }

    @Override
    public void setEmailEnableStyle(boolean pwdLimit) {
        String phone = getEditText(R.id.et_bind_email);
        boolean validateCode = StringUtil.isEmail(phone);
        getCodeTimerButton().setTextContent(phone, validateCode);
        setEnableStyle(pwdLimit, validateCode);
    }

    @Override
    public void setPhoneStyle(boolean isPhone) {
        if (isPhone) {
            setVisiblity(R.id.et_bind_phone, View.VISIBLE);
        } else {
            setVisiblity(R.id.et_bind_email, View.VISIBLE);
            setText(R.id.btn_get_verification_code, getString(R.string.send_email));
        }
        //false------abGetEmail
        getCodeTimerButton().setPhoneBackTime(isPhone);
    }

    @Override
    public void setPasswordStyle(boolean pwLimit) {
        setVisiblity(R.id.rl_pwd, pwLimit ? View.VISIBLE : View.GONE);
        if (pwLimit) {
            //设置密码的输入框的输入可见类型
            EditText pwdEditText = getView(R.id.et_bind_pwd);
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            CheckBox cb = getView(R.id.cb_bind_pwd);
            cb.setOnCheckedChangeListener(new MyOnCheckedChangeListener(
                    pwdEditText));
        }
    }

    @Override
    public TimerButton getCodeTimerButton() {
        return (TimerButton) getView(R.id.btn_get_verification_code);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar bar, int position) {
        mPresenter.setupNavigationBar(bar);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bing_phone_view;
    }


    /**
     * 初始化按钮与输入监听
     */
    private void initView() {
        getCodeTimerButton().setOnClickListener(this);
        final TintTextView textView = (TintTextView) getView(R.id.tv_sure);
        //设置按钮背景色
        textView.setTintBackgroundListener(new TintBackgroundListener() {
            @Override
            public WeakReference<Drawable> getDrawableRef() {
                // The drawable is rebuilt on each request from the current pressed and theme
                // colours with a four_dp corner radius, so a theme change is picked up on the next
                // tint.
                int corners = getContext().getResources().getDimensionPixelSize(R.dimen.four_dp);
                return new WeakReference<Drawable>(ThemeMenager.createRoundDrawable(ThemeMenager.getPressedColor(),
                        ThemeMenager.getThemeColor(), corners));
            }
        });
        // The tint is applied once right away, so the button is coloured before any theme change
        // asks for it.
        textView.setTintBackground(textView.getDrawableRef());
        textView.setOnClickListener(this);
        setTextWatcher();
    }

    /**
     * Confirm is enabled only when the address is valid, the code has at least 4 characters and,
     * when a password is required, the password has at least 6. For example, a valid phone with
     * code "123" stays disabled; code "1234" with password "abcde" stays disabled; "abcdef"
     * enables it.
     */
    private void setEnableStyle(boolean pwdLimit, boolean validateCode) {
        boolean flag = false;

        if (validateCode) {
            if (getEditText(R.id.et_regist_phone_verification_code).length() >= 4) {
                if (!pwdLimit || getEditText(R.id.et_bind_pwd).length() >= 6) {
                    flag = true;
                }
                getView(R.id.tv_sure).setEnabled(flag);
            } else {
                getView(R.id.tv_sure).setEnabled(false);
            }
        } else {
            getView(R.id.tv_sure).setEnabled(false);
        }
    }

    /**
     * 设置输入框监听
     */
    private void setTextWatcher() {
        // Listeners are attached once here, so isEmail and isShowPwd must already give their final
        // answers; which fields are watched does not follow later changes.
        if (mPresenter.isEmail()) {
            ((EditText) getView(R.id.et_bind_email)).addTextChangedListener(textWatcher);
        } else {
            ((EditText) getView(R.id.et_bind_phone)).addTextChangedListener(textWatcher);
        }
        ((EditText) getView(R.id.et_regist_phone_verification_code)).addTextChangedListener(textWatcher);
        if (mPresenter.isShowPwd()) {
            ((EditText) getView(R.id.et_bind_pwd)).addTextChangedListener(textWatcher);
        }
    }

    /***
     * CheckBox选择监听器
     */
    private class MyOnCheckedChangeListener implements
            CheckBox.OnCheckedChangeListener {

        /**
         * The password field whose input type this listener switches.
         */
        private EditText passwordEdit;

        public MyOnCheckedChangeListener(EditText editText) {
            passwordEdit = editText;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked shows the password in plain text; unchecked restores the masked text type
            // set in setPasswordStyle.
            if (isChecked) {
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // 密码选择后游标的位置
            Selection.setSelection(passwordEdit.getText(), passwordEdit
                    .getText().length());
        }

    }

}
