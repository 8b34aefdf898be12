/*
 * Two-tab screen, with a budget tab and a wish-list tab, using the base class's fragment-host
 * mode. It supplies the two tab items, a custom title view placed in the navigation bar, and the
 * data-bound container that holds the fragments. Events from EventBus select a tab, show or clear
 * the wish-list red dot, or close the screen. Activity results and new intents are passed on to
 * the tab fragments kept in list.
 */
package com.selravo.wjz.shoplist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.databinding.ActivityWishListTabBinding;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.shoplist.base.BaseTabActivity;
import com.selravo.wjz.shoplist.base.FragmentItemFactory;
import com.selravo.wjz.shoplist.base.ITabFragmentItem;
import com.selravo.wjz.shoplist.base.TabItemStyle;
import com.selravo.wjz.shoplist.fragment.BudgetWrapperFragment;
import com.selravo.wjz.shoplist.fragment.ShopListFragment;
import com.selravo.wjz.shoplist.vm.WishListTabVM;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.lanrovan.wjz.pref.base.SharedPrefsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WishListTabActivity extends BaseTabActivity<ActivityWishListTabBinding, WishListTabVM> {
    private LayoutInflater mLayoutInflater;

    private WishListTabVM mWishListTabVM;


    private List<ITabFragmentItem> list = new ArrayList<>();

    private NavigationBar mNavigationBar;

    private Context mContext;

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These are set before super.onCreate, because the base onCreate runs the tab setup and
        // calls the hooks below.
        mContext = getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getTabView() {

        // Returns the title view inflated in updateNavigationBarStyle. The base onCreate throws
        // UIKitInitFailException if this is still null.
        return mTabView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wish_list_tab;
    }

    @Override
    protected WishListTabVM initViewModel() {
        mWishListTabVM = new WishListTabVM();
        return mWishListTabVM;
    }

    @Override
    protected TabLayout getTabLayout() {
        return null;
    }

    @Override
    protected ITabFragmentItem[] initTabFragmentItems() {
        // The order matters: the base click handlers treat position 0 as the budget tab and
        // position 1 as the wish list. Keeping the items in list lets onActivityResult and
        // onNewIntent reach the fragments later.
        list.add(FragmentItemFactory.getInstance().createTabItem(BudgetWrapperFragment.class));
        list.add(FragmentItemFactory.getInstance().createTabItem(ShopListFragment.class));

        return list.toArray(new ITabFragmentItem[list.size()]);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar nav, int position) {
        mNavigationBar=nav;
        // Builds a centred, wrap-width title view of fifty_six_dp height and installs it as the
        // bar's custom view. This becomes mTabView, whose tab texts and red dot the base class
        // drives.
        int mToolbarTitleHeight=getContext().getResources().getDimensionPixelSize(R.dimen.fifty_six_dp);
        Toolbar.LayoutParams lp=new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,mToolbarTitleHeight);
        lp.gravity=Gravity.CENTER;
        mTabView=LayoutInflater.from(getContext()).inflate(R.layout.layout_wishtab_scroll_title_view,null);
        mTabView.setLayoutParams(lp);
        mNavigationBar.setCustomView(mTabView);
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    protected TabItemStyle applyTabStyle() {
        // The holder must be registered before FRAGEMT_HOST is returned, because the base onCreate
        // adds the tab fragments into this holder's id right after this call.
        setChildFragmentHolder(getDataBinding().fragmentContainer);
        return TabItemStyle.FRAGEMT_HOST;
    }

    private ViewPager instantiateViewPager() {
        View viewPager = mLayoutInflater.inflate(R.layout.view_vp, getDataBinding().fragmentContainer);
        return (ViewPager) viewPager.findViewById(R.id.view_vp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Iterator<ITabFragmentItem> iterator = list.iterator();
        while(iterator != null && iterator.hasNext()){
            ITabFragmentItem fragmentItem = iterator.next();
            if(fragmentItem != null && fragmentItem.getFragmentInstance() != null){
                fragmentItem.getFragmentInstance().onActivityResult(requestCode,resultCode,data);
            }
        }
    }


    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter == null) return;
        // Code 319 carries an Integer tab index. It is selected with the budget flag set, so
        // choosing tab 0 loads budget-settings arguments into the bundle.
        if (eventCenter.getEventCode()== 319) {
            selectIndex(true, (Integer) eventCenter.getData());
        } else if (eventCenter.getEventCode() == 320) {   //设置新翻新的红点提示
            //当前展示的是不是愿望清单，如果不是，显示红点
            if (!isCurrentShopListFragment()) {
                showRedHot();
            } else {
                //当前显示的是愿望清单，但是没有刷新新品，如果是下拉刷新的事件，则不显示红点，消息事件
                if ((eventCenter.getData() instanceof Boolean) && (boolean) eventCenter.getData()) {
                    SharedPrefsManager.getInstance(this,"shoplist_filename").put("shoplist_redhot", true);//设置标记，标示不要显示红点
                    EventBus.getDefault().post(new EventCenter(320,false));
                }
            }
        } else if (eventCenter.getEventCode() == 322) {
            // Code 322 goes through onBackPressed, so a wrapper tab with several children pops one
            // child instead of closing the screen.
            onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent!=null) {
            // A missing extra gives 0. selectIndex ignores any value other than 0 or 1.
            initializeIndex = intent.getIntExtra(BUNDLE_KEY_NAME_TAB_INDEX, 0);
        }
        Iterator<ITabFragmentItem> iterator = list.iterator();
        while (iterator != null && iterator.hasNext()) {
            ITabFragmentItem fragmentItem = iterator.next();
            if(fragmentItem != null && fragmentItem.getFragmentInstance() != null){
                // This reflects the tab shown before the switch below, since selectIndex runs only
                // after this loop. Every fragment gets the same flag.
                if(isCurrentShopListFragment()){
                    ShopListFragment.newInstance().setNeedRefresh(true);//设置标记，愿望清单需要进行刷新
                    fragmentItem.getFragmentInstance().onTabVisibilityChanged(true);
                }else
                    fragmentItem.getFragmentInstance().onTabVisibilityChanged(false);
            }
        }
        selectIndex(false,initializeIndex);
        // Event 324 is posted only when the wish list is not in front after the switch.
        if (!isCurrentShopListFragment())
            EventBus.getDefault().post(new EventCenter(324));
    }
}
