/*
 * Shows a bank card detail screen whose navigation bar switches between an edit menu and a finish
 * menu. The presenter is created in onCreate and reaches the screen through the view methods for
 * prompts, loading, view lookup and closing. Tapping edit shows the finish menu and asks the
 * presenter to show the card number fields. Tapping finish asks the presenter to save, and the
 * edit menu comes back only when that save reports success.
 */
package com.selravo.wjz.activity.other;

import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter.EditBankCardPresenter;
import com.selravo.wjz.mvp.view.EditBankCardView;
import com.selravo.wjz.basicres.view.NavigationBar;

/**
 * @className：EditBankCardActivity
 * @description： 修改银行卡
 */
public class EditBankCardActivity extends BaseSwipeBackActivity implements EditBankCardView {
    EditBankCardPresenter mPresenter;
    NavigationBar mNavigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new EditBankCardPresenter(this);
        setPresenter(mPresenter);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_bank_card;
    }


    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int NavigationBarStyle) {
        // The bar is kept because onItemSelectListener swaps its menus later, and mNavigationBar
        // stays null until this callback has run.
        this.mNavigationBar = navigationBar;
        navigationBar.setTitle(getString(R.string.card_detail));
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
        navigationBar.setMenus(new int[]{R.menu.menu_edit});
    }

    @Override
    public boolean onItemSelectListener(int actionID) {
        switch (actionID) {
            // An action ID of -1 closes the screen.
            case -1:
                finish();
                break;
            case R.id.action_finish://完成
                // When saving returns false the finish menu stays, so the user remains in edit
                // mode.
                if (null != mPresenter && mPresenter.saveBankCard()) {
                    mNavigationBar.clearMenus();
                    mNavigationBar.setMenus(new int[]{R.menu.menu_edit});
                }
                break;
            case R.id.action_edit://编辑
                mNavigationBar.clearMenus();
                mNavigationBar.setMenus(new int[]{R.menu.menu_finish});
                if (null != mPresenter) {
                    mPresenter.showCardNumFields();
                }

                break;

        }
        // Every ID is reported as handled, including IDs that match no case.
        return true;
    }

    @Override
    public void showPrompt(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoading(boolean isShow) {
        showLoadingView(isShow);
    }

    @Override
    public void hideLoading(boolean isShow) {
        hideLoadingView(isShow);
    }

    @Override
    public <T extends View> T getView(int viewID) {
        // This is an unchecked cast, so the caller's target type decides the result; a mismatched
        // type fails with ClassCastException where the result is assigned.
        return (T) findViewById(viewID);
    }

    @Override
    public void finishActivity() {
        finish();
    }

}
