/*
 * Opens a routed H5 target in a web activity. The target URL is looked up from the bundle's source
 * through NeutronManage, checked, and given the bundle's params by NeutronUtils. Without a
 * callback the activity is simply started. With a callback it is started for a result through
 * RxActivityResult, and the result code is mapped to onDone or onError. Each failed check reports
 * an Error to the callback when there is one, and returns without starting anything.
 */
package com.android.wacai.webview.neutron;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.wacai.webview.helper.SimpleSubscriber;
import com.android.wacai.webview.helper.WebViewHelper;
import com.android.wacai.webview.utils.NeutronUtils;
import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.neutron.RegisterCallBack;
import com.lanrovan.android.neutron.router.IBundle;
import com.lanrovan.android.neutron.router.NeutronError;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class H5NeutronRegisterCallback implements RegisterCallBack {
    @Override
    public void callback(final IBundle bundle) {
         String source = bundle.getSource();
         // An empty or null lookup result is reported as an error below.
         String targetH5Url = NeutronManage.getInstance().getTargetCode2(source);
        if (TextUtils.isEmpty(targetH5Url)) {
            if (bundle.getCallBack() != null) {
                bundle.getCallBack().onError(new Error("target is null"));
            }
            return;
        }

        // Only URLs that WebViewHelper.isHttpUrl accepts may be opened in the web view.
        if (!WebViewHelper.isHttpUrl(targetH5Url)) {
            if (bundle.getCallBack() != null) {
                bundle.getCallBack().onError(new Error("invalid target for webview:" + targetH5Url));
            }
            return;
        }

        // The activity is needed both to build the intent and to start it.
        if(bundle.getActivity() == null){
            if(bundle.getCallBack() != null){
                bundle.getCallBack().onError(new Error("bundle context is null,please set context"));
            }
            return;
        }
        String realTarget = NeutronUtils.appendParamsToUrl(bundle, targetH5Url);
        Intent intent = WebViewHelper.createWebIntent(bundle.getActivity(), realTarget);
        // Any exception from putExtra is swallowed and the launch goes on without the namespace
        // extra; the key matches the one the fragment path puts in its arguments.
        try {
            intent.putExtra("nuetron_name_space",bundle.getSource());
        }catch (Exception e){}

        if (bundle.getCallBack() == null) {
            bundle.getActivity().startActivity(intent);
        } else {
            RxActivityResult.on(bundle.getActivity())
                    .startIntent(intent)
                    .subscribe(new SimpleSubscriber<Result>() {
                        @Override
                        public void onNext(Result result) {
                            handleResult(result);
                        }

                        public void handleResult(Result<Activity> result) {
                            if (bundle.getCallBack() != null) {
                                // RESULT_OK gives onDone with the result intent, -100 gives an
                                // error built from extras, and any other code, including
                                // RESULT_CANCELED, gives onDone(null).
                                if (result.resultCode() == Activity.RESULT_OK) {
                                    bundle.getCallBack().onDone(result.data());
                                } else if(result.resultCode() == -100) {
                                    // This branch needs a result intent whose extras hold "code"
                                    // as an integer string, since Integer.valueOf throws
                                    // NumberFormatException otherwise, and "message".
                                    Bundle bundleResult = result.data().getExtras();
                                    String errorCode = bundleResult.getString("code");
                                    String errorMessage = bundleResult.getString("message");
                                    NeutronError error = new NeutronError(Integer.valueOf(errorCode), errorMessage);
                                    bundle.getCallBack().onError(error);
                                } else {
                                    bundle.getCallBack().onDone(null);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Stream errors are only printed; the caller's callback is not told.
                            e.printStackTrace();
                        }
                    });
        }
    }
}
