/*
 * When a hide animation ends, hides the manager's keyboard view and removes its input view from
 * the decor layout, unless keepVisible is true.
 */
package com.selravo.wjz.keyboard.view;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    boolean keepVisible;
    KeyBoardManager manager;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // manager must be assigned before the animation ends.
        if (!keepVisible) {
            manager.keyboardView.setVisibility(View.GONE);
            manager.rootLayout.removeView(manager.inputView);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
