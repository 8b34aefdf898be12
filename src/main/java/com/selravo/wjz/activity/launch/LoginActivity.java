/*
 * Runs the login screen. onCreate builds a LoginActivtyPresenter with this activity as its view
 * and sends the taps of six views to onClick. There each button either asks the presenter to log
 * in (by account and password, WeChat or QQ) or opens another screen. The presenter drives the
 * screen back through the LoginActivityView methods below: hideInput, setVisibility,
 * setFinishStyle and getView. It also receives onActivityResult and picks the transition mode, and
 * its EventBus registration is released in onDestroy.
 */
package com.selravo.wjz.activity.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.other.FindPswdBackActivity;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.mvp.presenter.LoginActivtyPresenter;
import com.selravo.wjz.mvp.view.LoginActivityView;
import com.selravo.wjz.ui.view.AutoCompleteEditText;
import com.selravo.wjz.utils.IntentUtil;

import java.util.HashMap;

/**
 * 登陆: account (phone or email) and password, or WeChat/QQ sign-in.
 */
public class LoginActivity extends Base implements LoginActivityView, View.OnClickListener {
    /**
     * Set in onCreate. getOverridePendingTransitionMode allows it to be null; the other methods
     * assume onCreate has already run.
     */
    private LoginActivtyPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new LoginActivtyPresenter(this);
        setPresenter(mPresenter);
        // Only these six ids get this activity as their click listener here, and each has its own
        // case in onClick.
        int[] ids = {R.id.tv_login, R.id.tv_forget_password, R.id.tv_register, R.id.btn_weixin_login, R.id.btn_qq_login, R.id.iv_ic_back};
        for (int id : ids) {
            getView(id).setOnClickListener(this);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acet_right_view:
                // The arrow's tag holds whether the account list is open.
                mPresenter.setAccountListVisible(!Boolean.TRUE.equals(v.getTag()), null);
                break;
            case R.id.tv_login:
                // getAccount trims the account, but the password text is passed exactly as typed.
                mPresenter.login(getAccount(), ((EditText) getView(R.id.et_password)).getText().toString());
                break;
            case R.id.tv_forget_password:
                HashMap<String, Object> map = new HashMap<>();
                // The trimmed account goes to FindPswdBackActivity as the extra login_account.
                map.put("login_account", getAccount());
                IntentUtil.startActivityWithExtras(this, FindPswdBackActivity.class, map);
                break;
            case R.id.tv_register:
                // Opened from the register screen, register goes back to it.
                if (getIntent().getBooleanExtra("start_from_register", false)) {
                    finish();
                } else {
                    // already_regist set to true makes RegistActivity show a back arrow instead of
                    // a close cross.
                    IntentUtil.startActivity(this, RegistActivity.class, "already_regist", true);
                }
                break;
            case R.id.btn_weixin_login:
                mPresenter.loginWeixin();
                break;
            case R.id.btn_qq_login:
                mPresenter.loginQq();
                break;
            case R.id.iv_ic_back:
                finish();
                break;
        }
    }

    /**
     * Reads the inner EditText of the AutoCompleteEditText and trims it, so "  abc " becomes
     * "abc".
     */
    private String getAccount() {
        AutoCompleteEditText account = getView(R.id.et_account);
        return account.getEditText().getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class sees the result first, then the presenter gets every result.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void setVisibility(int resId, int visibility) {
        View view = getView(resId);
        // An id missing from the layout gives null from getView and is skipped.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Opened from below (the first start) the screen closes with a cross, otherwise with a back arrow.
     */
    @Override
    public void setFinishStyle(boolean isDown) {
        ((ImageView) getView(R.id.iv_ic_back)).setImageResource(isDown ? R.drawable.ic_close_gray : R.drawable.ic_back_gray);
    }

    @Override
    public <T extends View> T getView(int resId) {
        // Unchecked cast: the caller's declared type decides, and a wrong type fails only where
        // the result is used.
        return (T) findViewById(resId);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        // Before onCreate assigns the presenter, RIGHT is used; after that the presenter decides.
        return mPresenter == null ? TransitionMode.RIGHT : mPresenter.getTransitionMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the presenter stops receiving events once the screen is
        // gone.
        mPresenter.unregisterEventBus();
    }
}
