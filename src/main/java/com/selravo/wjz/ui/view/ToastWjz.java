/*
 * Shows toasts built from the layout_toast_message TextView through one shared instance, using the
 * application context from MyApplication. Each show call first runs cancelToast, which also nulls
 * toast, so a new Toast and view are made every time and the previous toast is dismissed. The
 * shorter methods forward to showBottomToast(String, int) and showCenterToast(String, int), which
 * differ only in gravity and offset.
 */
package com.selravo.wjz.ui.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.lanrovan.wjz.tool.StringUtil;

public class ToastWjz {

    private Toast toast;

    private TextView toastView;

    private static ToastWjz instance = new ToastWjz();

    public static ToastWjz getInstance() {
        return instance;
    }

    private ToastWjz() {
    }

    /**
     * 展示toast,显示在中部
     */
    public void showBottomToast(String message) {
        showCenterToast(message, 0);
    }

    /**
     * 展示toast,显示在底部
     */
    public void showCenterToast(String message) {
        showBottomToast(message, 0);
    }

    /**
     * 展示toast，带时长,显示在底部
     */
    public void showBottomToast(String message, int time) {
        // A message that StringUtil.isEmpty reports as empty shows nothing and leaves any current
        // toast up.
        if (!StringUtil.isEmpty(message)) {
            cancelToast();
            toastView = (TextView)LayoutInflater.from(MyApplication.getInstance().getAppContext()).inflate(R.layout.layout_toast_message, null);
            toastView.setText(message);

            if (toast == null) {
                toast = new Toast(MyApplication.getInstance().getAppContext());
            }
            // Anchored at the bottom edge and raised by 150 px.
            toast.setGravity(Gravity.BOTTOM, 0, 150);

            // time 0 means the short duration; any other value goes straight to setDuration, so
            // callers pass Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
            if (time == 0) {
                toast.setDuration(Toast.LENGTH_SHORT);
            }else {
                toast.setDuration(time);
            }

            toast.setView(toastView);
            toast.show();
        }
    }

    /**
     * 展示toast，带时长,显示在中部
     */
    public void showCenterToast(String message, int time) {
        if (!StringUtil.isEmpty(message)) {
            cancelToast();
            toastView = (TextView)LayoutInflater.from(MyApplication.getInstance().getAppContext()).inflate(R.layout.layout_toast_message, null);
            toastView.setText(message);

            if (toast == null) {
                toast = new Toast(MyApplication.getInstance().getAppContext());
            }
            // Centred, shifted down by 10 px.
            toast.setGravity(Gravity.CENTER, 0, 10);

            if (time == 0) {
                toast.setDuration(Toast.LENGTH_SHORT);
            }else {
                toast.setDuration(time);
            }

            toast.setView(toastView);
            toast.show();
        }
    }

    /**
     * 取消掉toast
     */
    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
        toast=null;
        toastView=null;
    }

     public void showCenterLongToast(String message) {
        showCenterToast(message, Toast.LENGTH_LONG);
    }

    public void show(String message) {
        // show and showToast use the one-argument showBottomToast, which displays at the centre
        // with the short duration.
        showBottomToast(message);
    }

    public void showToast(String message) {
        showBottomToast(message);
    }

    public void showLong(String message) {
        showBottomToast(message, Toast.LENGTH_LONG);
    }
}
