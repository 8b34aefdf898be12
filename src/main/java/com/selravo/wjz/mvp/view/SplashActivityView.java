/*
 * Covers a countdown display, flag-based image and content loading, stopping the timer, and
 * setting up an ad view.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;

public interface SplashActivityView extends IView {

    void  showCountTime(long time);
    void  loadImage(long flag, String imgUrl, String url );
    void  inflateContentView(int flag);
    void  finishTimer();

    void initAdView();
}
