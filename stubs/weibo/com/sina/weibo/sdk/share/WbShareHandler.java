// Stand-in for the Weibo SDK: hands a message to the Weibo app; the answer comes back as an intent to the activity.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public static final String RESP_ERRCODE = "_weibo_resp_errcode";
    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = 1;
    public static final int ERR_FAIL = 2;

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!registered || !WbSdk.isWbInstall(activity)) {
            Intent back = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            back.putExtra(RESP_ERRCODE, ERR_FAIL);
            activity.startActivity(back);
            return;
        }
        Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY").setPackage(WbSdk.WEIBO_PACKAGE);
        intent.putExtra("_weibo_appKey", WbSdk.getAuthInfo().getAppKey());
        intent.putExtra("_weibo_callback_class", activity.getClass().getName());
        if (message.textObject != null) {
            intent.putExtra("_weibo_message_text", message.textObject.text);
        }
        if (message.imageObject != null) {
            intent.putExtra("_weibo_message_image", message.imageObject.imageData);
        }
        if (message.mediaObject != null) {
            intent.putExtra("_weibo_message_media_title", message.mediaObject.title);
            intent.putExtra("_weibo_message_media_url", message.mediaObject.actionUrl);
            intent.putExtra("_weibo_message_media_thumb", message.mediaObject.thumbData);
        }
        activity.startActivity(intent);
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (data == null || callback == null || !data.hasExtra(RESP_ERRCODE)) {
            return;
        }
        switch (data.getIntExtra(RESP_ERRCODE, ERR_FAIL)) {
            case ERR_OK:
                callback.onWbShareSuccess();
                break;
            case ERR_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
