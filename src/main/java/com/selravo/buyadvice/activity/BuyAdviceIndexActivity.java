package com.selravo.buyadvice.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.selravo.buyadvice.data.viewmodel.BuyAdviceVM;
import com.selravo.buyadvice.fragment.BuyAdviceFragment;
import com.selravo.buyadvice.mvp.iface.ITitleChangeListener;
import com.selravo.buyadvice.widget.recyclerview.ObservableScrollViewCallbacks;
import com.selravo.buyadvice.widget.recyclerview.ScrollState;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseBindingActivity;
import com.selravo.wjz.basicres.manager.ThemeMenager;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.databinding.BuyadviceActivityBuyadviceBinding;

/**
 * Buy-advice home page: hosts BuyAdviceFragment under a navigation bar whose title the page's
 * data sets.
 */
public class BuyAdviceIndexActivity extends BaseBindingActivity<BuyadviceActivityBuyadviceBinding, BuyAdviceVM>
        implements ITitleChangeListener, ObservableScrollViewCallbacks {

    private NavigationBar navigationBar;

    @Override
    protected BuyAdviceVM initViewModel() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.buyadvice_activity_buyadvice;
    }

    @Override
    protected void bindVariable() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // the page is shown at once: its lazy load runs on the visible hint
            BuyAdviceFragment fragment = new BuyAdviceFragment();
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_buyadvice_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int position) {
        this.navigationBar = navigationBar;
        navigationBar.setThemeColor(ThemeMenager.getThemeColor());
        navigationBar.setTitle(getString(R.string.buyadvice_title));
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }

    @Override
    public void onTitleChanged(String title) {
        if (navigationBar != null && !TextUtils.isEmpty(title)) {
            navigationBar.setTitle(title);
        }
    }

    @Override
    public void scrollTop() {
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }
}
