/*
 * Drives a horizontal ProgressBar as a WebView loading indicator, using a ValueAnimator rather
 * than real page progress. show starts a 2000 ms animation from the current progress to 100. Once
 * the page reports 100 while that animation runs, onProgressChanged restarts it as a 200 ms finish
 * from where it is. Reaching 100 or detaching the view calls hide, which resets progress to 0,
 * hides the bar and cancels the animator.
 */
package com.android.wacai.webview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.android.wacai.webview.IProgressView;
import com.lanrovan.lib.common.utils.ViewUtils;

/**
 * WebView 公共加载进度
 *
 */
public class WebViewLoadingProgressBar implements IProgressView {

    private View view;
    /**
     * 进度条
     */
    private ProgressBar progressBar;
    /**
     * 当前显示的进度
     */
    private int progress;
    private ValueAnimator animator;

    public WebViewLoadingProgressBar(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        view = progressBar;
        DetachListener detachListener = new DetachListener();
        detachListener.owner = this;
        view.addOnAttachStateChangeListener(detachListener);
    }

    @Override
    public void onProgressChanged(int newProgress) {
        // Only a value of 100 during a running animation matters; lower values are ignored, since
        // the animator owns the shown progress. For example, at progress 40 the bar goes from 40
        // to 100 in 200 ms instead of waiting out the 2000 ms run.
        if (newProgress >= 100 && animator != null && animator.isRunning()) {
            animator.cancel();
            animator = ValueAnimator.ofInt(progress, 100).setDuration(200);
            animator.addUpdateListener(valueAnimator -> {
                progress = (int) valueAnimator.getAnimatedValue();
                progressBar.setProgress(progress);
                if (progress == 100) {
                    hide();
                }
            });
            animator.start();
        }
    }

    @Override
    public void show() {
        ViewUtils.show(progressBar);
        // A running animation is left alone, so repeated show calls do not restart it.
        if (animator == null || !animator.isRunning()) {
            animator = ValueAnimator.ofInt(progress, 100).setDuration(2000);
            animator.addUpdateListener(valueAnimator -> {
                progress = (int) valueAnimator.getAnimatedValue();
                progressBar.setProgress(progress);
                if (progress == 100) {
                    hide();
                }
            });
            animator.start();
        }
    }

    @Override
    public void hide() {
        // Resetting to 0 makes the next show start from an empty bar.
        progress = 0;
        ViewUtils.hide(progressBar);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public View asView() {
        return view;
    }
}
