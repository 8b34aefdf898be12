/*
 * Shows a bank card screen whose navigation bar holds a two-tab title (debit and credit card) and
 * an add menu. Tab clicks and menu items are handed to a BankCardListPresenter. The presenter and
 * the first network check are only set up in onFirstUserVisible, so handlers that use mPresenter6
 * depend on the fragment having become visible first. After that check, network availability is
 * kept current through the observer callback, which is registered with code 2 and unregistered in
 * onDestroy.
 */
package com.selravo.wjz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter.BankCardListPresenter;
import com.selravo.wjz.mvp.view.TwoTabsActivitytView;
import com.selravo.wjz.observable.CustomObserver;
import com.selravo.wjz.observable.ObservableHelper;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.lanrovan.wjz.tool.NetworkUtil;

/**
 * 银行卡管理。
 */
public class BankManagerFragment extends BaseFragment implements View.OnClickListener,
    TwoTabsActivitytView,CustomObserver{

    private boolean mNetWork = false;
    private TextView mLeftBtn;
    private TextView mRightBtn;
    private BankCardListPresenter mPresenter6;

    private boolean showBackMenu = false;
    private int themeColor;
    private View mTitleView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Without arguments the back icon stays hidden.
            showBackMenu = getArguments().getBoolean("is_show_back_menu");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onFirstUserVisible() {
        // Remembered so that onUserVisible can detect a theme change made while the fragment was
        // away.
        themeColor = ThemeMenager.themeColor();
        ObservableHelper.registerObserver(this, 2);
        int result = NetworkUtil.getNetworkType(activity);
        // -1 表示无网络
        if (result != -1) {
            // getView here searches the whole activity's view tree, not only this fragment's
            // layout.
            getView(R.id.tv_no_wifi).setVisibility(View.GONE);
            mNetWork = true;
        } else {
            mNetWork =false;
            getView(R.id.tv_no_wifi).setVisibility(View.VISIBLE);
        }
        mPresenter6 = new BankCardListPresenter(this);
        // setPresenter passes the restored flag to the presenter and calls its onCreate.
        setPresenter(mPresenter6);
    }

    @Override
    protected void onUserVisible() {
        int curTheme = ThemeMenager.themeColor();
        if (themeColor != curTheme) {
            themeColor = curTheme;
            // The title is only recoloured when the theme actually changed.
            updateTabTextColor();
        }
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int debugCode) {
        navigationBar.reset();
        navigationBar.setTitle(getString(R.string.my_bank_card));
        navigationBar.setMenus(new int[]{R.menu.menu_bank_add});

        // Pixel height of the custom tab view; the content view is set to bar height plus this
        // height, for example 96 + 120 = 216 px.
        final int hight = getResources().getDimensionPixelSize(R.dimen.forty_dp);
        navigationBar.setCustomView(createTitleView(), hight, true);
        navigationBar.setViewHeight(navigationBar.getContentView(), hight + navigationBar.getBarHeight());
        if (showBackMenu) {
            navigationBar.setLeftIcon(R.drawable.ic_back_white);
        }
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        // The base class finishes the activity for item -1; the presenter's answer is what gets
        // returned.
        super.onItemSelectListener(itemId);
        return mPresenter6.onMenuItemClick(itemId);
    }

    @Override
    public void onClick(View v) {
        // The selected tab shows the theme colour and the other shows white.
        switch (v.getId()) {
            case R.id.btn_left:
                mLeftBtn.setSelected(true);
                mRightBtn.setSelected(false);
                mLeftBtn.setTextColor(themeColor);
                mRightBtn.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_right:
                mLeftBtn.setSelected(false);
                mRightBtn.setSelected(true);
                mLeftBtn.setTextColor(getResources().getColor(R.color.white));
                mRightBtn.setTextColor(themeColor);
                break;
        }
        // The presenter is told about every click routed here, after the tab state has changed.
        mPresenter6.onTabClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same observer code 2 that onFirstUserVisible registered with.
        ObservableHelper.unregisterObserver(this,2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_manager;
    }

    @Override
    public void showLoading(boolean isShow) {
        showLoadingView(isShow);
    }

    @Override
    public void hideLoading(boolean isHide) {
        hideLoadingView(isHide);
    }

    @Override
    public boolean getNetWork() {
        return mNetWork;
    }



    private View createTitleView() {
        if (mTitleView == null) {
            // Built once and cached in mTitleView, so later navigation bar updates reuse the same
            // buttons and keep their selected state.
            mTitleView = LayoutInflater.from(activity).inflate(R.layout.select_two_title_view, null);

            mLeftBtn = (TextView) mTitleView.findViewById(R.id.btn_left);
            mRightBtn = (TextView) mTitleView.findViewById(R.id.btn_right);

            mLeftBtn.setTextColor(ThemeMenager.themeColor());
            String leftTxt = getString(R.string.debit_card);
            String rightTxt = getString(R.string.credit_card);

            mLeftBtn.setText(leftTxt);
            mLeftBtn.setSelected(true);
            mRightBtn.setText(rightTxt);

            mLeftBtn.setOnClickListener(this);
            mRightBtn.setOnClickListener(this);

            // When the labels differ in length, both buttons get one fixed width: labels of 3 and
            // 4 characters, a fourteen_sp of 42 px and a sixteen_dp of 48 px give 42*4+48 = 216
            // px.
            if(leftTxt.length()!=rightTxt.length()){
                int fount = getResources().getDimensionPixelSize(R.dimen.fourteen_sp);
                int m = (leftTxt.length()>rightTxt.length()?leftTxt.length():rightTxt.length());
                int margin = fount*m +getResources().getDimensionPixelSize(R.dimen.sixteen_dp);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(margin, LinearLayout.LayoutParams.WRAP_CONTENT);
                mLeftBtn.setLayoutParams(params);
                mRightBtn.setLayoutParams(params);
            }

        }
        return mTitleView;
    }

    /**
     * 根据themeColor更改mLeftBtn或mRightBtn的字体颜色
     */
    private void updateTabTextColor() {
        // The unselected tab stays white, so only the selected one needs the new colour.
        if (mLeftBtn.isSelected()) {
            mLeftBtn.setTextColor(themeColor);
        } else {
            mRightBtn.setTextColor(themeColor);
        }
    }

    @Override
    public void update(Object data,int state) {
        // The string form of data must be a whole number, or parseInt throws; -1 means no network
        // and any other value means connected.
        int type = Integer.parseInt(String.valueOf(data));
        if(type==-1){
            mNetWork=false;
        }else{
            mNetWork=true;
        }
    }


    @Override
    public Context getThisActivity() {
        return activity;
    }

    @Override
    public <T extends View> T getView(int id) {
        // Searches the activity's view tree; the caller's T must match the found view or a
        // ClassCastException appears where the result is used.
        return (T) activity.findViewById(id);
    }

    @Override
    public void setVisibility(int id, int visibility) {
        View view = getView(id);
        // Missing views and calls that would not change the visibility are skipped.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

}
