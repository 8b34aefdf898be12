package com.lanrovan.android.middleware.ex;

import android.Manifest;
import android.app.Activity;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.android.wacai.webview.helper.SimpleSubscriber;
import com.lanrovan.android.middleware.ex.helper.ContactUploader;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.json.JSONObject;

/**
 * Answers the page with the phone's contacts, [{"name", "phone"}], once it may read them.
 */
public class GetContactsJsCallerHandler implements JsCallHandler {

    @Override
    public void handle(final WacWebViewContext context, JSONObject params, final JsResponseCallback callback) {
        final Activity activity = context.getHost().getAndroidContext();
        new RxPermissions(activity).request(Manifest.permission.READ_CONTACTS).subscribe(new SimpleSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    callback.callback(ContactUploader.readAllContacts(activity).toString());
                } else {
                    callback.error("no permission to read contacts");
                }
            }
        });
    }
}
