/*
 * Activity base that builds its view by data binding instead of a plain layout id. Returning true
 * from useViewBinding and 0 from getContentView steers the base onCreate onto
 * inflateViewByViewBinding. That method inflates getLayoutResId, calls bindVariable and sets the
 * binding root as the content. parseIntent runs before any of this, and small helpers build margin
 * layout params and a rounded background in theme colors.
 */
package com.selravo.wjz.basicres.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selravo.wjz.basicres.R;
import com.selravo.wjz.basicres.base.viewmodel.BaseViewModel;
import com.selravo.wjz.basicres.manager.ThemeMenager;
import com.lanrovan.wjz.tool.DrawableUtil;

public abstract class BaseBindingActivity<T extends ViewDataBinding, VM extends BaseViewModel>
        extends BaseSwipeBackActivity {

    private T mDataBinding;
    protected LayoutInflater mLayoutInflater;

    /**
     * 初始化viewModel
     */
    protected abstract VM initViewModel();

    /**
     * 获取界面布局资源
     */
    protected abstract int getLayoutResId();

    /**
     * 绑定View变量,如果viewModel里初始化的view,需要绑定
     */
    protected abstract void bindVariable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so fields it sets are ready when the base calls
        // inflateViewByViewBinding and bindVariable.
        parseIntent();
        super.onCreate(savedInstanceState);
    }

    /**
     * 解析参数,子类继承复写
     */
    protected void parseIntent() {
    }

    @Override
    protected boolean useViewBinding() {
        return true;
    }

    @Override
    protected void inflateViewByViewBinding() {
        // Assigned only here, inside super.onCreate, so getLayoutInflater returns null before then
        // or when binding is not used.
        mLayoutInflater = LayoutInflater.from(this);

        int layoutId = getLayoutResId();
        // A layout id of 0 skips inflation, leaving mDataBinding null and no content view set.
        if (layoutId != 0) {
            mDataBinding = DataBindingUtil.inflate(mLayoutInflater, layoutId, null, false);
            // bindVariable runs once the binding exists but before the root is attached as the
            // content view.
            bindVariable();
            setContentView(mDataBinding.getRoot());
        }
    }

    protected T getDataBinding() {
        return mDataBinding;
    }

    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    protected ViewGroup.LayoutParams generateLayoutParams(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // LinearLayout params with wrap_content size, so they fit a LinearLayout parent.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin;
        lp.rightMargin = rightMargin;
        lp.bottomMargin = bottomMargin;
        return lp;
    }

    /**
     * 设置圆角背景
     */
    protected void setRoundBackground(View view) {
        // The 4dp dimension converted to pixels is used as the corner radius.
        int mRadius = getResources().getDimensionPixelSize(R.dimen.dp_4);
        DrawableUtil.setViewBackground(view,
                ThemeMenager.createBackgroundDrawable(
                        ThemeMenager.getThemeDarkColor(),
                        ThemeMenager.getThemeColor(),
                        mRadius));
    }
}
