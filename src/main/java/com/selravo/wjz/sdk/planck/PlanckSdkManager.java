/*
 * Sets up and drives the web view SDK behind the app's H5 pages. init, run on the shared instance,
 * starts the SDK launcher, whitelists the app's API and CDN hosts, and registers the JS bridge
 * middlewares and the share login data. openUrl and openUrlWithMenu copy the HTTP client's cookies
 * into both the SDK cookie store and the platform CookieManager, style the nav bar, then start
 * PlanckWebViewActivity. While registered on EventBus, an event with code 5 re-syncs the cookies
 * and one with code 4 clears the platform cookies.
 */
package com.selravo.wjz.sdk.planck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.wacai.webview.NavBarOption;
import com.android.wacai.webview.WebViewSDKLauncher;
import com.android.wacai.webview.helper.HostWhiteListManager;
import com.android.wacai.webview.helper.WacCookieManager;
import com.android.wacai.webview.middleware.MiddlewareManager;
import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.api.util.OkHttpUtil;
import com.selravo.wjz.mvp.presenter.webview.base.IBaseEvent;
import com.selravo.wjz.mvp.presenter.webview.base.IEventWatcher;
import com.selravo.wjz.op.tool.UrlPatternUtil;
import com.selravo.wjz.sdk.planck.authinfo.QQLoginData;
import com.selravo.wjz.sdk.planck.authinfo.WechatCircleData;
import com.selravo.wjz.sdk.planck.authinfo.WechatData;
import com.selravo.wjz.sdk.planck.bridge.midlleware.BindPhoneMiddleWare;
import com.selravo.wjz.sdk.planck.bridge.midlleware.BindWechatBridgeMiddleWare;
import com.selravo.wjz.sdk.planck.bridge.midlleware.DepositMiddleWare;
import com.selravo.wjz.sdk.planck.bridge.midlleware.DeviceIdBridgeMiddleWare;
import com.selravo.wjz.sdk.planck.bridge.midlleware.GoHomeMiddleWare;
import com.selravo.wjz.sdk.planck.bridge.midlleware.IMiddleWareLife;
import com.selravo.wjz.sdk.planck.bridge.midlleware.NavBarMiddleWare;
import com.selravo.wjz.sdk.planck.bridge.midlleware.NewPageMiddleWare;
import com.selravo.wjz.sdk.planck.bridge.midlleware.WJZJumpToTBKMiddleWare;
import com.selravo.wjz.sdk.planck.bridge.midlleware.WJZShareNoDialogMiddleWare;
import com.selravo.wjz.sdk.planck.bridge.midlleware.WacTokenJSBridgeMiddleware;
import com.selravo.wjz.sdk.planck.bridge.midlleware.WebviewSettingsMiddleWare;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.utils.WjzUtil;
import com.lanrovan.android.middleware.ex.GalleryBridgeMiddleWare;
import com.lanrovan.android.middleware.ex.GetContactsBridgeMiddleWare;
import com.lanrovan.android.middleware.ex.GetSelectContactBridgeMiddleWare;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.soltabex.share.AuthType;
import com.soltabex.share.util.AuthInfoRegister;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlanckSdkManager implements IEventWatcher {
    public static final String TAG = PlanckSdkManager.class.getSimpleName();
    /**
     * Created eagerly when the class loads. init must still run before openUrl, since navBar is
     * assigned only there.
     */
    public static PlanckSdkManager instance = new PlanckSdkManager();
    /**
     * Guards init so that launchers and middlewares are added only once on this instance.
     */
    private boolean initialized = false;
    /**
     * setWebCookie writes every cookie to each of these domains in the platform CookieManager; the
     * SDK store uses the host whitelist instead.
     */
    public String[] cookieDomains = new String[]{
            ".app-one.example",
            ".app-two.example"};
    /**
     * Returned by getMiddleWares. Only the share middleware is added, separately from the
     * MiddlewareManager registrations.
     */
    private List<IMiddleWareLife> middleWares = new ArrayList<>();
    /**
     * The same nav bar middleware that is registered with MiddlewareManager, kept so openUrl can
     * restyle it before each page.
     */
    private NavBarMiddleWare navBar;

    public static PlanckSdkManager getInstance() {
        return instance;
    }

    public void init() {
        if (!initialized) {
            List<Class> launchers = new ArrayList<>();
            launchers.add(WebViewSDKLauncher.class);
            SDKManager.getInstance().startLaunchers(launchers);
            // the app's web hosts get the login cookies and token
            HostWhiteListManager.getInstance().setHosts(Arrays.asList(WjzUtil.getUrlHost(ApiInterface.host), WjzUtil.getUrlHost(ApiInterface.cdnHost)));

            // The middlewares are shared singletons, so the share middleware registered below is
            // the same object that registerShareMiddleWare later adds to middleWares.
            MiddlewareManager.getInstance().addMiddleWare(new GalleryBridgeMiddleWare());
            MiddlewareManager.getInstance().addMiddleWare(new GetContactsBridgeMiddleWare());
            MiddlewareManager.getInstance().addMiddleWare(new GetSelectContactBridgeMiddleWare());
            navBar = NavBarMiddleWare.getInstance();
            MiddlewareManager.getInstance().addMiddleWare(navBar);
            MiddlewareManager.getInstance().addMiddleWare(DeviceIdBridgeMiddleWare.getInstance());
            MiddlewareManager.getInstance().addMiddleWare(BindWechatBridgeMiddleWare.getInstance());
            MiddlewareManager.getInstance().addMiddleWare(GoHomeMiddleWare.getInstance());
            MiddlewareManager.getInstance().addMiddleWare(BindPhoneMiddleWare.getInstance());
            MiddlewareManager.getInstance().addMiddleWare(WJZShareNoDialogMiddleWare.getInstance());
            MiddlewareManager.getInstance().addMiddleWare(WJZJumpToTBKMiddleWare.getInstance());
            MiddlewareManager.getInstance().addMiddleWare(NewPageMiddleWare.getInstance());
            MiddlewareManager.getInstance().addMiddleWare(WebviewSettingsMiddleWare.getInstance());
            MiddlewareManager.getInstance().addMiddleWare(DepositMiddleWare.getInstance());
            MiddlewareManager.getInstance().addMiddleWare(WacTokenJSBridgeMiddleware.getInstance());
            //shareMiddleware
            registerShareMiddleWare();

            registerAuthInfo();

            // Set last, so if any step above throws, a later init call runs the whole sequence
            // again.
            initialized = true;
        }
    }


    /**
     * Puts the share middleware into this class's list only, not a second time into
     * MiddlewareManager.
     */
    private void registerShareMiddleWare() {
        addMiddleWare(WJZShareNoDialogMiddleWare.getInstance());
    }


    private void addMiddleWare(IMiddleWareLife middleWare) {
        middleWares.add(middleWare);
    }

    public List<IMiddleWareLife> getMiddleWares() {
        return middleWares;
    }

    /**
     * Registers login data objects with the share library for TYPE_QQ, TYPE_WEIXIN and
     * TYPE_WEIXIN_CIRCLE.
     */
    private void registerAuthInfo() {
        AuthInfoRegister.getInstance().register(AuthType.TYPE_QQ, new QQLoginData());
        AuthInfoRegister.getInstance().register(AuthType.TYPE_WEIXIN, new WechatData());
        AuthInfoRegister.getInstance().register(AuthType.TYPE_WEIXIN_CIRCLE, new WechatCircleData());
    }

    /**
     * Strings that UrlPatternUtil rejects are dropped silently. Otherwise cookies are synced
     * before the activity starts, the nav bar takes the theme colour, and any menu button left by
     * openUrlWithMenu is cleared.
     */
    public void openUrl(Context context, String url) {
        if (UrlPatternUtil.isUrl(url)) {
            try {
                syncCookies(OkHttpUtil.getCookieMap());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            navBar.applyThemeColor(ThemeMenager.themeColor());
            navBar.clearMenuBtn();
            startWebView(context, url);
        }
    }

    /**
     * Works like openUrl but installs menuBtn instead of clearing it; the button stays on the
     * shared nav bar until the next openUrl clears it.
     */
    public void openUrlWithMenu(Context context, String url, NavBarOption.MenuBtn menuBtn) {
        if (UrlPatternUtil.isUrl(url)) {
            try {
                syncCookies(OkHttpUtil.getCookieMap());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            navBar.applyThemeColor(ThemeMenager.themeColor());
            navBar.applyMenuBtn(menuBtn);
            startWebView(context, url);
        }
    }

    public void startWebView(Context context, String url) {
        Intent intent = new Intent(context, PlanckWebViewActivity.class);
        intent.putExtra("from_url", url);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 更新sdkManager和H5的cookies
     */
    public void syncCookies(HashMap<String, String> cookies) {
        // A null or empty map writes and flushes nothing. Each cookie goes to both stores as one
        // name=value string, e.g. token and abc become token=abc for every whitelisted host and
        // every cookieDomains entry. One flush follows the loop.
        if (cookies != null && cookies.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = cookies.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                setWacCookie(next.getKey(), next.getValue());
                setWebCookie(next.getKey(), next.getValue());
            }

            flushCookies();
        }
    }

    private void setWacCookie(String name, String value) {
        // Uses the host whitelist set in init, the API and CDN hosts, unless it has been changed
        // since.
        List<String> domains = HostWhiteListManager.getInstance().getWhiteList();
        for (String domain : domains) {
            WacCookieManager.getInstance().setCookie2(domain, String.format("%s=%s", name, value));
        }
    }

    /**
     * 设置H5的cookies
     */
    private void setWebCookie(String name, String value) {
        for (String domainUrl : cookieDomains) {
            CookieManager.getInstance().setCookie(domainUrl, String.format("%s=%s", name, value));
        }
    }

    /**
     * Removes cookies from the platform CookieManager only; entries in the SDK's WacCookieManager
     * are not touched here.
     */
    public void clearCookies() {
        CookieManager.getInstance().removeAllCookie();
        flushCookies();
    }

    /**
     * 同步cookie，API 21及以上再调用flush
     */
    private void flushCookies() {
        // Any exception from syncing or flushing is logged and swallowed, so callers never see a
        // flush failure.
        try {
            CookieSyncManager.getInstance().sync();

            // flush is available only from API 21 (LOLLIPOP); older devices rely on the
            // CookieSyncManager sync above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            LogUtil.tag(TAG).i("==> flush cookieManager failed !");
        }
    }


    /**
     * POSTING runs this handler on the thread that posts the event, so the cookie work happens
     * there. The generic parameter erases to IBaseEvent, so any IBaseEvent posted while this
     * instance is registered arrives here.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public <T extends IBaseEvent> void onEventSubscribe(T baseEvent) {
        if (baseEvent != null) {
            // Code 5 re-syncs the HTTP client's cookies and code 4 clears the platform cookies;
            // other codes are ignored.
            switch (baseEvent.getCode()) {

                case 5:
                    try {
                        syncCookies(OkHttpUtil.getCookieMap());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    clearCookies();
                    break;

            }
        }

    }

    /**
     * Subscribes this instance to EventBus; a registration failure is printed instead of thrown.
     */
    @Override
    public void onRegister() {
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unsubscribes, printing any EventBus exception so that it never reaches the caller.
     */
    @Override
    public void onUnRegister() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
