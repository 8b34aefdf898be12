/*
 * Shows a merge screen styled from the current theme colors and keeps the user on it: swipe-back
 * is disabled and the back key is swallowed. The presenter is created ahead of the base class
 * setup. After the presenter is set, initView paints the two buttons and an event is posted
 * through SplashAdHelper.
 */
package com.selravo.wjz.activity.sheet;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.logic.SplashAdHelper;
import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.mvp.presenter.MergeUserSheetPresenter;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.utils.DrawableUtil;

public class MergeUserSheetActivity extends BaseSwipeBackActivity implements IView {

    private MergeUserSheetPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so mPresenter is already non-null for anything the base
        // onCreate calls back into.
        mPresenter = new MergeUserSheetPresenter(this);
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setPresenter(mPresenter);
        initView();
        new SplashAdHelper.SplashAdClickEvent.Builder().setType(2).build().post();
    }

    @Override
    protected int getContentView() {
        return 0;
    }

    private void initView() {
        TextView unMerge = getView(R.id.tv_un_merge);
        TextView merge = getView(R.id.tv_merge);
        unMerge.setTextColor(ThemeMenager.themeColor());

        // Both buttons share the same corner radius. The outlined one uses a one_dp stroke in the
        // theme color, while the filled one is built from the darker and normal theme colors.
        int cornerR = getResources().getDimensionPixelSize(R.dimen.four_dp);
        int strokeWidth = getContext().getResources().getDimensionPixelSize(R.dimen.one_dp);
        ThemeMenager.ThemeFrameBackgroundDrawable frameBackgroundDrawable = ThemeMenager.frameBackground(ThemeMenager.themeColor(), strokeWidth, cornerR);
        Drawable colorBackgound = ThemeMenager.backgroundDrawable(ThemeMenager.darkerThemeColor(), ThemeMenager.themeColor(), cornerR);
        DrawableUtil.setViewBackground(unMerge, frameBackgroundDrawable);
        DrawableUtil.setViewBackground(merge, colorBackgound);
    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar _Bar, int fromType) {
        _Bar.setTitle(R.string.merge_bill_date);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, so the default back handling never runs; every other key
        // goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
