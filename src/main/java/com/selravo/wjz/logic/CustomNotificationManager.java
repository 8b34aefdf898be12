/*
 * Turns a push message (MessageGetui) into a system notification. showNotification asks
 * buildNotificationText for the text chosen by the message model and stops if there is none. It
 * then has buildNotification pick a click target from AppUtil.getAppStatus and the model, and
 * posts the result with lights, vibration and sound. Sheet-share models are parsed from JSON by
 * parseSheetShare, and 'active' messages are parsed as GfNoticeClass in both builders. Below
 * Lollipop every click goes as a broadcast to NotificationClickBroadcastReceiver; from Lollipop on
 * it opens an activity or a wjznt deep link.
 */
package com.selravo.wjz.logic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.broadcast_receiver.NotificationClickBroadcastReceiver;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.model.api.MessageGetui;
import com.selravo.wjz.model.api.SheetShare;
import com.selravo.wjz.model.api.response.RespTBase;
import com.lanrovan.wjz.tool.AppUtil;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.WjzUtil;

import java.lang.reflect.Type;

public class CustomNotificationManager {

    private final String TAG = "CustomNotificationManager";
    /**
     * Used for string resources, the NotificationManager and intent targets; it is the only state
     * kept between calls.
     */
    private Context context;

    public CustomNotificationManager(Context context) {
        this.context = context;
    }

    /**
     * Posts nothing when the model yields no text, or when buildNotification returns null, for
     * example for an app status other than 2 or 3 or a disabled wish list.
     */
    public void showNotification(String msgId, String taskId, MessageGetui message) {
        String contentTitle = context.getString(R.string.app_name);
        long sendtime = message.getSendtime();
        String content;
        String contentTime = DateHelper.formatTime(sendtime, "yyyy-MM-dd HH:mm:ss");
        String model = message.getModel();
        content = buildNotificationText(message);
        // Null covers unknown models and sheet-share messages whose JSON gives no data; empty text
        // is treated the same, so no blank notification is posted.
        if (StringUtil.isEmpty(content)){
            return;
        }

        Log.d(TAG, "顶栏通知：msgId = " + msgId + "; taskId:" + taskId + "; content = " + content + "; time = " + contentTime);
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification mN = buildNotification(context, contentTime, contentTitle, content, model,taskId, message.getContent());
        if (mN != null) {
            // Each setting is OR-ed in so that what the builder already set, such as the
            // auto-cancel flag, survives; FLAG_ONLY_ALERT_ONCE makes a re-post under the same id
            // update without alerting again.
            mN.defaults |= Notification.DEFAULT_LIGHTS;
            mN.defaults |= Notification.DEFAULT_VIBRATE;
            mN.defaults |= Notification.DEFAULT_SOUND;
            mN.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
            // The (int) cast keeps the low 32 bits of sendtime, so two messages whose send times
            // agree in those bits share an id, and the later one replaces the earlier in the tray.
            nm.notify((int)sendtime, mN);
        }
    }

    /**
     * The anonymous TypeToken subclass keeps the full generic type, so Gson builds a SheetShare
     * for the data field rather than a generic map. Gson returns null for null or empty input,
     * which the callers check; malformed JSON throws JsonSyntaxException, which neither this
     * method nor showNotification catches.
     */
    private RespTBase<SheetShare> parseSheetShare(String msgContent) {
        Type type = new TypeToken<RespTBase<SheetShare>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(msgContent, type);
    }

    /**
     * Plain models return the raw content, 'active' returns the title of the parsed GfNoticeClass,
     * and the four sheet-share models fill a string resource with the sharer's user name and sheet
     * name. Any other model leaves the result null, and a null model makes the string switch throw
     * NullPointerException.
     */
    private String buildNotificationText(MessageGetui message) {
        String content = null;
        RespTBase<SheetShare> sheetShareResp;
        SheetShare sheetShare;
        String model = message.getModel();
        switch (model) {
            case "text":
            case "user_wake":
            case "bill_month_report":
            case "bill_year_report":
            case "user_feedback_reply":
                content = message.getContent();
                break;
            case "active":
                String msgContent = message.getContent();
                GfNoticeClass gfNoticeClass = new Gson().fromJson(msgContent, GfNoticeClass.class);
                content = gfNoticeClass.getTitle();
                break;
            case "bill_sheet_share_invite":
                sheetShareResp = parseSheetShare(message.getContent());
                if (sheetShareResp != null && sheetShareResp.getData() != null) {
                    sheetShare = sheetShareResp.getData();
                    // User name and sheet name fill the resource's two placeholders in that order;
                    // the join, exit and kickout cases below pass the same two values in the same
                    // order to their own resources.
                    content = String.format(context.getString(R.string.invite_you_to_unite_record),
                            sheetShare.getUser_name(), sheetShare.getUser_sheet_name());
                }
                break;
            case "bill_sheet_share_join":
                sheetShareResp = parseSheetShare(message.getContent());
                if (sheetShareResp != null && sheetShareResp.getData() != null) {
                    sheetShare = sheetShareResp.getData();
                    content = String.format(context.getString(R.string.sure_join_unite),
                            sheetShare.getUser_name(), sheetShare.getUser_sheet_name());
                }
                break;
            case "bill_sheet_share_exit":
                sheetShareResp = parseSheetShare(message.getContent());
                if (sheetShareResp != null && sheetShareResp.getData() != null) {
                    sheetShare = sheetShareResp.getData();
                    content = String.format(context.getString(R.string.format_unite_unbind),
                            sheetShare.getUser_name(), sheetShare.getUser_sheet_name());
                }
                break;
            case "bill_sheet_share_kickout":
                sheetShareResp = parseSheetShare(message.getContent());
                if (sheetShareResp != null && sheetShareResp.getData() != null) {
                    sheetShare = sheetShareResp.getData();
                    content = String.format(context.getString(R.string.format_unite_kickout),
                            sheetShare.getUser_name(), sheetShare.getUser_sheet_name());
                }
                break;
            case "wish_list_remind":
                // A null or empty content falls back to a fixed escaped text, so this model never
                // yields empty text.
                content = TextUtils.isEmpty(message.getContent()) ? "\u4f60\u6536\u5230\u4e00\u6761\u6b32\u8d2d\u63d0\u9192\u6d88\u606f" : message.getContent();
                break;
            case "alert_day":
                content = message.getContent();
                break;
        }
        return content;
    }

