/*
 * Wraps the activity's toolbar and app bar layout, which it finds by id in a Base activity, and
 * offers the bar operations screens use: titles, the navigation icon, menus, views inside the
 * toolbar, a header below it, and the bar colours. Menu and navigation clicks are passed on as ids
 * to a single NavigationBarStatus listener. showHeader and removeCustomViews both treat the app
 * bar's child at index 1 as the header slot. customView holds the one view placed in the toolbar,
 * and sideViews holds the right-end views so they can be removed together. Most public methods
 * after the first block only forward to these operations under other names.
 */
package com.selravo.wjz.basicres.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
    /**
     * Read directly by AppBarHeightAnimatorListener, which resizes it.
     */
    AppBarLayout appBarLayout;
    /**
     * Height of the bar without a header, read from a dimension resource; applyEmptyHeadStyle and
     * getBarHeight use it.
     */
    private int toolbarHeight;
    /**
     * The latest view addCustomView placed in the toolbar; removeCustomViews takes it out of the
     * toolbar but keeps the reference, while resetCenter clears both.
     */
    View customView;

    public NavigationBar(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // The context must be a Base, else ClassCastException; either view may be missing from the
        // layout, so methods that use them check for null first.
        toolbar = (Toolbar) ((Base) context).findViewById(R.id.common_toolbar);
        appBarLayout = (AppBarLayout) ((Base) context).findViewById(R.id.appbarlayout_toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            // Without a toolbar menu stays null, so clearMenu does nothing and findMenuItem
            // returns null.
            menu = toolbar.getMenu();
        }
        applyToolbarHeight();
    }

    private void applyToolbarHeight() {
        //设置toolbar的高度
        toolbarHeight = context.getResources().getDimensionPixelOffset(R.dimen.fifty_six_dp);
        if (appBarLayout != null) {
            ViewGroup.LayoutParams lp = appBarLayout.getLayoutParams();
            // Starts the app bar at exactly the toolbar height.
            lp.height = toolbarHeight;
            appBarLayout.setLayoutParams(lp);
        }
    }

    public void setStatus(NavigationBarStatus statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * A custom view that is an EditText, or one no longer in the toolbar, is skipped, and the
     * toolbar's own title is set instead.
     */
    public void setTitle(String title) {
        // While a home's own title is in the bar (a text custom view), the title goes there, so
        // the bar shows the name once.
        if (customView instanceof TextView && !(customView instanceof EditText) && customView.getParent() == toolbar) {
            ((TextView) customView).setText(title);
        } else if (toolbar != null)
            toolbar.setTitle(title);
    }

    /**
     * 填充菜单并设置菜单点击监听
     * @param menuRes 菜单资源
     */
    public void inflateMenus(int[] menuRes) {
        // Each resource is inflated into the same menu, so items add up; setMenus clears the menu
        // first to replace them.
        if (toolbar != null && menuRes != null && menuRes.length > 0) {
            for (int i = 0; i < menuRes.length; i++) {
                toolbar.inflateMenu(menuRes[i]);
                // Menu clicks go to onMenuItemClick and from there to the status listener.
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
            // Clicks on the icon reach onClick, which passes the clicked view's id to the
            // listener.
            toolbar.setNavigationOnClickListener(this);
        }

    }

    /**
     * 恢复成默认状态
     */
    public void resetBar() {
        // clearTitle runs before removeCustomViews, so a text custom view is blanked before it
        // leaves the toolbar.
        clearMenu();
        clearTitle();
        removeCustomViews();
        //设置默认的主题颜色
        if (appBarLayout != null) {
            // Restores the theme colour that ThemeMenager returns at the time of the call.
            appBarLayout.setBackgroundColor(ThemeMenager.getThemeColor());
        }
    }

    public void clearMenu() {
        if (menu != null) {
            menu.clear();
        }
    }

    public void clearTitle() {
        // setTitle("") may write into the custom text view instead, so the toolbar title is also
        // blanked directly.
        setTitle("");
        if (toolbar != null)
            toolbar.setTitle("");
    }

    public Toolbar getToolbar() {
        return toolbar;
    }




    @Override
    public void onClick(View v) {

        if (statusListener != null)
            statusListener.onItemSelectListener(v.getId());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Returns false when no listener is set, so the toolbar treats the click as unhandled.
        return statusListener != null && statusListener.onItemSelectListener(item.getItemId());

    }

    /**
     * 添加自定义view到toolbar上
     */
    public void addCustomView(View view, boolean full) {
        if (this.toolbar != null) {
            // Existing layout params are reused and changed in place, so they must be
            // Toolbar.LayoutParams, else ClassCastException.
            Toolbar.LayoutParams lparams = (Toolbar.LayoutParams) view.getLayoutParams();
            if (lparams == null) lparams = full ? new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT)
                    : new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
            // A full view spans the width, left-aligned with 16 dp on each side; otherwise it
            // wraps its content and sits centred without margins.
            lparams.gravity = full? Gravity.LEFT : Gravity.CENTER;
            lparams.rightMargin = full ? DensityUtil.dpToPx(16f):0;
            lparams.leftMargin = full ? DensityUtil.dpToPx(16f):0;
            customView = view;
            customView.setLayoutParams(lparams);
            // Only the latest view is kept in customView; an earlier one stays in the toolbar
            // unless setCustomView removes it first.
            toolbar.addView(customView);

        }
    }

    /**
     * 移除自定义view
     */
    public void removeCustomViews() {
        if (toolbar != null && appBarLayout != null) {
            // Index 1 is the header slot that showHeader fills.
            View appbarlayout = appBarLayout.getChildAt(1);
            //移除appBarLayout中的第二个子view
            if (appbarlayout != null) {
                appBarLayout.removeView(appbarlayout);
            }
            //移除从自定义添加的view
            if (customView != null) {
                // customView keeps its value, but setTitle won't write to it once it is detached.
                toolbar.removeView(customView);
            }
        }
    }

    public void setBarColor(@ColorInt int color) {
        if (appBarLayout != null) {
            appBarLayout.setBackgroundColor(color);
        }
    }

    // The names the app's screens call: titles, icons, menus, side views, colours and the header
    // that sits under the toolbar in the app bar.
    private final java.util.List<View> sideViews = new java.util.ArrayList<>();
    private int listType;

    public void setTitle(int titleRes) {
        setTitle(context.getString(titleRes));
    }

    public void setTitleRes(int titleRes) {
        setTitle(titleRes);
    }

    public void setTitleResource(int titleRes) {
        setTitle(titleRes);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setTitleView(View view) {
        // Blanks the old title first, then swaps in the new view.
        clearTitle();
        setCustomView(view);
    }

    public void setLeftIcon(int iconRes) {
        setNavigationIconRes(iconRes);
    }

    public void setLeftIconRes(int iconRes) {
        setNavigationIconRes(iconRes);
    }

    public void setNavigationIcon(int iconRes) {
        setNavigationIconRes(iconRes);
    }

    public void setBackIcon(int iconRes) {
        setNavigationIconRes(iconRes);
    }

    public void resetLeftIcon() {
        // Puts back the ic_back_white drawable.
        setNavigationIconRes(R.drawable.ic_back_white);
    }

    /** Replaces the menus with these menu resources. */
    public void setMenus(int[] menuRes) {
        clearMenu();
        inflateMenus(menuRes);
    }

    public void setMenuIds(int[] menuRes) {
        setMenus(menuRes);
    }

    public void setMenuItems(int[] menuRes) {
        setMenus(menuRes);
    }

    public void setMenuRes(int[] menuRes) {
        setMenus(menuRes);
    }

    public void setRightMenus(int[] menuRes) {
        setMenus(menuRes);
    }

    public void clear() {
        // Same as reset(): the right views go first, then the full resetBar.
        reset();
    }

    public void clearMenus() {
        clearMenu();
    }

    public Menu getMenu() {
        return menu;
    }

    public MenuItem findMenuItem(int itemId) {
        // null when there is no menu or no item with that id.
        return menu == null ? null : menu.findItem(itemId);
    }

    public void setCustomView(View view) {
        setCustomView(view, false);
    }

    public void setCustomView(View view, boolean full) {
        // Replaces rather than adds: the old custom view and any header are removed first.
        removeCustomViews();
        addCustomView(view, full);
    }

    /** A view of the given height under the toolbar row, so the row keeps its title, back and menus. */
    public void setCustomView(View view, int height, boolean full) {
        // The old toolbar view and header are removed, then showHeader places the new view in the
        // header slot at the given height.
        removeCustomViews();
        showHeader(view, height);
    }

    public void setCenterView(View view, Toolbar.LayoutParams params) {
        if (view != null) {
            // These params replace the view's own and are reused by addCustomView, which then sets
            // their gravity to centre and their margins to 0; they must be Toolbar.LayoutParams.
            view.setLayoutParams(params);
            setCustomView(view, false);
        }
    }

    public View getDefaultCenterView() {
        return customView;
    }

    public Toolbar.LayoutParams getDefaultCenterParams() {
        return new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    public void resetCenter() {
        if (toolbar != null && customView != null) {
            toolbar.removeView(customView);
            // Unlike removeCustomViews, this also forgets the view, so setTitle goes back to the
            // toolbar title.
            customView = null;
        }
    }

    /** A view at the toolbar's right end, beside the menus. */
    public void addRightView(View view) {
        if (toolbar != null) {
            // END | CENTER_VERTICAL puts the view at the toolbar's end edge, vertically centred.
            toolbar.addView(view, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
            // Tracked only when it was actually added, so clearRightViews removes exactly these
            // views.
            sideViews.add(view);
        }
    }

    public void addMenuView(View view) {
        addRightView(view);
    }

    public void setRightView(View view) {
        clearRightViews();
        addRightView(view);
    }

    public void setMenuView(View view) {
        setRightView(view);
    }

    public void clearRightViews() {
        for (View view : sideViews) {
            if (toolbar != null) {
                toolbar.removeView(view);
            }
        }
        // The list is emptied even without a toolbar.
        sideViews.clear();
    }

    public void clearMenuViews() {
        clearRightViews();
    }

    public void removeAllCustomViews() {
        clearRightViews();
        removeCustomViews();
    }

    public void reset() {
        clearRightViews();
        resetBar();
    }

    public void setThemeColor(@ColorInt int color) {
        setBarColor(color);
    }

    public void setBarBackgroundColor(@ColorInt int color) {
        setBarColor(color);
    }

    public void setBackgroundColorRes(@ColorInt int color) {
        setBarColor(color);
    }

    public void setHeaderBackgroundColor(@ColorInt int color) {
        setBarColor(color);
    }

    public void setBackgroundDrawableRes(int drawableRes) {
        if (appBarLayout != null) {
            appBarLayout.setBackgroundResource(drawableRes);
        }
    }

    public void setHeaderBackground(int drawableRes) {
        setBackgroundDrawableRes(drawableRes);
    }

    public int getBackgroundColor() {
        // The current theme colour, not the bar's actual background, which setBarColor may have
        // changed.
        return ThemeMenager.getThemeColor();
    }

    public int getForegroundColor() {
        // Opaque white, the title colour the constructor sets.
        return 0xFFFFFFFF;
    }

    public int getDefaultBackground() {
        return getBackgroundColor();
    }

    public int getDefaultForeground() {
        return getForegroundColor();
    }

    public void setColors(@ColorInt int background, @ColorInt int foreground) {
        setBarColor(background);
        if (toolbar != null) {
            // Only the title text takes the foreground colour.
            toolbar.setTitleTextColor(foreground);
        }
    }

    public void setDefaultStyle() {
        setColors(getDefaultBackground(), getDefaultForeground());
    }

    public void resetStyle() {
        setDefaultStyle();
    }

    public void applyDefaultStyle() {
        setDefaultStyle();
    }

    public void applyEmptyHeadStyle() {
        // Drops any header and sets the app bar back to the toolbar height.
        showHeader(null, toolbarHeight);
        setDefaultStyle();
    }

    public void refresh() {
        setDefaultStyle();
    }

    /** A header of the given height under the toolbar; null shows none and makes the bar that high. */
    public void showHeader(View header, int height) {
        if (appBarLayout == null) {
            return;
        }
        View old = appBarLayout.getChildAt(1);
        // Showing the same header again keeps it in place and only resizes it.
        if (old != null && old != header) {
            appBarLayout.removeView(old);
        }
        // A header that already has a parent, here or elsewhere, is not added again.
        if (header != null && header.getParent() == null) {
            appBarLayout.addView(header);
        }
        // With a header, the header gets the height and the app bar wraps toolbar plus header, so
        // showHeader(v, 120) makes v 120 px high; without one, the app bar itself gets it, so
        // showHeader(null, 168) makes the bar 168 px high.
        setViewHeight(header != null ? header : appBarLayout, height);
        if (header != null) {
            setViewHeight(appBarLayout, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setHeader(View header, int height) {
        showHeader(header, height);
    }

    public void setHeaderView(View header, int height, boolean withBack) {
        showHeader(header, height);
    }

    public void setCostIncomeHeader(View header, int height, boolean expanded) {
        showHeader(header, height);
    }

    public void setCenterLayout(View header, int height, boolean flat) {
        showHeader(header, height);
    }

    public View getDefaultHeader() {
        return null;
    }

    public int getDefaultHeaderHeight() {
        // The toolbar height, since there is no default header.
        return toolbarHeight;
    }

    public View getBarView() {
        return appBarLayout;
    }

    public int getBarHeight() {
        return toolbarHeight;
    }

    public View getContentView() {
        return appBarLayout;
    }

    public void setViewHeight(View view, int height) {
        // Does nothing for a null view or one without layout params.
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    /** How the bill list is shown (PresenterController's list type). */
    public void setListType(int listType) {
        // Only stored on the bar.
        this.listType = listType;
    }
}
