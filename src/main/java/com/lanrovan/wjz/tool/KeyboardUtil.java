/*
 * Detects the soft keyboard for one view by comparing the root view height with the window's
 * visible frame on each global layout, and reports only changes between shown and hidden. The
 * constructor measures the status and navigation bars once and registers the listener, and release
 * unregisters it. A separate static part caches an InputMethodManager from the first context
 * passed to init and uses it to hide the keyboard.
 */
package com.lanrovan.wjz.tool;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.lanrovan.wjz.common.logger.LogUtil;

/**
 * 键盘监听工具类
 */
public class KeyboardUtil {

    private final static String TAG = KeyboardUtil.class.getSimpleName();

    public interface OnKeyboardVisibleChangeListener {
        void onKeyboardShow(int height);

        void onKeyboardHidden();
    }

    private OnKeyboardVisibleChangeListener visibleChangeListener;

    View view;
    int statusBarHeight;
    int softButtonsBarHeight;

    //是否显示键盘
    boolean keyboardShowing;

    //键盘的高度
    int keyboardHeight;

    public KeyboardUtil(View view, OnKeyboardVisibleChangeListener visibleChangeListener) {
        this.view = view;
        this.visibleChangeListener = visibleChangeListener;

        statusBarHeight = DeviceUtil.getStatusBarHeight(view.getContext());
        softButtonsBarHeight = DeviceUtil.getNavigationBarHeight(view.getContext());
        LogUtil.tag(TAG).i("==> statusBarHeight:" + statusBarHeight + ", softButtonsBarHeight:" + softButtonsBarHeight);

        // The layoutListener field is initialized before this constructor body runs, so the
        // listener added here is not null.
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {

        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);

        int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);

        // The height is recorded only the first time the difference passes the bar threshold and
        // is never updated afterwards. Example: root 2400 px, visible frame 1300 px, status bar 80
        // and navigation bar 120 give a difference of 1100 and a keyboard height of 900.
        if (keyboardHeight == 0 && heightDiff > statusBarHeight + softButtonsBarHeight) {
            keyboardHeight = heightDiff - statusBarHeight - softButtonsBarHeight;
        }

        // Callbacks fire only when the state flips, so repeated layouts while the keyboard is open
        // do not notify again.
        if (keyboardShowing) {
            if (heightDiff <= statusBarHeight + softButtonsBarHeight) {
                keyboardShowing = false;
                notifyKeyboardHidden();
            }
        } else {
            if (heightDiff > statusBarHeight + softButtonsBarHeight) {
                keyboardShowing = true;
                notifyKeyboardShow(keyboardHeight);
            }
        }
    };

    private void notifyKeyboardShow(int keyboardHeight) {
        if (null != visibleChangeListener) {
            visibleChangeListener.onKeyboardShow(keyboardHeight);
        }
    }

    final void notifyKeyboardHidden() {
        if (null != visibleChangeListener) {
            visibleChangeListener.onKeyboardHidden();
        }
    }

    private static Context appContext;
    private static InputMethodManager inputMethodManager;

    public static void init(Context context) {
        if (appContext == null) {
            appContext = context;
            inputMethodManager = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    public static void hideKeyboard(Context context, View targetView) {

        if (targetView != null) {
            init(context);
            inputMethodManager.hideSoftInputFromWindow(targetView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void release() {
        // Setting the view to null makes a second release do nothing.
        if (view != null){
            view.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            view = null;
        }
    }
}
