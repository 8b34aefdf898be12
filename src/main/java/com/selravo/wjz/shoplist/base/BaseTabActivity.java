/*
 * Base activity for a two-tab screen whose fragments are shown either in a ViewPager or in one
 * holder view, one at a time. onCreate gets the subclass's tab view and items and clamps the start
 * index. In host mode it then adds every fragment hidden, wires clicks on the two tab texts, and
 * selects the start tab by simulating a click. showFragmentByTag swaps the front fragment and
 * records it in mCurrentFrontFragment, which back handling and isCurrentShopListFragment read.
 */
package com.selravo.wjz.shoplist.base;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.activity.BaseBindingActivity;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.home.point.SkyLineManager;
import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.mvp.presenter.LoginDialogPresenter;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.shoplist.error.UIKitInitFailException;
import com.selravo.wjz.shoplist.fragment.BudgetDetailSetFragment;
import com.selravo.wjz.shoplist.fragment.BudgetWrapperFragment;
import com.selravo.wjz.shoplist.fragment.ShopListFragment;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.UserInfoUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;
import com.lanrovan.wjz.pref.base.SharedPrefsManager;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseTabActivity<T extends ViewDataBinding,VM extends BaseViewModel> extends BaseBindingActivity<T,VM> implements IView {
    protected View mTabView;
    protected Bundle initBundle;
    /**
     * Start tab taken from the intent, 0 when absent. onCreate clamps it, and subclasses may
     * overwrite it on a new intent.
     */
    protected int initializeIndex;
    protected String initializeTag;
    /**
     * Set by selectIndex for tab 0 and cleared by the budget click handler. While it is true, that
     * click writes budget-settings arguments into initBundle.
     */
    private boolean mBudgetSet=false;

    private LoginDialogPresenter mPresenter=null;

    private ViewPager mContentViewPager;
    private View mFragmentHolder;
    private Fragment mCurrentFrontFragment;
    public static final String BUNDLE_KEY_NAME_TAB_INDEX = "bundle_key_tab_index";
    public static final String BUNDLE_KEY_NAME_TAB_TAG = "bundle_key_tab_tag";
    private Context mContext;

    protected abstract View getTabView();
    protected abstract TabLayout getTabLayout();
    protected abstract ITabFragmentItem[] initTabFragmentItems();
    protected abstract TabItemStyle applyTabStyle();



    /**
     * The stored flag defaults to true, which hides the dot. The dot appears only when the flag
     * was stored false and a tab view exists. Theme ids 9 and 1 get the yellow drawable; all
     * others get the red one.
     */
    protected void showRedHot() {
        boolean redHot=SharedPrefsManager.getInstance(this,"shoplist_filename").get("shoplist_redhot", true);
        if (redHot||mTabView==null) {
            if (mTabView != null) {
                mTabView.findViewById(R.id.shoplist_notice_point_wishtab).setVisibility(View.GONE);
            }
        } else {
            mTabView.findViewById(R.id.shoplist_notice_point_wishtab).setVisibility(View.VISIBLE);
            if (ThemeMenager.getThemeId()==9||ThemeMenager.getThemeId()==1) {
                mTabView.findViewById(R.id.shoplist_notice_point_wishtab).setBackgroundResource(R.drawable.shape_yellowview_point);
            } else {
                mTabView.findViewById(R.id.shoplist_notice_point_wishtab).setBackgroundResource(R.drawable.shape_redview_point);
            }
        }
    }

    /**
     * 显示登录对话框
     */
    private void showLoginDialog(){
        // The presenter is created once, on first need, and reused for later prompts.
        if (mPresenter==null) {
            mPresenter=new LoginDialogPresenter(this);
        }
        mPresenter.showDialog2();
    }

    @Override
    public <T extends View> T getView(int id) {
        View view = findViewById(id);
        return (T) view;
    }

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {//初始化参数，根据传递进来的参数展示tab状态
            // The whole extras bundle is kept and later handed to tab fragments as arguments. The
            // tag defaults to null.
            initBundle = intent.getExtras();
            initializeIndex = intent.getIntExtra(BUNDLE_KEY_NAME_TAB_INDEX, 0);
            initializeTag = intent.getStringExtra(BUNDLE_KEY_NAME_TAB_TAG);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mTabView must be non-null after super.onCreate. The View class check fails only on null,
        // and that aborts setup.
        super.onCreate(savedInstanceState);
        mTabView = getTabView();
        if (!assertViewMatchClass(mTabView, View.class)) {
            throw new UIKitInitFailException("You must add a TabLayout in BaseTabActivity");
        }
        showRedHot();
        ITabFragmentItem[] tabFragmentItems = initTabFragmentItems();
        // An index past the last item falls back to 0; with two items, 5 becomes 0. Negative
        // values pass through unchanged.
        if (initializeIndex > (tabFragmentItems.length - 1))
            initializeIndex = 0;
        switch (applyTabStyle()) {
            case VIEW_PAGER:
                // setContentViewPager must have been called before this point.
                if (!assertViewMatchClass(mContentViewPager, ViewPager.class)) {
                    throw new UIKitInitFailException("You must add a ViewPager in BaseTabActivity when using ViewPager-style");
                }

                BaseTabActivity.TabFragmentPagerAdapter tabFragmentPagerAdapter = new BaseTabActivity.TabFragmentPagerAdapter(getSupportFragmentManager());
                tabFragmentPagerAdapter.setItems(tabFragmentItems);
                mContentViewPager.setAdapter(tabFragmentPagerAdapter);
                selectIndex(false,initializeIndex);
                break;
            case FRAGEMT_HOST:
                // With no holder set, no fragments are added and no tab is selected.
                if (mFragmentHolder != null) {
                    int fragmentHostId = mFragmentHolder.getId();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Each fragment is added hidden under its item tag, so showFragmentByTag can
                    // find it by that tag later.
                    for (ITabFragmentItem item : tabFragmentItems) {
                        Fragment tabFragment = item.getFragmentInstance();
                        fragmentTransaction.add(fragmentHostId, tabFragment, item.getTag());
                        fragmentTransaction.hide(tabFragment);
                    }
                    fragmentTransaction.commitAllowingStateLoss();
                    // Running the transaction now makes the fragments findable by tag before
                    // selectIndex below clicks a tab.
                    fragmentManager.executePendingTransactions();
                    if (mTabView != null) {
                        mTabView.findViewById(R.id.tvTabBudget).setOnClickListener(view -> {
                            ITabFragmentItem tabItem = tabFragmentItems[0];
                            if (tabItem != null) {
                                mTabView.findViewById(R.id.tvTabBudget).setSelected(true);
                                mTabView.findViewById(R.id.tvTabShopList).setSelected(false);
                                ((TextView)mTabView.findViewById(R.id.tvTabBudget)).setTextColor(ThemeMenager.themeColor());
                                ((TextView)mTabView.findViewById(R.id.tvTabShopList)).setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                // When armed by selectIndex(true, 0), this sets request code 1002,
                                // the budget-settings tag, and the current month key inside the
                                // bundle's budget_query_params object.
                                if (mBudgetSet) {
                                    initBundle.putInt("request_code", 1002);
                                    initBundle.putString(BUNDLE_KEY_NAME_TAB_TAG, BudgetDetailSetFragment.getFragmentTag());
                                    BudgetQueryParams queryParams = (BudgetQueryParams) initBundle.getSerializable("budget_query_params");
                                    queryParams.budget_time = DateHelper.getMonthKey(DateHelper.getAdjustedTimeMillis(true));
                                }
                                showFragmentByTag(tabItem.getTag(), 0, initBundle);
                                PointSdkWrapper.logEvent("Planlist_BudgetTab");
                                mBudgetSet = false;
                            }
                        });
                        // This only works for a logged-in user. Otherwise the login dialog opens
                        // and the tabs stay as they were.
                        mTabView.findViewById(R.id.tvTabShopList).setOnClickListener(view -> {
                            if (UserInfoUtil.getInstance().ifLogin()) {
                                ITabFragmentItem tabItem = tabFragmentItems[1];
                                if (tabItem != null) {
                                    mTabView.findViewById(R.id.tvTabBudget).setSelected(false);
                                    mTabView.findViewById(R.id.tvTabShopList).setSelected(true);
                                    ((TextView)mTabView.findViewById(R.id.tvTabBudget)).setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                    ((TextView)mTabView.findViewById(R.id.tvTabShopList)).setTextColor(ThemeMenager.themeColor());
                                    // Showing the budget tab first means a repeat click on the
                                    // wish list never hits the same-fragment early return. The
                                    // wish-list fragment is shown again and its onTabSelected runs
                                    // each time.
                                    showFragmentByTag(BudgetWrapperFragment.class.getSimpleName(), 0, initBundle);
                                    showFragmentByTag(tabItem.getTag(), 1, initBundle);
                                    mTabView.findViewById(R.id.shoplist_notice_point_wishtab).setVisibility(View.GONE);
                                    SharedPrefsManager.getInstance(BaseTabActivity.this,"shoplist_filename").put("shoplist_redhot", true);
                                    // Opening the wish list also hides the dot, stores the no-dot
                                    // flag and posts event 320 with true, then event 323.
                                    EventBus.getDefault().post(new EventCenter(320, true));
                                    PointSdkWrapper.logEvent("Budget_PlanlistTab");
                                    PointSdkWrapper.logEvent("Planlist_Page");
                                    SkyLineManager.create().send("wjz_planlist_page","欲购清单列表");//出发天行页面pv统计

                                    EventBus.getDefault().post(new EventCenter(323));
                                }
                            } else {
                                showLoginDialog();//显示登录对话框。
                            }
                        });
                    }
                    selectIndex(false,initializeIndex);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Selects a tab by simulating a click, so the login check, events and logging all run. Indexes
     * other than 0 or 1 do nothing, and the flag is stored only for 0.
     */
    protected void selectIndex(boolean mBudgetSet,int index){
        if (mTabView!=null) {
            if (index == 0) {
                this.mBudgetSet=mBudgetSet;
                mTabView.findViewById(R.id.tvTabBudget).performClick();
            } else if (index == 1) {
                mTabView.findViewById(R.id.tvTabShopList).performClick();
            }
        }
    }


    /**
     * @param index 点击tab的位置,只有0和1两个值
     */
    private void showFragmentByTag(String tag, int index, Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.getFragments();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        // A click on the tab already in front returns without committing the transaction begun
        // above.
        if (mCurrentFrontFragment == fragment && fragment != null) //两次点击的都是同一个fragment，则不进行操作
            return;

        if (mCurrentFrontFragment != null) {
            fragmentTransaction.hide(mCurrentFrontFragment);
        }
        // A BaseTabFragment gets the tab view and its index before it is shown, then
        // onTabSelected.
        if (fragment instanceof BaseTabFragment) {
            BaseTabFragment childFragment = (BaseTabFragment) fragment;
            childFragment.bindTabView(mTabView, index);


            childFragment.onTabSelected();
        }
        // A non-null bundle replaces the arguments on each switch, and both tabs share the same
        // initBundle object.
        if (bundle != null)
            fragment.setArguments(bundle);
        fragment.setUserVisibleHint(true);
        fragmentTransaction.show(fragment);
        // Committing with state loss allowed means a switch made after the state is saved does not
        // throw, though it may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
        // Recorded after the commit so that the next switch hides this fragment.
        mCurrentFrontFragment = fragment;

    }


    protected void setContentViewPager(ViewPager viewPager){
        this.mContentViewPager = viewPager;
    }

    /**
     * Fragments are added by the holder's id, so a holder without an id aborts with
     * UIKitInitFailException.
     */
    protected void setChildFragmentHolder(View fragmentHolder){
        if (!checkViewId(fragmentHolder)) {
            throw new UIKitInitFailException("FragmentHolder-view must has an view Id");
        }
        mFragmentHolder = fragmentHolder;
    }

    private boolean checkViewId(View v){
        return v != null && v.getId() != View.NO_ID;
    }

    /**
     * True only for a non-null view that is an instance of clazz.
     */
    private boolean assertViewMatchClass(View v,Class clazz){
        return v == null || !clazz.isInstance(v) ? false:true;
    }


    @Override
    public void onBackPressed() {
        // A wrapper holding more than one child pops its top child and the screen stays open. In
        // every other case the activity finishes.
        if (mCurrentFrontFragment != null
                && mCurrentFrontFragment instanceof IFragmentWrapper) {

            IFragmentWrapper wrapper = (IFragmentWrapper) mCurrentFrontFragment;
            int childFragmentCount = wrapper.getChildFragmentCount();
            if (childFragmentCount > 1) {
                wrapper.popTopItem();
                return;
            } else  {
                finish();
            }
        }

        finish();
    }

    /**
     * True when the front fragment's tag is ShopListFragment's simple class name. False before any
     * tab has been shown.
     */
    public boolean isCurrentShopListFragment() {
        return mCurrentFrontFragment == null ? false : TextUtils
                .equals(mCurrentFrontFragment.getTag(),
                        ShopListFragment.class.getSimpleName());
    }

    /**
     * Pager adapter for the ViewPager style. It serves fragments straight from the item array.
     */
    public static class TabFragmentPagerAdapter extends FragmentPagerAdapter{
        //内部所有子ITabFragmentItem
        private ITabFragmentItem[] items = new ITabFragmentItem[0];

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * A null or empty array keeps the current items, which start empty, so getCount starts at
         * 0.
         */
        public void setItems(ITabFragmentItem[] sourceItems){
            prepareItems(sourceItems);
            if(sourceItems == null || sourceItems.length <= 0){
                return;
            }
            this.items = sourceItems;
        }

        private void prepareItems(ITabFragmentItem[] sourceItems){
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null when the item or its fragment is missing. The position must lie inside
            // the array.
            ITabFragmentItem sourceTabFragmentItem = items[position];
            return sourceTabFragmentItem != null
                    && sourceTabFragmentItem.getFragmentInstance() != null ? sourceTabFragmentItem.getFragmentInstance()
                    :null ;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position must point at a non-null item.
            ITabFragmentItem sourceTabFragmentItem = items[position];
            return sourceTabFragmentItem.getTitle();
        }
    }

}
