/*
 * Base for fragments shown as tabs. Subclasses supply a title and an icon, and the tag defaults to
 * the runtime class's simple name. bindTabView links the fragment to the host's root view once and
 * picks the title view by tab index. Visibility and selection callbacks are empty hooks for
 * subclasses to override.
 */
package com.selravo.wjz.shoplist.base;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.home.fragment.BaseBindingFragment;

public abstract class BaseTabFragment<T extends ViewDataBinding, VM extends BaseViewModel> extends BaseBindingFragment<T, VM> {

    private View rootView;

    private int tabIndex;

    private View tabTitleView;

    private boolean initialized = false;

    public  String getTabTag() {
        return this.getClass().getSimpleName();
    }

    public abstract String getTabTitle();

    public abstract Drawable getTabIcon();

    /**
     * Only the first call takes effect, and later calls keep the first index and root. An index
     * other than 0 or 1 leaves the title view null, so getTabTitleView then returns null.
     */
    public void bindTabView(View rootView, int tabIndex) {
        if (!initialized) {
            this.tabIndex = tabIndex;
            this.rootView = rootView;
            if (tabIndex == 0) {
                tabTitleView = this.rootView.findViewById(R.id.tvTabBudget);
            } else if (tabIndex == 1) {
                tabTitleView = this.rootView.findViewById(R.id.tvTabShopList);
            }
            initialized = true;
        }
    }

    protected View getTabTitleView() {
        return tabTitleView;
    }

    public void onTabVisibilityChanged(boolean visibility) {}
    public void onTabSelected() {}
}
