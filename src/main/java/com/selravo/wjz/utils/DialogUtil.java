/*
 * Builds the app's prompts on top of CustomPositionDialog. These are share sheets that send a
 * title, text and link to WeChat chat or moments, a share-or-feedback choice, an exit prompt that
 * logs out, a reminder prompt that opens the notice editor with the trigger moved one month ahead,
 * and a gesture-lock setup prompt. Each share sheet inflates layout_share and shows the dialog,
 * then wires its two buttons so each one runs its share action and hides the dialog. Share texts
 * are read through the nested ShareAppClassUtil from values kept with SPUtils, and the JS variant
 * can replace each field from JSON. The gesture prompt keeps its dialog in a static field so a
 * second call does not stack another one.
 */
package com.selravo.wjz.utils;

import com.lanrovan.wjz.tool.JsonUtil;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrovan.wjz.tool.SPUtils;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.ViewManager;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.other.NoticeAddActivity;
import com.selravo.wjz.activity.setting.FeedbackActivity;
import com.selravo.wjz.activity.setting.LockSetupActivity;
import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.logic.ShareManager;
import com.selravo.wjz.model.api.CustomTrigger;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.mvp.presenter.webview.bridge.WJZShareBridgeBundle;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;

/**
 * Holds no instance state and every member is static; the only state shared between calls is the
 * gesture dialog field.
 */
public class DialogUtil {

    /**
     * 显示分享微信的dialog。需要调用时，传进wxchat、wxchatcircle的click事件
     *
     * @param context
     * @param listenerWxchat
     * @param listenerCircle
     */
    public static void showWeixinShareDialog(final Context context, final View.OnClickListener listenerWxchat, final View.OnClickListener listenerCircle) {

        // Inflated with a null parent, so the layout root's own layout params are not applied and
        // the view is handed to the dialog as its content.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
        final CustomPositionDialog dialog = new CustomPositionDialog(context, view, 1);
        dialog.setOutsideTouchCancelable(true);
        dialog.show();

        // The buttons are looked up on the inflated view, not on the dialog, so this works after
        // show has already been called.
        TextView tvWxchat = (TextView) view.findViewById(R.id.tv_wxchat);
        TextView tvWxchatCircle = (TextView) view.findViewById(R.id.tv_wxchat_circle);

        // Each button hides the sheet before calling the caller's listener, so the listener runs
        // with the sheet already off screen.
        tvWxchat.setOnClickListener(v -> {
            dialog.hide();
            listenerWxchat.onClick(v);

        });

        // Same pattern as the chat button, but for the moments button and the listener passed for
        // moments.
        tvWxchatCircle.setOnClickListener(v -> {
            dialog.hide();
            listenerCircle.onClick(v);
        });
    }

    /**
     * Button handler: the positive button opens the default share dialog, the negative one opens
     * feedback.
     */
    public static void showShareFeedbackDialog(final Context context, String message) {
        new CustomPositionDialog(context, 0, message, R.string.user_feedback, R.string.share_app, new CustomPositionDialog.OnPositiveClickListener() {
            @Override
            public void onClick(int dialogButtonId) {
                switch (dialogButtonId) {
                    case DialogInterface.BUTTON_POSITIVE:
                        DialogUtil.showDefaultShareDialog(context);
                        break;
                    // The cast below requires context to be an Activity; any other Context throws
                    // ClassCastException when this button is chosen.
                    case DialogInterface.BUTTON_NEGATIVE:
                        // 意见反馈
                        IntentUtil.startActivity((Activity) context, FeedbackActivity.class);
                        break;
                }
            }
        }).show();
    }

