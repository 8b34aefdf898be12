/*
 * A single host screen, reached through router paths, that shows one of several fragment pages
 * chosen by the integer "fragment_type" extra. When there are no extras it shows the web page. On
 * first creation the factory builds the page, passes it the launch extras and adds it under one
 * fixed tag; after recreation the page is looked up by that tag instead. Key presses, activity
 * results and permission results are forwarded to the hosted page, and destroying the screen turns
 * off the splash ad helper.
 */
package com.selravo.wjz.activity;

import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.fragment.BankManagerFragment;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.fragment.BillNoticeFragment;
import com.selravo.wjz.fragment.FamilyAccountFragment;
import com.selravo.wjz.fragment.StatisticalAnalysisFragment;
import com.selravo.wjz.fragment.WebViewFragment;
import com.selravo.wjz.logic.SplashAdHelper;

@Router(value = {"app-wjz/familyUnion", "app-wjz/statusAnalysis", "app-wjz/baoxiaoStatistics", "app-wjz/notice", "app-wjz/bankCard"},
        intParams = {"fragment_type", "sub_fragment_type"},
        booleanParams = {"is_show_back_menu"})
public class CommonActivity extends BaseSwipeBackActivity {

    // The same tag is used when adding the page and when finding it after recreation, so both
    // sides must keep the same value.
    private static final String FRAGMENT_TAG = "fragment_tag";
    private BaseFragment mFragment;

    public static final int FRAGMENT_TYPE_WEB = 0;
    // There is no type 1, so a request for it gets no page from the factory and the screen closes.
    public static final int FRAGMENY_TYPE_NOTICE_LIST = 2;
    public static final int FRAGMENT_TYPE_FAMILY = 3;
    public static final int FRAGMENT_TYPE_STATIS = 4;
    public static final int FRAGMENT_TYPE_BANK = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 画面跳转的打点登录
        handlePushClickPoint();

        // On recreation the fragment manager restores the page that was already added, so building
        // a new one here would put a second page under the same tag.
        if (savedInstanceState == null) {
            // 根据type值 创建fragment
            createFragmentByType(getType(), getIntent().getExtras());
        } else {
            // 从savedInstanceState 取出保存的fragment
            findSavedInstanceStateFragmentByType();
            // the restored page is shown at once: its first load runs on the visible hint
            mFragment.setUserVisibleHint(true);
        }
    }

    private void createFragmentByType(int type, Bundle bundle) {
        mFragment = FragmentFactory.createFragment(type);
        if (mFragment == null) {
            // No page for this fragment type: the screen closes instead of showing nothing.
            finish();
            return;
        }
        mFragment.setArguments(bundle);
        mFragment.setUserVisibleHint(true);
        // The add goes through with commitAllowingStateLoss, so it is not rejected if the activity
        // state has already been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.ll_content, mFragment, FRAGMENT_TAG).
                show(mFragment).commitAllowingStateLoss();
    }

    private void findSavedInstanceStateFragmentByType() {
        // Each case casts the tagged fragment to the class the factory builds for that type, so a
        // type always maps to the same page class in both places.
        switch (getType()) {
            case FRAGMENT_TYPE_WEB:
                // fragment为 webView
                mFragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
                break;

            case FRAGMENY_TYPE_NOTICE_LIST:
                // 账簿消息通知
                mFragment = (BillNoticeFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
                break;

            case FRAGMENT_TYPE_FAMILY:
                // 家庭账本
                mFragment = (FamilyAccountFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
                break;

            case FRAGMENT_TYPE_STATIS:
                // 统计分析
                mFragment = (StatisticalAnalysisFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
                break;
            case FRAGMENT_TYPE_BANK:
                // 银行卡管理
                mFragment = (BankManagerFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
                break;
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_common;
    }


    private static class FragmentFactory {

        /**
         * Each known type gives a new instance, and any other value gives null, which
         * createFragmentByType handles by finishing the screen.
         */
        public static final BaseFragment createFragment(int type) {
            BaseFragment fragment = null;
            switch (type) {
                case FRAGMENT_TYPE_WEB:// fragment为 webView
                    fragment = new WebViewFragment();
                    break;

                case FRAGMENY_TYPE_NOTICE_LIST:// 账簿消息通知
                    fragment = new BillNoticeFragment();
                    break;

                case FRAGMENT_TYPE_FAMILY://家庭账簿
                    fragment = new FamilyAccountFragment();
                    break;
                case FRAGMENT_TYPE_STATIS: // 统计分析
                    fragment = new StatisticalAnalysisFragment();
                    break;
                case FRAGMENT_TYPE_BANK: // 银行卡管理
                    fragment = new BankManagerFragment();
                    break;
            }
            return fragment;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hosted page sees each key first; when it returns true, the activity's default
        // handling of that key is skipped.
        if (mFragment.shouldInterceptItemSelect(keyCode)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected boolean isCheckGestureOnResume() {
        boolean isCheckGesture;
        // When extras exist but have no "is_check_gesture" flag, the value is true, so the gesture
        // check runs unless a caller passes false; without extras the base class decides.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isCheckGesture = getIntent().getBooleanExtra("is_check_gesture", true);
        } else {
            isCheckGesture = super.isCheckGestureOnResume();
        }
        return isCheckGesture;
    }

    private int getType() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, and 0 equals FRAGMENT_TYPE_WEB, so a missing
        // bundle and a missing key both give the web page; extras with fragment_type 4 give the
        // statistics page.
        int fragmentType = FRAGMENT_TYPE_WEB;
        if (bundle != null) {
            fragmentType = bundle.getInt("fragment_type");
        }
        return fragmentType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mFragment != null) {
            // The page receives the results of requests it started through this activity.
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Permission results go only to the hosted page, because the superclass method is not
        // called here.
        if (mFragment != null) {
            mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The splash ad helper is disabled each time this screen is destroyed.
        SplashAdHelper.getInstance().setEnabled(false);
    }
}
