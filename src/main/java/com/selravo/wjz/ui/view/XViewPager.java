/*
 * A ViewPager whose swiping is off by default. While scrollEnabled is false, both touch handlers
 * return false without consuming anything, so touches pass to other views and pages change only
 * from code. setEnableScroll turns user swiping on or off.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XViewPager extends ViewPager {

    /**
     * 是否可以进行滑动
     */
    private boolean scrollEnabled = false;
    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean enableScroll){
        scrollEnabled = enableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting is skipped as well, so child views keep their gestures while paging is off.
        if(!scrollEnabled){
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!scrollEnabled){
            return false;
        }
        return super.onTouchEvent(event);
    }

}
