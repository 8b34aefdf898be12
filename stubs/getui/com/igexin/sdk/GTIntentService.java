// Stand-in for the Getui push SDK: hands a message given in the intent to the app's receiver.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_MESSAGE_ID = "message_id";
    public static final String EXTRA_TASK_ID = "task_id";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only payload messages reach the app here; Getui also calls this service with the client
        // id and online state.
        if (intent != null && intent.hasExtra(EXTRA_PAYLOAD)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra(EXTRA_MESSAGE_ID),
                    intent.getStringExtra(EXTRA_TASK_ID), intent.getByteArrayExtra(EXTRA_PAYLOAD)));
        }
    }

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);
}
