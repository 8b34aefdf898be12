/*
 * Handles taps on notifications that arrive as the "com.selravo.wjz.click_notification" broadcast.
 * It logs an "AppPush_Click" event and then opens a screen chosen from the "model_extra" string
 * and the app language id. For language 2, the model value selects a web notice screen, a
 * deep-link page or the main view. For language 3, the model value is always handed to the splash
 * screen, which decides what to show.
 */
package com.selravo.wjz.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.lanrovan.wjz.tool.AppUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.util.HashMap;

public class NotificationClickBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if ("com.selravo.wjz.click_notification".equals(intent.getAction())) {
            String taskId = intent.getStringExtra("task_id");
            if (!TextUtils.isEmpty(taskId)) {
                HashMap<String, String> tag = new HashMap<>();
                tag.put("task_id", taskId);
                PointSdkWrapper.logEventWithParams("AppPush_Click", tag);
            }
            PointSdkWrapper.logEventWithParams("AppPush_Click", new HashMap<String, String>());
            String model_extra = intent.getStringExtra("model_extra");
            // If there is no model value, nothing is opened after logging. The same is true for
            // language ids other than 2 and 3.
            if (StringUtil.isNotEmpty(model_extra)) {
                switch (AppUtil.getLanguageId(context)) {
                    case 2: {
                        Intent clickIntent;
                        switch (model_extra) {
                            case "active": {
                                // The "content" extra is expected to be JSON for GfNoticeClass,
                                // and its link becomes the "URL" extra for CommonActivity.
                                String string = intent.getStringExtra("content");
                                GfNoticeClass gnc = new Gson().fromJson(string, GfNoticeClass.class);
                                clickIntent = new Intent(context, CommonActivity.class);
                                clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                clickIntent.putExtra("notice_class", gnc);
                                clickIntent.putExtra("URL", gnc.getLink());
                                context.startActivity(clickIntent);
                                break;
                            }
                            case "wish_list_remind": {
                                // An implicit ACTION_VIEW intent on the app's own scheme, resolved
                                // by whatever activity declares it. NEW_TASK is needed because
                                // this starts from a receiver context.
                                clickIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("wjznt://app-local-wjz?url=nt://app-wjz/wishList"));
                                clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(clickIntent);
                                break;
                            }
                            // Monthly and yearly bill reports both open the same statusAnalysis
                            // page.
                            case "bill_month_report":
                            case "bill_year_report": {
                                clickIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("wjznt://app-local-wjz?url=nt://app-wjz/statusAnalysis"));
                                clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(clickIntent);
                                break;
                            }
                            default: {
                                // Any other model value, including "alert_day" types sent by
                                // BillNoticeReceiver, is forwarded to the main view as
                                // "model_extra".
                                clickIntent = new Intent(context, MainViewActivity.class);
                                clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                clickIntent.putExtra("model_extra", model_extra);
                                context.startActivity(clickIntent);
                                break;
                            }
                        }
                        break;
                    }
                    case 3: {
                        // For language 3 every model value goes to the splash screen unchanged.
                        Intent splashIntent = new Intent(context, SplashActivity.class);
                        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        splashIntent.putExtra("model_extra", model_extra);
                        context.startActivity(splashIntent);
                        break;
                    }
                }
            }
        }
    }
}
