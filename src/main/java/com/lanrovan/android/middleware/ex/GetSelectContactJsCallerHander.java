/*
 * Lets a web page pick a phone contact and get it back as JSON. handle passes the call's
 * parameters to a ContactUploader and answers the JS caller with an empty string at once. The
 * uploader's runWhenReady then triggers pickContact, which starts the system contact picker and
 * hands the result to the uploader for parsing. The parsed JSON is delivered to the page by
 * calling window.getSelectContact.
 */
package com.lanrovan.android.middleware.ex;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;
import com.android.wacai.webview.helper.SimpleSubscriber;
import com.android.wacai.webview.utils.WvStringUtils;
import com.android.wacai.webview.utils.WvSysUtils;
import com.lanrovan.android.middleware.ex.helper.ContactUploader;
import com.lanrovan.lib.common.sdk.SDKManager;

import org.json.JSONObject;

import rx.functions.Action0;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class GetSelectContactJsCallerHander implements JsCallHandler {

    /**
     * Created on the first call and kept for the life of this handler, so later calls reuse it and
     * only replace its parameters.
     */
    private ContactUploader uploader;

    @Override
    public void handle(final WacWebViewContext context, final JSONObject param, JsResponseCallback callback) {
        prepareContactUpload(context,param);
        // Sent before any contact is picked; the selection reaches the page only through
        // notifyContactSelected.
        callback.callback("");
    }

    private void prepareContactUpload(final WacWebViewContext context, JSONObject param) {
        if (uploader == null) {
            uploader = new ContactUploader(context.getHost().getAndroidContext());
        }

        uploader.setParam(ContactUploader.ContactParam.fromJson(param));
        uploader.runWhenReady(new Action0() {
            @Override
            public void call() {
                pickContact(context);
            }
        });
    }

    private void pickContact(final WacWebViewContext context) {
        if (!WvSysUtils.isEnvironmentReady(SDKManager.getInstance().getContext()))
            return;

        final Intent sIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

        RxActivityResult.on(context.getHost().getAndroidContext()).startIntent(sIntent).subscribe(
                new SimpleSubscriber() {
            public void handlePickResult(Result<Activity> result) {
                // On cancel, the picking flag is cleared and nothing reaches the page.
                if (result.resultCode() != Activity.RESULT_OK) {
                    uploader.setPicking(false);
                    return;
                }

                // The callback is registered before parseContact runs so that the JSON it produces
                // is routed to notifyContactSelected. setPicking(false) follows in both branches.
                uploader.setOnSelectContactCallback(
                        new ContactUploader.OnSelectContactCallback() {
                            @Override
                            public void onSelect(String json) {
                                notifyContactSelected(context, json);
                            }
                        });
                uploader.parseContact(result.data());
                uploader.setPicking(false);
            }

            @Override
            public void onNext(Object o) {
                handlePickResult((Result<Activity>)o);
            }
        });
    }

    private void notifyContactSelected(final WacWebViewContext context, String json) {

        // The JSON is escaped for use inside the single-quoted JS string. The try/catch makes the
        // page alert the error message and stack if getSelectContact is missing or throws.
        context.getWebView().evalJavascript("javascript:try{" + "window.getSelectContact('" +
                                         WvStringUtils.escapeJs(json) + "');" + "}catch(e){" +
                                         "alert(e.message);" + "alert(e.stack);" + "}", null);
    }
}