    /**
     * The positive button opens the about page; any other button, when showPrompt is set, stops
     * this prompt from showing again.
     */
    public static void showUnitePrompt(final Context context, final boolean showPrompt) {
        new CustomPositionDialog(context, 0, R.string.inivte_she_to_unite_report, R.string.no_need, R.string.go_see_see, new CustomPositionDialog.OnPositiveClickListener() {
            @Override
            public void onClick(int dialogButtonId) {
                switch (dialogButtonId) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Opens CommonActivity with the about page address from ApiInterface under
                        // the "URL" extra.
                        IntentUtil.startActivityWithExtra(context, CommonActivity.class, "URL", ApiInterface.aboutLsjUrl);
                        break;
                    // Every button id except the positive one ends up here.
                    default:
                        // The stored unite_prompt flag is set to false only when showPrompt is
                        // true; with false, this branch leaves the stored value untouched.
                        if (showPrompt) {
                            SPUtils spUtils = new SPUtils(context);
                            spUtils.put("unite_prompt", false);
                        }
                        break;
                }
            }
        }).show();
    }

    /**
     * Same sheet as showWeixinShareDialog but with built-in handlers: both buttons share the
     * stored app title, content and link with the bundled logo.
     */
    static void showDefaultShareDialog(final Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
        final CustomPositionDialog dialog = new CustomPositionDialog(context, view, 1);
        dialog.setOutsideTouchCancelable(true);
        dialog.show();

        TextView tvWxchat = (TextView) view.findViewById(R.id.tv_wxchat);
        TextView tvWxchatCircle = (TextView) view.findViewById(R.id.tv_wxchat_circle);

        // One ShareManager is created per sheet and shared by both button handlers.
        final ShareManager shareManager = new ShareManager(context);

        // Title, content and link are read once when the sheet opens, so values stored while it is
        // open do not reach the share.
        final String title = ShareAppClassUtil.getShareTitle(context);
        final String content = ShareAppClassUtil.getShareContent(context);
        final String link = ShareAppClassUtil.getShareLink();

        tvWxchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat button passes 0 and the "weixin" tag, the moments button passes 1 and
                // "weixin_circle"; the dialog is hidden only after the share call returns.
                shareManager.shareWithResource(0
                        , title
                        , content
                        , link
                        , R.mipmap.ic_logo, "weixin");
                dialog.hide();
            }
        });

        tvWxchatCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareManager.shareWithResource(1
                        , title
                        , content
                        , link
                        , R.mipmap.ic_logo
                        , "weixin_circle");
                dialog.hide();
            }
        });
    }

    /**
     * All activities tracked by ViewManager are finished first, and login is then started from the
     * given context.
     */
    static void logoutToLogin(Context context) {
        ViewManager.getInstance().finishAllActivity();
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Any dismissal of the exit prompt logs out and goes to login.
     */
    public static void showExitPrompt(final Context context, int message) {
        CustomPositionDialog dialog = new CustomPositionDialog(context, R.string.exit_prompt, message, 0, R.string.sure, null);
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on any dismissal, whichever button or action closed the dialog.
                DialogUtil.logoutToLogin(context);
            }
        });
        dialog.show();
    }

    public static void showRemindDialog(final Context context, final CustomTrigger trigger) {
        // The trigger's name is wrapped between the two remind_message string parts to form the
        // prompt text.
        String message = context.getString(R.string.remind_message_left) + trigger.getName() + context.getString(R.string.remind_message_right);
        new CustomPositionDialog(context, 0, message, R.string.cancel, R.string.remind_ok, new CustomPositionDialog.OnPositiveClickListener() {
            /**
             * 对长期通知设置的时间过滤接口。需满足以下条件:<br>
             * 1) 年、月为设置时的下一个月<br>
             * 2) 日若大于目标月份的最大天数，则设置为最后一天，否则不变<br>
             * 3) 小时和分钟保持不变
             *
             * @param millis 以毫秒为单位的时间戳
             * @return 满足以上条件的时间戳
             */
            public long clampToNextMonth(long millis) {
                // Formatting only down to minutes and parsing back later drops seconds and
                // milliseconds from the returned time.
                String dateStr = DateHelper.formatTime(millis, "yyyyMMddHHmm");
                //year:0-4, month:4-6, day:6-8, hour:8-10, min:10-12
                int year = Integer.parseInt(dateStr.substring(0, 4));
                int month = Integer.parseInt(dateStr.substring(4, 6));
                int day = Integer.parseInt(dateStr.substring(6, 8));
                int hour = Integer.parseInt(dateStr.substring(8, 10));
                int min = Integer.parseInt(dateStr.substring(10, 12));
                int nextYear;
                int nextMonth;
                // December rolls over to January of the next year, e.g. month 12 of year Y becomes
                // month 1 of Y+1; any other month just adds one.
                if (month + 1 > 12) {
                    nextYear = year + 1;
                    nextMonth = 1;
                } else {
                    nextYear = year;
                    nextMonth = month + 1;
                }
                // The length of the target month is taken from the day digits of its month-end
                // date, e.g. 28 or 29 for month 2 depending on the year.
                int maxDayOfNextMonth = Integer.parseInt(DateHelper.formatTime(DateHelper.getMonthEndDate(nextYear, nextMonth, false).getTime(), "yyyyMMddHHmm").substring(6, 8));
                // Days past the end of the target month are clamped: day 31 moved into month 4
                // becomes 30, while day 15 stays 15.
                int nextDay = day <= maxDayOfNextMonth ? day : maxDayOfNextMonth;

                // The fields are joined into the yyyy年M月d日 HH:mm form and parsed back to
                // milliseconds by DateHelper.
                return DateHelper.parseToMillis(nextYear + "年" + nextMonth + "月" + nextDay + "日 " + hour + ":" + min, "yyyy年M月d日 HH:mm");
            }

            @Override
            public void onClick(int dialogButtonId) {
                // Only the positive button acts; any other id closes the prompt without opening
                // the editor.
                switch (dialogButtonId) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The prepared alert goes to NoticeAddActivity as the serializable
                        // "userAlert" extra.
                        Intent intent = new Intent(context, NoticeAddActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("userAlert", buildUserAlert());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }

            // Copies the name and circle from the trigger, so the new alert repeats like the
            // trigger but starts one month later.
            public UserAlertClass buildUserAlert() {
                UserAlertClass userAlert = new UserAlertClass();
                userAlert.setName(trigger.getName());
                userAlert.setCircle(trigger.getCircle());
                // The shifted time is in milliseconds and is divided by 1000, so the alert stores
                // whole seconds.
                userAlert.setBegin_time(clampToNextMonth(trigger.getBegin_time()) / 1000L);

                return userAlert;
            }
        }).show();
    }

    /**
     * 显示分享微信的dialog
     *
     * @param context
     */
    public static void showShareDialogIfNotNull(final Context context) {
        // A null context skips the sheet entirely; otherwise this behaves like
        // showDefaultShareDialog.
        if (context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
            final CustomPositionDialog dialog = new CustomPositionDialog(context, view, 1);
            dialog.setOutsideTouchCancelable(true);
            dialog.show();

            TextView tvWxchat = (TextView) view.findViewById(R.id.tv_wxchat);
            TextView tvWxchatCircle = (TextView) view.findViewById(R.id.tv_wxchat_circle);

            final ShareManager shareManager = new ShareManager(context);

            final String title = ShareAppClassUtil.getShareTitle(context);
            final String content = ShareAppClassUtil.getShareContent(context);
            final String link = ShareAppClassUtil.getShareLink();

            tvWxchat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareManager.shareWithResource(0
                            , title
                            , content
                            , link
                            , R.mipmap.ic_logo, "weixin");
                    dialog.hide();
                }
            });

            tvWxchatCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareManager.shareWithResource(1
                            , title
                            , content
                            , link
                            , R.mipmap.ic_logo, "weixin_circle");
                    dialog.hide();
                }
            });
        }
    }

    /**
     * 显示微信分享的dialog，分享数据取自js端传回的json
     *
     * @param context
     * @param jsShareDataJson js端传回的分享数据
     * @param listener        shareManager的事件监听
     */
    public static void showJsShareDialog(final Context context, String jsShareDataJson, ShareManager.JSShareListener listener) {

        // Same sheet layout as the other share dialogs, but the shared fields can come from the
        // JSON sent by the web page.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
        final CustomPositionDialog dialog = new CustomPositionDialog(context, view, 1);
        dialog.setOutsideTouchCancelable(true);
        dialog.show();

        TextView tvWxchat = (TextView) view.findViewById(R.id.tv_wxchat);
        TextView tvWxchatCircle = (TextView) view.findViewById(R.id.tv_wxchat_circle);

        final ShareManager shareManager = new ShareManager(context);
        // The caller's listener is attached before any button can be tapped, so it observes both
        // share paths.
        shareManager.setShareListener(listener);

        // Stays null when the JSON is empty or cannot be parsed; any parse exception is swallowed
        // so the sheet still opens with the defaults.
        WJZShareBridgeBundle.JSShareData jsShareData = null;

        try {
            if (!TextUtils.isEmpty(jsShareDataJson)) {
                jsShareData = JsonUtil.fromJson(jsShareDataJson, WJZShareBridgeBundle.JSShareData.class);
            }
        } catch (Exception e) {

        }
        // Each field falls back on its own, so an empty JS title keeps the stored app title while
        // a non-empty JS url is still used.
        String title = (jsShareData == null || TextUtils.isEmpty(jsShareData.getTitle())) ? ShareAppClassUtil.getShareTitle(context) : jsShareData.getTitle();
        String content = (jsShareData == null || TextUtils.isEmpty(jsShareData.getDescription())) ? ShareAppClassUtil.getShareContent(context) : jsShareData.getDescription();
        String link = (jsShareData == null || TextUtils.isEmpty(jsShareData.getUrl())) ? ShareAppClassUtil.getShareLink() : jsShareData.getUrl();
        // An empty icon URL makes both buttons share the bundled logo; otherwise the image is
        // shared from that URL through shareWithUrl.
        String iconUrl = (jsShareData == null || TextUtils.isEmpty(jsShareData.getIconUrl())) ? "" : jsShareData.getIconUrl();

        tvWxchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(iconUrl)) {
                    shareManager.shareWithResource(0, title, content, link, R.mipmap.ic_logo, "weixin");
                } else {
                    shareManager.shareWithUrl(0, title, content, link, iconUrl, "weixin");
                }
                dialog.hide();
            }
        });

        tvWxchatCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(iconUrl)) {
                    shareManager.shareWithResource(1, title, content, link, R.mipmap.ic_logo, "weixin_circle");
                } else {
                    shareManager.shareWithUrl(1, title, content, link, iconUrl, "weixin_circle");
                }
                dialog.hide();
            }
        });

    }

    /**
     * Holds the gesture prompt while it is open and is cleared by that prompt's dismiss listener;
     * a non-null value stops showGestureSetupPrompt from building another.
     */
    static CustomPositionDialog gestureDialog;

    /**
     * Lets callers put a dialog in the slot or clear it, which decides whether the next
     * showGestureSetupPrompt call builds a prompt.
     */
    public static void setGestureDialog(CustomPositionDialog gestureDialog) {
        DialogUtil.gestureDialog = gestureDialog;
    }

    public static void showGestureSetupPrompt(final Context context) {
        // The forget flag is consumed before the null check, so even when a prompt is already held
        // the flag is reset and gesture display is enabled.
        if (UserInfoUtil.getInstance().isForgetLockGesture()) {
            UserInfoUtil.getInstance().setForgetLockGesture(false);
            UserInfoUtil.getInstance().setLockShowGestureEnable(true);
            if (gestureDialog == null) {
                gestureDialog = new CustomPositionDialog(context,
                        R.string.set_gesture, R.string.set_gesture_tips, R.string.cancel, R.string.sure,
                        new CustomPositionDialog.OnPositiveClickListener() {
                            @Override
                            public void onClick(int dialogButtonId) {
                                switch (dialogButtonId) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // The context must be an Activity or this cast throws.
                                        IntentUtil.startActivity((Activity) context, LockSetupActivity.class);
                                        break;
                                }
                            }
                        });
                // Clearing the field on dismiss lets a later call open a fresh prompt.
                gestureDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        gestureDialog = null;
                    }
                });
                gestureDialog.setOutsideTouchCancelable(true);
                gestureDialog.show();
            }
        }
    }

    /**
     * Delegates unchanged to showWeixinShareDialog.
     */
    public static void showWechatShareDialog(final Context context, final View.OnClickListener listenerWxchat, final View.OnClickListener listenerCircle) {
        showWeixinShareDialog(context, listenerWxchat, listenerCircle);
    }

    /**
     * The app's share texts, as the server's const list last set them (TaskRequestEvent).
     */
    static class ShareAppClassUtil {
        static String getShareTitle(Context context) {
            // Each getter builds a new SPUtils; title and content fall back to the app name, and
            // the link falls back to an empty string.
            return new SPUtils(context).get("share_app_title", context.getString(R.string.app_name));
        }

        static String getShareContent(Context context) {
            return new SPUtils(context).get("share_app_content", context.getString(R.string.app_name));
        }

        static String getShareLink() {
            // Reads through the application context instead of a caller's, so this getter needs no
            // Context argument.
            return new SPUtils(MyApplication.getInstance().getAppContext()).get("share_app_link", "");
        }
    }
}
