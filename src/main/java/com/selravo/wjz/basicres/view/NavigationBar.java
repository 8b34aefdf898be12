package com.selravo.wjz.basicres.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.basicres.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.basicres.base.face.NavigationBarStatus;
import com.selravo.wjz.basicres.manager.ThemeMenager;
import com.lanrovan.wjz.tool.DensityUtil;

/**
 * 导航栏，包括工具栏
 */
public class NavigationBar implements Toolbar.OnMenuItemClickListener, MenuItem.OnMenuItemClickListener, View.OnClickListener {

    private Context context;
    private NavigationBarStatus statusListener;
    private Toolbar toolbar;
    private Menu menu;
    private LayoutInflater inflater;
    private static final int toolbarRightId = R.id.ly_toolbar_right;
    AppBarLayout appBarLayout;
    private int toolbarHeight;
    View customView;

    /**
     * The context must be a Base, because the cast fails otherwise. Every method also works when
     * the layout has no toolbar.
     */
    public NavigationBar(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        toolbar = (Toolbar) ((Base) context).findViewById(R.id.common_toolbar);
        appBarLayout = (AppBarLayout) ((Base) context).findViewById(R.id.appbarlayout_toolbar);
        if (toolbar != null) {
            // -1 is opaque white as an ARGB int.
            toolbar.setTitleTextColor(-1);
            menu = toolbar.getMenu();
        }
        applyToolbarHeight();
    }

    private void applyToolbarHeight() {
        //设置toolbar的高度
        toolbarHeight = context.getResources().getDimensionPixelOffset(R.dimen.fifty_six_dp);
        if (appBarLayout != null) {
            ViewGroup.LayoutParams lp = appBarLayout.getLayoutParams();
            lp.height = toolbarHeight;
            appBarLayout.setLayoutParams(lp);
        }
    }

    public void setStatus(NavigationBarStatus statusListener) {
        this.statusListener = statusListener;
    }

    public void setTitle(String title) {
        if (toolbar != null)
            toolbar.setTitle(title);
    }

    /**
     * 填充菜单并设置菜单点击监听
     * @param menuRes 菜单资源
     */
    public void inflateMenus(int[] menuRes) {
        // Each resource is inflated into the same menu, so items are appended in array order.
        if (toolbar != null && menuRes != null && menuRes.length > 0) {
            for (int i = 0; i < menuRes.length; i++) {
                toolbar.inflateMenu(menuRes[i]);
                toolbar.setOnMenuItemClickListener(this);
            }
        }

    }

    /**
     * 设置导航按钮图标
     * @param navigationIconRes 导航按钮的图标res
     */
    public void setNavigationIconRes(int navigationIconRes) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(navigationIconRes);
            toolbar.setNavigationOnClickListener(this);
        }

    }

    /**
     * 恢复成默认状态
     */
    public void resetBar() {
        // Clears the menu and the title, drops the custom views, then restores the theme color.
        clearMenu();
        clearTitle();
        removeCustomViews();
        //设置默认的主题颜色
        if (appBarLayout != null) {
            appBarLayout.setBackgroundColor(ThemeMenager.getThemeColor());
        }
    }

    public void clearMenu() {
        if (menu != null) {
            menu.clear();
        }
    }

    public void clearTitle() {
        setTitle("");
    }

    public Toolbar getToolbar() {
        return toolbar;
    }




    @Override
    public void onClick(View v) {

        // Reports the clicked view's id to the status listener; the listener's return value is
        // ignored here.
        if (statusListener != null)
            statusListener.onItemSelectListener(v.getId());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // A menu click counts as handled only when a listener exists and it returns true.
        return statusListener != null && statusListener.onItemSelectListener(item.getItemId());

    }

    /**
     * 添加自定义view到toolbar上
     */
    public void addCustomView(View view, boolean full) {
        if (this.toolbar != null) {
            // Existing layout params must already be Toolbar.LayoutParams, or the cast fails. A
            // full view gets match-parent width, left gravity and 16dp side margins; otherwise the
            // view wraps its content and is centered.
            Toolbar.LayoutParams lparams = (Toolbar.LayoutParams) view.getLayoutParams();
            if (lparams == null) lparams = full ? new Toolbar.LayoutParams(-1, -2)
                    : new Toolbar.LayoutParams(-2, -2);
            lparams.gravity = full? Gravity.LEFT : Gravity.CENTER;
            lparams.rightMargin = full ? DensityUtil.dpToPx(16f):0;
            lparams.leftMargin = full ? DensityUtil.dpToPx(16f):0;
            // Only the last added view is tracked, so removeCustomViews removes just that one from
            // the toolbar.
            customView = view;
            customView.setLayoutParams(lparams);
            toolbar.addView(customView);

        }
    }

    /**
     * 移除自定义view
     */
    public void removeCustomViews() {
        // Runs only when both the toolbar and the app bar exist. Index 1 is whichever view follows
        // the app bar's first child.
        if (toolbar != null && appBarLayout != null) {
            View appbarlayout = appBarLayout.getChildAt(1);
            //移除appBarLayout中的第二个子view
            if (appbarlayout != null) {
                appBarLayout.removeView(appbarlayout);
            }
            //移除从自定义添加的view
            if (customView != null) {
                toolbar.removeView(customView);
            }
        }
    }

    public void setBarColor(@ColorInt int color) {
        if (appBarLayout != null) {
            appBarLayout.setBackgroundColor(color);
        }
    }

}
