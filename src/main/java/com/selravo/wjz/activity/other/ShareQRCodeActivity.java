/*
 * Collects an account name for sharing an invitation QR code, with ShareQRCodePresenter doing the
 * QR work. The presenter is created before super.onCreate, attached with setPresenter, and asked
 * to refresh the QR code in initAfterDecorViewPost. initView wires the form, with fields found
 * through getView because ButterKnife is switched off. The share button starts disabled, focusing
 * the account field scrolls to the bottom after 100 ms, and touching the scroll view hides the
 * keyboard. onDestroy clears pending handler posts.
 */
package com.selravo.wjz.activity.other;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter.ShareQRCodePresenter;
import com.selravo.wjz.mvp.view.ShareQRCodeView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.tint.TintClearEditText;
import com.selravo.wjz.ui.tint.TintTextView;

import java.lang.ref.WeakReference;

public class ShareQRCodeActivity extends BaseSwipeBackActivity implements ShareQRCodeView{

    private Handler mHandler = new Handler();

    private ShareQRCodePresenter mPresenter;

    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, so the presenter already exists while the base class sets
        // up.
        mPresenter = new ShareQRCodePresenter(this);
        super.onCreate(savedInstanceState);

        setPresenter(mPresenter);

        initView();

    }

    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }

    @Override
    protected void initAfterDecorViewPost() {
        mPresenter.refreshQRCode();
    }

    private void initView() {
        final TintClearEditText accountEdit = getView(R.id.et_account);
        final TintTextView shareButton = getView(R.id.tv_share);

        int padding = getResources().getDimensionPixelSize(R.dimen.four_dp);
        // The share button background is drawn from the darker theme color and the theme color,
        // with four_dp padding, and wrapped in a WeakReference.
        WeakReference<Drawable> drawable = new WeakReference<Drawable>(ThemeMenager.backgroundDrawable(ThemeMenager.darkerThemeColor(), ThemeMenager.themeColor(), padding));
        shareButton.setTintBackground(drawable);
        // Disabled until the text watcher sees a valid length.
        shareButton.setEnabled(false);
        accountEdit.addTextChangedListener(textWatcher);


        final ScrollView scrollView = (ScrollView) findViewById(R.id.scroll);
        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Scrolls to the bottom 100 ms after focus, once the keyboard has had time to
                    // change the layout.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 100);
                }
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    // Any failure getting the input manager or hiding the keyboard is only logged.
                    inputMethodManager.hideSoftInputFromWindow(accountEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes every touch, so the ScrollView's own touch handling does
                // not run.
                return true;
            }
        });
    }

    @Override
    public <T extends android.view.View> T getView(int id) {
        // Unchecked cast to the caller's type. A mismatch shows up as a ClassCastException where
        // the result is assigned.
        return (T) findViewById(id);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int mTheme) {
        navigationBar.setTitleRes(R.string.invite_by_unite_report);

        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Looks the button up again on each change instead of keeping a field.
            TintTextView shareButton = getView(R.id.tv_share);
            // Enables sharing only for 5 to 32 characters inclusive. For example, 4 characters
            // stays disabled, 5 and 32 enable the button, and 33 disables it.
            if ((s.length() <= 32) && s.length() >= 5) {
                shareButton.setEnabled(true);
            } else {
                shareButton.setEnabled(false);
            }
        }
    };
}
