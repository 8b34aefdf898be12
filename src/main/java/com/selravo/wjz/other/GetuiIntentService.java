/*
 * Decodes each push payload as JSON, routes it by its model, then shows a notification.
 * Shared-book models are posted to the bus as coded events when the main activity is registered;
 * otherwise the JSON is saved under "family_push_data" and currentMessage is set. Like messages
 * are only saved, and active messages are posted with code 42. dispatchShareEvent holds the table
 * from model to code.
 */
package com.selravo.wjz.other;

import android.content.Context;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lanrovan.wjz.tool.SPUtils;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.ViewManager;
import com.selravo.wjz.logic.CustomNotificationManager;
import com.selravo.wjz.model.api.MessageGetui;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the app's push messages (JSON {@link MessageGetui}). Each one is shown as a
 * notification; shared-book messages are also kept for the main screen, which handles them at
 * once when it is open or on its next resume.
 */
public class GetuiIntentService extends GTIntentService {

    /** The last push message the main screen has not handled yet. */
    public static MessageGetui currentMessage;

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        // A missing payload, or one that parses to no model, ends here, so no notification is
        // shown either.
        if (message.getPayload() == null) {
            return;
        }
        // The bytes are decoded with the platform's default charset.
        String json = new String(message.getPayload());
        MessageGetui msg = new Gson().fromJson(json, MessageGetui.class);
        if (msg == null || msg.getModel() == null) {
            return;
        }
        // Unknown models skip the routing but still get a notification below.
        switch (msg.getModel()) {
            case MessageGetui.MODEL_BILL_SHARE_INVITE:
            case MessageGetui.MODEL_BILL_SHARE_CONFIRM:
            case MessageGetui.MODEL_BILL_SHARE_EXIT:
            case MessageGetui.MODEL_BILL_SHARE_KICKOUT:
                // A main activity registered in ViewManager is taken to mean the event can be
                // handled at once.
                if (ViewManager.getInstance().getActivity(MainViewActivity.class.getName()) != null) {
                    dispatchShareEvent(msg);
                } else {
                    new SPUtils(context).put("family_push_data", json);
                    currentMessage = msg;
                }
                break;
            case MessageGetui.MODEL_USER_LIKE:
                new SPUtils(context).put("push_user_like_data", json);
                break;
            case MessageGetui.MODEL_ACTIVE:
                EventBus.getDefault().post(new EventCenter(42, msg));
                break;
            default:
                break;
        }
        // A message with no send time gets the time it was received, so the notification always
        // has a time.
        if (msg.getSendtime() == null) {
            msg.setSendtime(System.currentTimeMillis());
        }
        new CustomNotificationManager(context).showNotification(message.getMessageId(), message.getTaskId(), msg);
    }

    /**
     * Posts a shared-book message to the main screen: 14 invite, 15 joined, 13 a member left,
     * 401 removed from the book.
     */
    public static void dispatchShareEvent(MessageGetui msg) {
        int code;
        switch (msg.getModel()) {
            case MessageGetui.MODEL_BILL_SHARE_INVITE:
                code = 14;
                break;
            case MessageGetui.MODEL_BILL_SHARE_CONFIRM:
                code = 15;
                break;
            case MessageGetui.MODEL_BILL_SHARE_EXIT:
                code = 13;
                break;
            case MessageGetui.MODEL_BILL_SHARE_KICKOUT:
                code = 401;
                break;
            // Models other than the four shared-book ones post nothing.
            default:
                return;
        }
        EventBus.getDefault().post(new EventCenter(code, msg));
    }
}
