/*
 * Runs the register screen. onCreate creates a RegistActivityPresenter with this activity as its
 * UserAccountActivityView and passes it three launch options read from the intent. The presenter
 * then updates the screen through setText, hideInput and getView. Activity results and the back
 * key also go to the presenter.
 */
package com.selravo.wjz.activity.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.mvp.presenter.RegistActivityPresenter;
import com.selravo.wjz.mvp.view.UserAccountActivityView;

/**
 * 注册: phone (with a verification code) or email, or WeChat/QQ sign-in.
 */
public class RegistActivity extends Base implements UserAccountActivityView {
    /**
     * Protected, so subclasses such as LoginRegisterActivity reach the same presenter.
     */
    protected RegistActivityPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new RegistActivityPresenter(this);
        setPresenter(mPresenter);
        Intent intent = getIntent();
        // Missing extras fall back to defaults: have_a_look_visible is true and start_from_guest
        // is false. LoginActivity's register button sets already_regist to true.
        mPresenter.setLookVisible(intent.getBooleanExtra("have_a_look_visible", true));
        mPresenter.setGuest(intent.getBooleanExtra("start_from_guest", false));
        // Opened from another screen the back arrow returns there; as the first screen it closes.
        boolean back = intent.getBooleanExtra("already_regist", false);
        mPresenter.setBackIconEnabled(back);
        ((ImageView) getView(R.id.iv_ic_back)).setImageResource(back ? R.drawable.ic_back_gray : R.drawable.ic_close_gray);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_regist;
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // In email mode back returns to the phone form, as the back icon does.
        if (mPresenter.isMailMode()) {
            super.onBackPressed();
        } else {
            mPresenter.toggleRegistMode();
        }
    }

    @Override
    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token, so the keyboard is left alone.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void setText(int id, String text) {
        TextView tv = getView(id);
        // An id missing from the layout gives null and is ignored.
        if (tv != null) {
            tv.setText(text);
        }
    }

    @Override
    public <T extends View> T getView(int resId) {
        // Unchecked cast: a wrong target type throws ClassCastException only where the result is
        // used.
        return (T) findViewById(resId);
    }
}
