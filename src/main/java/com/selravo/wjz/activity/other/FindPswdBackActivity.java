/*
 * Runs a password recovery screen that chooses phone or email mode from an account passed in the
 * launching intent. onCreate sets the mode on the presenter, and sets the account when there is
 * one, before refreshModeView, so the presenter draws the matching form. It then starts both
 * password fields masked and links each eye checkbox to its own field through an inner listener
 * that shows or hides that password. The presenter writes text back through setText and getView,
 * and onDestroy unregisters the presenter's observer.
 */
package com.selravo.wjz.activity.other;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter.FindPswdBackActivityPresenter;
import com.selravo.wjz.mvp.view.UserAccountActivityView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.lanrovan.wjz.tool.StringUtil;

/**
 * 找回密码
 *
 */
public class FindPswdBackActivity extends BaseSwipeBackActivity implements UserAccountActivityView {
    private FindPswdBackActivityPresenter mPresenter;
    private InputMethodManager mImm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Missing extras or a missing "login_account" key both leave the account empty. For
        // example, a launch with no extras gives phone mode and no prefilled account.
        String username = "";
        if (null != bundle) {
            username = bundle.getString("login_account", "");
        }

        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mPresenter = new FindPswdBackActivityPresenter(this);
        setPresenter(mPresenter);
        // an account without "@" is treated as a phone number
        if (username.contains("@")) {
            mPresenter.setPhoneMode(false);
        } else {
            mPresenter.setPhoneMode(true);
        }
        // An empty account is not pushed to the presenter, but it still selects the mode above.
        if (StringUtil.isNotEmpty(username)) mPresenter.setAccountText(username);
        mPresenter.refreshModeView();

        EditText etRegistPhonePassword = (EditText) getView(R.id.et_regist_phone_password);
        EditText etRegistEmailPassword = (EditText) getView(R.id.et_regist_email_password);
        // TYPE_CLASS_TEXT is combined with the password variation because a variation alone does
        // not choose a text keyboard.
        etRegistPhonePassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        etRegistEmailPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        CheckBox cbRegistPhonePswdEye = (CheckBox) getView(R.id.cb_regist_phone_pswd_eye);
        CheckBox cbRegistEmailPswdEye = (CheckBox) getView(R.id.cb_regist_email_pswd_eye);
        cbRegistPhonePswdEye.setOnCheckedChangeListener(new MyOnCheckedChangeListener(etRegistPhonePassword));
        cbRegistEmailPswdEye.setOnCheckedChangeListener(new MyOnCheckedChangeListener(etRegistEmailPassword));
    }

    /**
     * Each instance is bound to one EditText, so the phone and email eye toggles work
     * independently.
     */
    private class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private EditText editText;

        public MyOnCheckedChangeListener(EditText mEditText) {
            editText = mEditText;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // When checked the password is shown in plain text, and when unchecked it is masked
            // again.
            if (isChecked) {
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            //after setting,set the cursor last.
            Selection.setSelection(editText.getText(), editText.getText().length());
        }
    }

    @Override
    public void hideInput() {
        if (mImm != null) {
            mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    @Override
    public <T extends View> T getView(int viewID) {
        return (T) findViewById(viewID);
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.RIGHT;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int NavigationBarStyle) {
        navigationBar.setTitleResource(R.string.find_back_pswd);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_find_pswd_back;
    }

    @Override
    public void setText(int viewID, String text) {
        TextView textView = (TextView) getView(viewID);
        // An ID that is not in the layout gives null, and the call is then ignored instead of
        // throwing.
        if (null != textView) {
            textView.setText(text);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is assigned unconditionally in onCreate, so it is non-null when the observer
        // is unregistered here.
        mPresenter.unregisterObserver();
        hideInput();
    }

}
