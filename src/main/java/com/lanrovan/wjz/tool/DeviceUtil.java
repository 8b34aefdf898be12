/*
 * Static screen measurements. init stores the first context it receives and that context's
 * WindowManager, and every later init call is ignored; the height and width methods call init
 * themselves, so no separate setup step is required. The navigation bar height is the real display
 * height minus the usable height, and the status bar height is read through reflection.
 */
package com.lanrovan.wjz.tool;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DeviceUtil
{
    private static WindowManager windowManager;
    private static Context appContext;

    public static void init(Context context)
    {
        if (appContext == null)
        {
            appContext = context;
            windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            // Any failure in this reflection chain is printed and leaves the result at 0.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 获取系统底部虚拟按键高度
     */
    public static int getNavigationBarHeight(Context context) {
        // Example: a real height of 2400 px and a usable height of 2280 px give 120. If
        // getRealMetrics cannot be called, both sides are the same and the result is 0.
        return getRealScreenHeight(context) - getScreenHeight(context);
    }

    public static int getScreenHeight(Context context) {
        init(context);

        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the display area available to the app, which can be less than the
        // real height from getRealScreenHeight.
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context)
    {
        init(context);

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getRealScreenHeight(Context context)
    {
        init(context);

        int realHeight = 0;
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            Class<?> displayClass = Class.forName("android.view.Display");
            Method real = displayClass.getMethod(
                    "getRealMetrics", DisplayMetrics.class);
            real.invoke(display, dm);
            realHeight = dm.heightPixels;
        } catch (Exception e){
            e.printStackTrace();
            realHeight = getScreenHeight(context);
        }
        return realHeight;
    }
}
