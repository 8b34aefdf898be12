/*
 * Animator update listener that sets the app bar layout's height to each animated integer value,
 * skipping frames while that layout is null.
 */
package com.selravo.wjz.basicres.view;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class AppBarHeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Must be set before the animator runs; it is read on every frame.
     */
    NavigationBar navigationBar;
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (navigationBar.appBarLayout != null) {
            //获取变化的值
            Integer height = (Integer) animation.getAnimatedValue();
            //设置最新的高度
            ViewGroup.LayoutParams lp = navigationBar.appBarLayout.getLayoutParams();
            lp.height = height;
            navigationBar.appBarLayout.setLayoutParams(lp);
        }
    }
}
