/*
 * Hosts a budget tab that shows one child fragment at a time inside R.id.ly_budget_holder,
 * creating each child by reflection from its class name and caching it by that name. readArguments
 * must run first because it creates the FragmentStack and child FragmentManager that every other
 * method uses. Children are opened through showChildFragment and recorded on fragmentStack, and
 * popTopItem or popItem unwind that stack and make the new top fragment current. A bundle holding
 * "bundle_key_tab_tag" can restore a child, and onUserVisible replays the same bundle.
 */
package com.selravo.wjz.shoplist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.databinding.FragmentBudgetWrapperBinding;
import com.selravo.wjz.shoplist.base.BaseAttachFragment;
import com.selravo.wjz.shoplist.base.BaseTabFragment;
import com.selravo.wjz.shoplist.base.IFragmentWrapper;
import com.selravo.wjz.shoplist.util.FragmentStack;
import com.selravo.wjz.shoplist.util.FragmentUtil;
import com.selravo.wjz.basicres.view.NavigationBar;

import java.util.HashMap;

public class BudgetWrapperFragment extends BaseTabFragment<FragmentBudgetWrapperBinding, BaseViewModel> implements IFragmentWrapper {

    /**
     * Keyed by the child's full class name, which is also the tag used when the fragment is added.
     * Entries are never removed, so a popped fragment is reused by a later showChildFragment with
     * the same name.
     */
    private HashMap<String, BaseAttachFragment> fragmentCache = new HashMap<>();
    private Bundle savedBundle;
    private BaseAttachFragment currentFragment;
    private FragmentStack fragmentStack;
    private FragmentManager childFragmentManager;
    private NavigationBar navigationBar;

    @Override
    public String getTabTitle() {
        // With no attached Context the resource cannot be read, so a padded literal title is
        // returned instead.
        return getContext() == null ? "    预算    "
                : getContext().getResources().getString(R.string.month_budget_setting_blanck);
    }

    @Override
    public android.graphics.drawable.Drawable getTabIcon() {
        return null;
    }

    @Override
    protected BaseViewModel createViewModel() {
        return null;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.fragment_budget_wrapper;
    }

    @Override
    protected void onUserVisible() {
        // Replays the bundle kept by restoreTabFragment without adding to the back stack. A child
        // that is already cached is not recreated, so currentFragment keeps its present value.
        if (savedBundle != null) {
            restoreTabFragment(savedBundle);
            showCurrentFragment(false, savedBundle);
        }
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // fragmentStack and childFragmentManager are created here before anything else runs,
        // because getChildFragmentCount, popTopItem and showCurrentFragment dereference them.
        fragmentStack = new FragmentStack();
        childFragmentManager = getChildFragmentManager();
        if (bundle != null) {
            restoreTabFragment(bundle);
            // savedBundle was just set to bundle by restoreTabFragment, so this passes the same
            // argument bundle on.
            showCurrentFragment(true, savedBundle);
        }
    }

