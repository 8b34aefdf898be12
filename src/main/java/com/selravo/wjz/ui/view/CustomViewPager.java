package com.selravo.wjz.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.selravo.wjz.ui.base.IViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that page indicators can follow; with interceptAndMeasureChild its height wraps
 * its tallest page.
 */
public class CustomViewPager extends ViewPager implements IViewPager<View> {

    private boolean interceptAndMeasureChild = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptAndMeasureChild(boolean interceptAndMeasureChild) {
        this.interceptAndMeasureChild = interceptAndMeasureChild;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (interceptAndMeasureChild && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void notifyDataChanged(Object data) {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public int getPageCount() {
        return getAdapter() == null ? 0 : getAdapter().getCount();
    }

    @Override
    public int getCurrentPageIndex() {
        return getCurrentItem();
    }

    @Override
    public void addOnPageChangeListener(PageIndicator indicator) {
        super.addOnPageChangeListener(indicator);
    }

    @Override
    public void removeOnPageChangeListener(PageIndicator indicator) {
        super.removeOnPageChangeListener(indicator);
    }

    @Override
    public View getViewByPosition(int page, int index) {
        // The pager adds and removes page views as pages scroll by, so child order is not page
        // order; the page a view shows is kept in its layout params.
        try {
            Field position = LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < getChildCount(); i++) {
                LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
                if (!params.isDecor && position.getInt(params) == page) {
                    return getChildAt(i);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
