/*
 * Hosts the change-password form. onCreate gives a ChangePasswordPresenter this activity as its
 * view and wires the sure button to changePassword. getEditText and getView are the view methods
 * that expose the old and new password fields.
 */
package com.selravo.wjz.activity.other;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.mvp.presenter.ChangePasswordPresenter;
import com.selravo.wjz.mvp.view.ChangePasswordView;

/**
 * 修改密码: the old password, then the new one.
 */
public class ChangePasswordActivity extends BaseSwipeBackActivity implements ChangePasswordView {
    private ChangePasswordPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ChangePasswordPresenter(this);
        setPresenter(mPresenter);
        getView(R.id.tv_sure).setOnClickListener(v -> mPresenter.changePassword());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_password;
    }

    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int style) {
        navigationBar.setTitle(R.string.account_change_password);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }

    @Override
    public String getEditText(int id) {
        EditText editText = getView(id);
        // A missing view gives an empty string instead of null, and the text is trimmed, so input
        // of only spaces counts as empty.
        return editText == null ? "" : editText.getText().toString().trim();
    }

    @Override
    public <T extends View> T getView(int resId) {
        // Unchecked cast; findViewById returns null for an id that is not in this layout.
        return (T) findViewById(resId);
    }
}