    /**
     * Returns null, so nothing is posted, when the app status is neither 2 nor 3 or when the
     * wish-list intent is null. Status 2 picks a target by model, and status 3 relaunches through
     * the splash screen. The shared steps after the switch then add model_extra, the raw JSON for
     * 'active' and task_id before wrapping the intent.
     */
    private Notification buildNotification(Context context, String contentTime, String contentTitle, String content, String model, String taskId, String msgContent) {
        Intent intent = null;
        PendingIntent contentIntent = null;
        switch (AppUtil.getAppStatus(context)) {
            case 2:
                switch (model) {
                    case "active":
                        // For "active", msgContent is the raw JSON from the message, so it is parsed
                        // a second time here.
                        GfNoticeClass gfNoticeClass = new Gson().fromJson(msgContent, GfNoticeClass.class);
                        // NEW_TASK is needed to start an activity from a notification rather than
                        // from an activity, and SINGLE_TOP reuses CommonActivity if it is already
                        // on top.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            intent = new Intent(this.context, NotificationClickBroadcastReceiver.class);
                            intent.setAction("com.selravo.wjz.click_notification");
                        } else {
                            intent = new Intent(context, CommonActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        }
                        // putExtra with an object compiles only for Serializable or Parcelable
                        // types, so GfNoticeClass is one of them; its link is also put separately
                        // under URL.
                        intent.putExtra("notice_class", gfNoticeClass);
                        intent.putExtra("URL", gfNoticeClass.getLink());
                        break;
                    case "bill_month_report": //报表通知
                    case "bill_year_report": //报表通知
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            intent = new Intent(this.context, NotificationClickBroadcastReceiver.class);
                            intent.setAction("com.selravo.wjz.click_notification");
                        } else {
                            // Opened with ACTION_VIEW; the wjznt URI carries the inner app route
                            // in its url query parameter.
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("wjznt://app-local-wjz?url=nt://app-wjz/statusAnalysis"));
                        }
                        break;
                    case "wish_list_remind"://提醒
                        // May be null when the wish list is disabled, which makes this method
                        // return null and suppresses the notification.
                        intent = createWishListIntent();
                        break;
                    default:
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            intent = new Intent(this.context, NotificationClickBroadcastReceiver.class);
                            intent.setAction("com.selravo.wjz.click_notification");
                        } else {
                            intent = new Intent(this.context, MainViewActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        }
                        intent.putExtra("model_extra", model);
                        break;
                }

                break;
            case 3:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    intent = new Intent(this.context, NotificationClickBroadcastReceiver.class);
                    intent.setAction("com.selravo.wjz.click_notification");
                } else {
                    // ACTION_MAIN with CATEGORY_LAUNCHER makes the tap behave like a launcher
                    // start through SplashActivity.
                    intent = new Intent(context, SplashActivity.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                }
                break;
            default:
                break;
        }
        if (null == intent) {
            return null;
        }
        if (StringUtil.isNotEmpty(model)) {
            intent.putExtra("model_extra", model);
        }

        // Only 'active' also carries the raw message JSON under content; the model is compared
        // case-insensitively here, unlike the switch above.
        if("active".equalsIgnoreCase(model) && StringUtil.isNotEmpty(msgContent)){
            intent.putExtra("content", msgContent);
        }
        if(null != intent){
            intent.putExtra("task_id",taskId);
        }

        // This SDK check must match the ones that built the intent: below Lollipop the intent
        // targets a receiver and needs getBroadcast, otherwise getActivity. Request code 0 is
        // shared by every notification and PendingIntent matching ignores extras, so with
        // FLAG_UPDATE_CURRENT a newer notification with the same target replaces the extras of an
        // older one still shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            contentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        // Auto-cancel removes the notification once tapped; the title is always the app name
        // passed in from showNotification.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context);
        mBuilder
                .setSmallIcon(R.mipmap.ic_logo)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setContentTitle(contentTitle);
        // The message text becomes both the content text and the ticker; the title is used as the
        // ticker only when there is no text.
        if (StringUtil.isNotEmpty(content)) {
            mBuilder.setContentText(content)
                    .setTicker(content);
        } else {
            mBuilder.setTicker(contentTitle);
        }
        return mBuilder.build();
    }

    /**
     * A disabled wish list (WjzUtil.isWishListEnabled false) yields null instead of an intent;
     * otherwise the same SDK split as the other models applies.
     */
    @Nullable
    private Intent createWishListIntent() {
        Intent intent;
        if(!WjzUtil.isWishListEnabled()){
            intent = null;
        }else{
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                intent = new Intent(context, NotificationClickBroadcastReceiver.class);
                intent.setAction("com.selravo.wjz.click_notification");
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("wjznt://app-local-wjz?url=nt://app-wjz/wishList"));
            }
        }
        return intent;
    }

    /**
     * Static so it needs no instance; cancelAll removes every notification this app has posted,
     * whatever id showNotification gave it.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //从系统通知栏删除已有通知
        notificationManager.cancelAll();
    }
}
