/*
 * Holds the web view provider the SDK hands out, starting with the system provider. Two composites
 * let several backends act as one. WebViewProviderComposite creates views with its first provider
 * but joins the cookie managers of all of them. CookieManagerComposite writes and flushes cookies
 * on every manager and returns a cookie only when all managers agree on it.
 */
package com.android.wacai.webview;

import android.content.Context;
import android.text.TextUtils;

import com.android.lanrovan.webview.webview.SystemWebViewProvider;

import java.util.ArrayList;
import java.util.List;

public class PlanckContext {
    /**
     * volatile, so a provider swapped on one thread is seen by other threads calling getProvider.
     */
    volatile IWebViewProvider provider = new SystemWebViewProvider();

    PlanckContext() {

    }

    public IWebViewProvider getProvider() {
        return provider;
    }

    static class WebViewProviderComposite implements IWebViewProvider {
        private IWebViewProvider provider;
        private ICookieManager cookieManager;

        WebViewProviderComposite(IWebViewProvider... providers) {
            // At least one provider is required; an empty array fails right here.
            this.provider = providers[0];

            List<ICookieManager> cookieManagers = new ArrayList<>();
            for (IWebViewProvider p : providers) {
                // Managers are gathered in argument order, so the first provider's manager is also
                // the first one read by getCookie.
                cookieManagers.add(p.getCookieManager());
            }

            this.cookieManager = new CookieManagerComposite(
                    cookieManagers.toArray(new ICookieManager[0]));
        }

        @Override
        public IWacWebView createWebView(Context context) {
            return provider.createWebView(context);
        }

        @Override
        public ICookieManager getCookieManager() {
            return cookieManager;
        }
    }

    static class CookieManagerComposite implements ICookieManager {
        private ICookieManager[] cookieManagers;

        CookieManagerComposite(ICookieManager... cookieManagers) {
            this.cookieManagers = cookieManagers;
        }

        @Override
        public void setCookie(String url, String cookie) {
            // The same cookie goes to every manager in order; an exception from one stops the
            // rest.
            for (ICookieManager cookieManager : cookieManagers) {
                cookieManager.setCookie(url, cookie);
            }
        }

        @Override
        public void flush() {
            for (ICookieManager cookieManager : cookieManagers) {
                cookieManager.flush();
            }
        }

        @Override
        public String getCookie(String url) {
            // The first manager's value is the reference; an empty array fails here.
            String result = cookieManagers[0].getCookie(url);
            for (ICookieManager cookieManager : cookieManagers) {
                // Each manager, the first included, is asked again; any mismatch, for example
                // "a=1" from one and null from another, yields null rather than either value.
                if (!TextUtils.equals(result, cookieManager.getCookie(url))) {
                    return null;
                }
            }

            return result;
        }
    }
}
