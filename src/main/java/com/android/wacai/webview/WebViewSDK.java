/*
 * Sets up the web view SDK. init creates the shared PlanckContext, registers the h5 callbacks,
 * starts cookie and host white-list handling, adds the default middlewares and checks that the
 * file provider is declared. installMiddlewares adds a URL interceptor in first position and then
 * the finishing middlewares. A flag and synchronization make that second step take effect only
 * once.
 */
package com.android.wacai.webview;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.util.Log;

import com.android.wacai.webview.helper.HostWhiteListManager;
import com.android.wacai.webview.helper.WacCookieManager;
import com.android.wacai.webview.helper.WebViewHelper;
import com.android.wacai.webview.middleware.MiddleWares;
import com.android.wacai.webview.middleware.MiddlewareManager;
import com.android.wacai.webview.middleware.SimpleUrlLoadMiddleware;
import com.android.wacai.webview.middleware.compat.WvUrlParser;
import com.android.wacai.webview.neutron.H5NeutronRegisterCallback;
import com.android.wacai.webview.neutron.H5NeutronRegisterFragmentCallback;
import com.lanrovan.android.neutron.NeutronManage;
import com.lanrovan.android.rxactivityresult.WacRxActivityResult;

public class WebViewSDK {
    /**
     * Null until init runs, so getPlanckContext returns null before then.
     */
    private static PlanckContext planckContext;
    /**
     * Guards only installMiddlewares; init has no such flag.
     */
    private static boolean initialized;

    public static void init(Application application) {
        // The activity-result helper is set up first, before anything else in init.
        WacRxActivityResult.init(application);

        planckContext = new PlanckContext();

        registerNeutronCallbacks();
        WacCookieManager.getInstance().listenWhiteList();
        HostWhiteListManager.getInstance().init();
        // Default middlewares go in here; installMiddlewares later puts its interceptor first and
        // adds the finishing middlewares after these.
        MiddlewareManager.getInstance().addMiddleWares(MiddleWares.getMiddleWares());

        checkFileProviderExists(application);
    }

    /**
     * synchronized together with the flag, so concurrent callers install the middlewares only
     * once.
     */
    public static synchronized void installMiddlewares() {
        if (!initialized) {
            MiddlewareManager.getInstance().addFirstMiddleWare(new SimpleUrlLoadMiddleware() {
                @Override
                public boolean shouldBlockUrl(WacWebViewContext context, String url) {
                    // A URL the parser picks out is not loaded: it is sent to the page's onUrlLoad
                    // handler through the JS bridge, and returning true blocks the load.
                    if (WvUrlParser.shouldIntercept(url)) {
                        context.getWebView().getJsBridge().callHandler("onUrlLoad", url);
                        return true;
                    }
                    return false;
                }
            });

            MiddlewareManager.getInstance().addMiddleWares(MiddleWares.getFinishMiddleWares());
            initialized = true;
        }
    }

    public static void openWebView(Context ctx, String url) {
        // Builds the intent with WebViewHelper and starts it from the given context.
        Intent intent = WebViewHelper.createWebIntent(ctx, url);
        ctx.startActivity(intent);
    }

    private static void registerNeutronCallbacks() {
        // A page callback and a fragment callback are registered under the same "h5" key.
        NeutronManage.getInstance().registerCallBack("h5", new H5NeutronRegisterCallback());
        NeutronManage.getInstance().registerFragmentCallback("h5", new H5NeutronRegisterFragmentCallback());
    }

    public static PlanckContext getPlanckContext() {
        return planckContext;
    }

    private static void checkFileProviderExists(Application application) {
        // Looks up the provider by its authority with meta-data, to confirm the app declares it.
        ProviderInfo providerInfo = application.getPackageManager().resolveContentProvider(
                PlanckFileProvider.AUTHORITY, PackageManager.GET_META_DATA
        );

        if (providerInfo == null) {
            // A missing provider is only logged and init carries on.
            Log.e("WebViewSDK", "Planck File Provider not exist!");
        }
    }
}
