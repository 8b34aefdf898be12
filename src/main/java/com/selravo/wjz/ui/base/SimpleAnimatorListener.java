/*
 * Implements every Animator.AnimatorListener callback as an empty method, so a subclass overrides
 * only the events it needs, such as onAnimationEnd.
 */
package com.selravo.wjz.ui.base;

import android.animation.Animator;

/**
 * An Animator listener whose callbacks do nothing until overridden.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
