/*
 * Base activity for screens built with DataBinding. In onCreate it first lets the subclass read
 * its intent and then runs the superclass setup. It opts into view binding and inflates the
 * subclass layout once, with the view model from initViewModel bound into it, while getContentView
 * returns 0. The layout inflater created here is shared through getLayoutInflater, and the class
 * also offers helpers for margin layout params and a rounded theme-coloured background.
 */
package com.selravo.wjz.budget.activity;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.utils.DrawableUtil;

/**
 * 根据DataBinding 创建的页面，基类
 */

public abstract class BaseBindingActivity<T extends ViewDataBinding, VM extends BaseViewModel>
        extends BaseSwipeBackActivity {

    /**
     * Stays null when getLayoutResId returns 0, because inflation is skipped in that case.
     */
    private T mDataBinding;

    protected LayoutInflater mLayoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that any fields the subclass reads from the intent are
        // already set when the superclass setup, and the layout and view-model creation it may
        // trigger, run.
        parseIntent();
        super.onCreate(savedInstanceState);
    }

    /**
     * 提供子类解析外部传人的参数
     */
    protected void parseIntent() {

    }

    @Override protected boolean useViewBinding() {
        return true;
    }

    @Override protected void inflateViewByViewBinding() {
        mLayoutInflater = LayoutInflater.from(this);
        // A layout id of 0 means no content is inflated or set and the binding stays null.
        int layoutResId = getLayoutResId();
        if(layoutResId != 0) {
            mDataBinding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, null, false);
            //绑定ViewModel
            mDataBinding.setVariable(10, initViewModel());
            setContentView(mDataBinding.getRoot());
        }
    }

    /**
     * 获取布局文件资源
     *
     * @return layout 资源id
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化一个ViewModel
     *
     * @return ViewModel
     */
    protected abstract VM initViewModel();

    protected T getDataBinding() {
        return mDataBinding;
    }

    /**
     * Returns 0 because the content view comes from the binding in inflateViewByViewBinding
     * instead.
     */
    @Override protected int getContentView() {
        return 0;
    }

    /**
     * 基于DataBinding，用于让子类们重复利用同一个 layout inflater
     */
    @Override
    public LayoutInflater getLayoutInflater() {
        // Returns null until inflateViewByViewBinding has run.
        return mLayoutInflater;
    }

    protected ViewGroup.LayoutParams generateLayoutParams(int left, int top, int right, int bottom) {
        // Sizes are WRAP_CONTENT and the margins are raw pixels, so callers pass values already
        // converted from dp. The result is LinearLayout params, so it fits views placed in a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        return layoutParams;
    }

    protected void setRoundBackground(View view) {
        // The corner radius is the dp_4 dimension in pixels, with the darker theme colour and the
        // normal theme colour passed to the drawable.
        int roundSize  = getResources().getDimensionPixelSize(R.dimen.dp_4);
        Drawable drawable = ThemeMenager.backgroundDrawable(ThemeMenager.darkerThemeColor(),
                                                ThemeMenager.themeColor(), roundSize);
        DrawableUtil.setViewBackground(view, drawable);
    }
}
