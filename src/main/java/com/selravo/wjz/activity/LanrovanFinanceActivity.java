/*
 * Runs a finance SDK flow opened through the router with uid, message and phone_num extras.
 * onCreate builds LanrovanFinancePresenterImpl around this view and a LanrovanSdkManager, then at
 * once starts the auth-info request. The presenter drives the screen back through the view
 * methods: it shows and hides a loading dialog, raises toasts, reads the launch extras through
 * getIntentParams and closes the activity through onDestory. isLoadingShow and mLoadingDialog
 * together track the dialog, and back presses are ignored while it is visible.
 */
package com.selravo.wjz.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.mvp.contract.LanrovanFinanceContract;
import com.selravo.wjz.mvp.presenter.LanrovanFinancePresenterImpl;
import com.selravo.wjz.op.tool.ToastUtil;
import com.selravo.wjz.sdk.finance.LanrovanSdkManager;
import com.selravo.wjz.ui.view.dialog.CustomLoadingDialog;

import java.util.HashMap;

@Router(value = {"app-wjz/financeSDK"},
        longParams = {"uid"},
        stringParams = {"message", "phone_num"})
public class LanrovanFinanceActivity extends AppCompatActivity implements LanrovanFinanceContract.ILanrovanFinanceView {

    // Set when showLoadingDialog displays the dialog and cleared by hideLoadingDialog; while it is
    // true, mLoadingDialog is non-null.
    private boolean isLoadingShow;
    private CustomLoadingDialog mLoadingDialog;
    LanrovanFinanceContract.ILanrovanFinancePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Colour 0 is fully transparent, so the status bar shows what is drawn behind it;
            // setStatusBarColor exists only from API 21.
            getWindow().setStatusBarColor(0);
        }
        mPresenter = new LanrovanFinancePresenterImpl(this, new LanrovanSdkManager(this));
        mPresenter.startGetAuthInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onToastShow(CharSequence msg) {
        ToastUtil.createToast(this, msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void detachView() {

    }

    @Override
    public LanrovanFinanceContract.ILanrovanFinancePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void attachPresenter(LanrovanFinanceContract.ILanrovanFinancePresenter presenter) {

    }

    @Override
    public void showLoadingDialog(final String msg, boolean isDismissOnClick) {
        // The short-circuit order matters: mLoadingDialog is dereferenced only when isLoadingShow
        // is true, which implies it was created. A call while the dialog is already showing does
        // nothing, so its prompt text is not replaced.
        if (!isLoadingShow || !mLoadingDialog.isShowing()) {
            isLoadingShow = true;
            if (mLoadingDialog == null) {
                mLoadingDialog = CustomLoadingDialog.create(this);
            }
            mLoadingDialog.showWithDismissOnClick(isDismissOnClick);
            mLoadingDialog.setPromptText(msg);
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (isLoadingShow && mLoadingDialog != null) {
            isLoadingShow = false;
            // The dialog is dropped after removal, so the next showLoadingDialog creates a fresh
            // one.
            mLoadingDialog.removeView();
            mLoadingDialog = null;
        }
    }

    @Override
    public void onDestory() {
        finish();
    }

    @Override
    public HashMap<String, Object> getIntentParams() {
        // Returns null when the activity was started without extras; inside a bundle, a missing
        // uid reads as 0 and missing strings as null. The code key is read although the router
        // declares only uid, message and phone_num.
        Bundle bundle = getIntent().getExtras();
        HashMap<String, Object> map = null;
        if (bundle != null) {
            map = new HashMap<String, Object>();
            map.put("message", bundle.getString("message"));
            map.put("uid", bundle.getLong("uid"));
            map.put("phone_num", bundle.getString("phone_num"));
            map.put("code", bundle.getString("code"));
        }
        return map;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading dialog is up; the same short-circuit keeps
        // mLoadingDialog untouched when no dialog was ever shown.
        if(!isLoadingShow || !mLoadingDialog.isShowing()) {
            super.onBackPressed();
        }
    }
}
