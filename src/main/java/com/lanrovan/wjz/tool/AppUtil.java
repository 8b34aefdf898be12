/*
 * Static helpers around the app's Android environment: where its task stands among running tasks,
 * soft-keyboard detection from layout changes, version and notification-settings checks, a
 * recommendation flag kept through SPUtils, decor-view screenshots and copying text to the
 * clipboard. Most methods need only a Context and keep no state. The keyboard listener holds its
 * activity's decor view and its callback until it is removed from the view tree observer.
 */
package com.lanrovan.wjz.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;

public class AppUtil {
    /**
     * Inspects up to ten running tasks, most recent first. It returns 1 when the first task's top
     * activity is in this package, and 2 when the first belongs to another package but a later
     * task's top activity is ours. It returns 3 otherwise, including for a null or empty list; for
     * example, tasks [launcher, this app] give 2.
     */
    public static final int getAppStatus(Context context)
    {
        int status = 3;
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
        int step1 = 1;
        int step2 = 2;
        if ((taskInfoList != null) && (taskInfoList.size() != 0))
            if (!taskInfoList.get(0).topActivity.getPackageName().equals(packageName))
            {
                for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList)
                    if (taskInfo.topActivity.getPackageName().equals(packageName))
                        return step2;
            }
            else
            {
                return step1;
            }
        return status;
    }

    public interface OnSoftKeyBoardVisibleListener {
        void onSoftKeyBoardVisible(boolean isVisible, int height);
    }

    /**
     * Watches the activity's window for the soft keyboard.
     */
    public static final class MyGlonbaLayoutListener implements
            ViewTreeObserver.OnGlobalLayoutListener {                // 给View添加全局的布局监听器
        private View view;
        private OnSoftKeyBoardVisibleListener listener;

        public MyGlonbaLayoutListener(Activity activity, OnSoftKeyBoardVisibleListener listener) {
            this.view = activity.getWindow().getDecorView();
            this.listener = listener;
        }

        @Override
        public void onGlobalLayout() {
            boolean visable = false;
            Rect r = new Rect();
            view.getWindowVisibleDisplayFrame(r);                        // r变量就是用来存储这个窗口可视区域大小的
            int screenHeight = view.getHeight();                        // 屏幕高度
            int heightDifference = screenHeight - (r.bottom - r.top);    //两约束之的真实距离
            double ratio = (double) (r.bottom - r.top) / screenHeight;  // 可视区域高度/屏幕高度
            if (ratio < 0.8) {                                            // 低于0.8表示被软键盘遮挡了
                visable = true;
            }
            listener.onSoftKeyBoardVisible(visable, heightDifference);
        }
    }

    // The app's callers name getAppStatus these ways.
    public static int getRunningState(Context context) {
        return getAppStatus(context);
    }

    public static int getLanguageId(Context context) {
        return getAppStatus(context);
    }

    /**
     * Returns 0 when the package manager cannot find this app's own package.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // The new-task flag is needed because the context may not be an Activity, and starting an
        // activity from such a context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The recommend entry counts as handled once it was opened. */
    public static boolean isRecommendHandled(Context context) {
        return SPUtils.getInstance(context).get("recommend_handled", false);
    }

    /**
     * The flag is written before the settings screen opens, so isRecommendHandled returns true
     * even if the user leaves that screen at once.
     */
    public static void openRecommend(Context context) {
        SPUtils.getInstance(context).put("recommend_handled", true);
        openNotificationSettings(context);
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static Bitmap takeScreenshot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Math.max keeps both sizes at least 1 because createBitmap rejects zero sizes; a view not
        // yet laid out therefore gives a 1 x 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The device's command text from the server is put on the clipboard, ready to paste. */
    public static void handleZiCommand(Context context, String command) {
        // Null or empty text leaves the clipboard untouched.
        if (command == null || command.length() == 0) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("command", command));
        }
    }
}