    /**
     * 展示当前切换好的fragment
     */
    private void showCurrentFragment(boolean needAddToStack, Bundle bundle) {
        // A null currentFragment, for example after a failed reflective create, makes this a
        // no-op. Otherwise the child is attached to this wrapper so it can call back into it, is
        // pushed onto fragmentStack, and is shown with the bundle before onTabHidden is called on
        // it.
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(true);
            currentFragment.attachWrapper(this);
            fragmentStack.addFragment(currentFragment);
            FragmentUtil.showFragmentWithBackStack(childFragmentManager,
                    currentFragment, bundle, needAddToStack);
            currentFragment.onTabHidden();
        }
    }

    /**
     * 从bundle中还原数据
     */
    private void restoreTabFragment(Bundle bundle) {
        // Kept so onUserVisible can replay the same restore later.
        this.savedBundle = bundle;
        String fragmentClassPath = bundle.getString("bundle_key_tab_tag");
        // Only an uncached, non-empty class name creates a fragment. If the name is already
        // cached, currentFragment is left unchanged.
        if (!TextUtils.isEmpty(fragmentClassPath) && fragmentCache.get(fragmentClassPath) == null) {
            BaseAttachFragment beanFragment = createFragment(fragmentClassPath);
            if (beanFragment != null) {
                fragmentCache.put(fragmentClassPath, beanFragment);
                FragmentUtil.addFragment(childFragmentManager, beanFragment
                        , R.id.ly_budget_holder, fragmentClassPath);
                currentFragment = beanFragment;
            }
        }
    }

    /**
     * Needs a class with an accessible no-argument constructor. The three reflective checked
     * exceptions are printed and give null. A class that is not a BaseAttachFragment fails the
     * erased cast here with an uncaught ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private <T extends BaseAttachFragment> T createFragment(String tabFragmentClassPath) {
        T abstractFragment = null;
        try {
            abstractFragment = (T) Class.forName(tabFragmentClassPath).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return abstractFragment;
    }

    @Override
    public void showChildFragment(String fragmentFullPath, Bundle bundle, boolean needAddToBackStack) {
        // An empty name is ignored. A new child is created, cached and added to the holder. Only a
        // cached child that differs from the current one causes the current one to be hidden
        // first. If creation fails, currentFragment becomes null and nothing is shown.
        if (!TextUtils.isEmpty(fragmentFullPath)) {
            BaseAttachFragment baseAttachFragment = fragmentCache.get(fragmentFullPath);
            if (baseAttachFragment == null) {
                BaseAttachFragment beanFragment = createFragment(fragmentFullPath);
                if (beanFragment != null) {
                    fragmentCache.put(fragmentFullPath, beanFragment);
                    FragmentUtil.addFragment(childFragmentManager, beanFragment, R.id.ly_budget_holder, fragmentFullPath);
                    baseAttachFragment = beanFragment;
                }
            } else {
                if (baseAttachFragment != currentFragment) {
                    FragmentUtil.hideFragment(childFragmentManager, currentFragment, true);
                }
            }
            currentFragment = baseAttachFragment;
            showCurrentFragment(true, bundle);
        }
    }

    @Override
    public int getChildFragmentCount() {
        return fragmentStack.getFragmentCount();
    }

    @Override
    public void showTabTitle(String title) {
        View tabTitleView = getTabTitleView();
        if (tabTitleView != null && tabTitleView instanceof TextView) ((TextView) tabTitleView).setText(title);
    }

    @Override
    public boolean popTopItem() {
        // Example: stack [A, B] where B.canPopBack() is true. The child back stack is popped, B is
        // removed, and A is shown and becomes current, giving true. If B refuses, the result is
        // false. A top entry that is not a BaseAttachFragment gives true without popping.
        int count = fragmentStack.getFragmentCount();
        if (count == 0) return false;
        Fragment topFragment = fragmentStack.getFragment(count - 1);
        if (topFragment instanceof BaseAttachFragment) {
            BaseAttachFragment attachFragment = (BaseAttachFragment) topFragment;
            if (attachFragment.canPopBack()) {
                childFragmentManager.popBackStack();
                fragmentStack.removeFragment(topFragment);
                showTopFragment();
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public Fragment getCurrentFrontFragment() {
        return currentFragment;
    }

    @Override
    public boolean popItem(String fragmentFullName) {
        // Works from the cache, not the back stack, so only a name that was shown before is found.
        // The hidden fragment stays cached, and the new stack top becomes current.
        BaseAttachFragment baseAttachFragment = fragmentCache.get(fragmentFullName);
        boolean canDoPopAction = baseAttachFragment != null;
        if (canDoPopAction) {
            FragmentUtil.hideFragment(childFragmentManager, baseAttachFragment, true);
            fragmentStack.removeFragment(baseAttachFragment);
            currentFragment = (BaseAttachFragment) fragmentStack.getFragment(fragmentStack.getFragmentCount() - 1);

        }
        return canDoPopAction;
    }

    private void showTopFragment() {
        int fragmentCount = fragmentStack.getFragmentCount();
        // An empty stack leaves currentFragment unchanged.
        if (fragmentCount >= 1) {
            Fragment fragment = fragmentStack.getFragment(fragmentCount - 1);
            if (fragment instanceof BaseAttachFragment) {
                BaseAttachFragment attachFragment = (BaseAttachFragment) fragment;
                FragmentUtil.showFragment(childFragmentManager, attachFragment, null);
                currentFragment = attachFragment;
                currentFragment.onTabHidden();
            }
        }
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar bar, int position) {
        // Only stores the bar. Nothing else in this class reads navigationBar.
        this.navigationBar = bar;
    }

    @Override
    public void onTabSelected() {
        if (currentFragment!=null) currentFragment.onTabHidden();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to each cached child, hidden ones included, so each child must
        // filter on requestCode itself.
        if (fragmentCache!=null){
            for (BaseAttachFragment fragment : fragmentCache.values()) {
                if (fragment!=null) fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
