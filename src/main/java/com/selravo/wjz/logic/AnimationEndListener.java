/*
 * Removes the record overlay's root view from its container when an animation ends, but only if
 * the manager has already been marked as not showing.
 */
package com.selravo.wjz.logic;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    RecordLayoutManager manager;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(!manager.isShowing) {
            manager.container.removeView(manager.rootView);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
