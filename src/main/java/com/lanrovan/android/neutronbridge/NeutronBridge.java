/*
 * Turns a URL plus optional query content into a routing bundle and hands it to NeutronManage. The
 * launch method wraps the caller's bridge callback, and buildBundle creates the bundle through
 * BundleFactory and fills in the activity, content and callback. The router's boolean result is
 * returned to the caller unchanged.
 */
package com.lanrovan.android.neutronbridge;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanrovan.android.nativeqs.NativeQS;
import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.neutron.router.BundleFactory;
import com.lanrovan.android.neutron.router.IBundle;
import com.lanrovan.android.neutron.router.INeutronCallBack;

public class NeutronBridge {

    public enum FetchMode {
        APPLICATION_RUNNING,
        SWITCHING_STATES
    }

    /**
     * @param url      统跳 url
     * @param query    参数内容,为空时取 url 的 query
     * @param activity activity
     * @param callback callback
     */
    public static boolean launch(String url, String query, Activity activity, IBridgeCallback callback) {
        IBundle bundle = buildBundle(url, query, activity, new WrapINeutronCallBack(callback));
        return NeutronManage.getInstance().route(bundle);
    }

    @NonNull
    private static IBundle buildBundle(String url, String query, Activity activity, INeutronCallBack callback) {
        IBundle bundle = BundleFactory.getInstance().create(url);
        bundle.setActivity(activity);
        if (TextUtils.isEmpty(query)) {
            bundle.setContent(NativeQS.parse(bundle.getURL().getQuery()).toString());
        } else {
            bundle.setContent(query);
        }
        // The callback passed in is always a WrapINeutronCallBack, so setCallBack then adds its
        // proxy wrapper around it.
        bundle.setCallBack(callback);
        return bundle;
    }

    /**
     * Adapts the bridge callback to INeutronCallBack. When the bridge callback is null, results
     * and errors are silently dropped.
     */
    private static class WrapINeutronCallBack
            implements INeutronCallBack {
        private IBridgeCallback callback;

        public WrapINeutronCallBack(IBridgeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onDone(Object content) {
            if (callback != null) {
                callback.onDone(content);
            }
        }

        @Override
        public void onError(Error error) {
            if (callback != null) {
                callback.onError(error);
            }
        }
    }
}
