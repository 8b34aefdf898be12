/*
 * Runs the launch screen. After injection fills buildConfigHolder and it is initialised, a
 * SplashActivityPresenter is created and asked to load the start ad. The presenter calls back into
 * loadImage, showCountTime and inflateContentView to show or hide the ad. Taps on the ad and on
 * the skip label both go straight to the presenter's onClick. When the countdown ends, finishTimer
 * cancels the timer and lets the presenter navigate, and onDestroy cancels any timer still
 * running.
 */
package com.selravo.wjz.activity.launch;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.basicres.base.BaseActivity;
import com.selravo.wjz.holder.BuildConfigHolder;
import com.selravo.wjz.mvp.presenter.SplashActivityPresenter;
import com.selravo.wjz.mvp.view.SplashActivityView;

import javax.inject.Inject;

/**
 * The launcher: starts the app's init task, shows a cached start-page ad with its countdown when
 * there is one, and hands over (through the presenter) to the main, login or register page.
 */
public class SplashActivity extends BaseActivity implements SplashActivityView, View.OnClickListener {

    /**
     * Filled by SplashActivity_MembersInjector. It is package-private so that injector can assign
     * it.
     */
    @Inject
    BuildConfigHolder buildConfigHolder;

    private SplashActivityPresenter mPresenter;
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first so that buildConfigHolder is set before init() is called two lines
        // below.
        MyApplication.getComponent().inject(this);
        super.onCreate(savedInstanceState);
        buildConfigHolder.init();
        mPresenter = new SplashActivityPresenter(this);
        setPresenter(mPresenter);
        // The click listeners are attached before loadSplashAd, so an ad the presenter shows can
        // already be tapped.
        initAdView();
        mPresenter.loadSplashAd();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }

    @Override
    protected boolean isCheckGestureOnResume() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.FADE;
    }

    @Override
    public <T extends View> T getView(int resId) {
        return (T) findViewById(resId);
    }

    @Override
    public void initAdView() {
        getView(R.id.iv_splash_ad).setOnClickListener(this);
        getView(R.id.tv_splash_redict).setOnClickListener(this);
    }

    /**
     * The skip button counts the ad's seconds down; at zero the splash moves on.
     */
    @Override
    public void showCountTime(long time) {
        final TextView skip = getView(R.id.tv_splash_redict);
        skip.setVisibility(View.VISIBLE);
        mTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up to whole seconds: with 5000 ms, a tick at 4990 ms shows (4990 + 999)
                // / 1000 = 5, not 4.
                skip.setText(getString(R.string.splash_skip, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                finishTimer();
            }
        }.start();
    }

    /**
     * @param adId    the ad's id
     * @param linkUrl where a tap on the ad leads
     * @param imgPath the ad's picture
     */
    @Override
    public void loadImage(long adId, String linkUrl, String imgPath) {
        ImageView ad = getView(R.id.iv_splash_ad);
        ad.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(imgPath, ad);
    }

    @Override
    public void inflateContentView(int flag) {
        getView(R.id.iv_splash_ad).setVisibility(flag);
    }

    @Override
    public void finishTimer() {
        // The null check lets finishTimer run when no countdown was started. Clearing the field
        // keeps onDestroy from cancelling the timer again.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mPresenter.navigateWhenReady();
    }

    @Override
    public void onClick(View v) {
        mPresenter.onClick(v);
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its onFinish cannot reach finishTimer and navigate after
        // the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
