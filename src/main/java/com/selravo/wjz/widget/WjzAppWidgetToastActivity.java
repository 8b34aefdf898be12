/*
 * Shows a message sent from the widget over transparent system bars and fades it in. It hands the
 * message and a 1000 ms delay to the presenter. When hideToast is called, the text fades out and
 * the activity finishes.
 */
package com.selravo.wjz.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.contract.WidgetToastContract;
import com.selravo.wjz.mvp.presenter.WidgetToastPresenterImpl;

public class WjzAppWidgetToastActivity extends AppCompatActivity implements WidgetToastContract
        .IWidgetToastView {

    /**
     * Extra key for the message text, filled in by WjzAppWidgetProvider.createToastIntent.
     */
    public static final String INTENT_SHOW_TOAST = "intent_show_toast";
    private TextView tvToast;

    private WidgetToastContract.IWidgetToastPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, and again in onPause, so that opening and leaving this
        // screen use no window transition.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //导航栏透明处理
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_widget_toast);
        // The presenter is given this view so it can call back into hideToast.
        mPresenter = new WidgetToastPresenterImpl(this);

        tvToast = (TextView) findViewById(R.id.tv_toast);

        if (getIntent() != null) {
            String showToast = getIntent().getExtras().getString(INTENT_SHOW_TOAST);
            tvToast.setText(showToast);

            //渐显动画
            Animation translate = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            translate.setDuration(500);
            tvToast.startAnimation(translate);

            // hideToast is the only shown path that calls finish, so the activity stays open until
            // that callback comes.
            mPresenter.startTimeTask(showToast, 1000);
        }


    }

    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onToastShow(CharSequence toast) {
    }

    /**
     * Setting the listener right after startAnimation still works because the animation only
     * begins on a later frame. When it ends, the text is hidden and the activity finishes.
     */
    @Override
    public void hideToast() {
        Animation translate = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        translate.setDuration(500);
        tvToast.startAnimation(translate);

        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvToast.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void detachView() {

    }

    @Override
    public WidgetToastContract.IWidgetToastPresenter getPresenter() {
        return null;
    }

    @Override
    public void attachPresenter(WidgetToastContract.IWidgetToastPresenter presenter) {

    }
}
