/*
 * Keeps the session cookies for the HTTP client in memory, backed by CookieHolder for storage, and
 * exposes them both as an OkHttp CookieJar and as a plain Cookie header string. Cookies are taken
 * only from responses whose full URL string is in the whitelist; those cookies replace the
 * in-memory list and are written to storage. When the in-memory list is empty, loading first
 * refills it from storage. The same whitelist also switches the header off: needCookieHeader
 * returns false for a listed URL, so a caller such as HeaderInterceptor adds the Cookie header
 * only to other URLs.
 */
package com.lanrovan.wjz.http.base;

import android.text.TextUtils;

import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieManager implements ICookieInterface
{
    private static final String TAG = CookieManager.class.getSimpleName();

    private List<String> urlWhitelist = new ArrayList<>();
    private CustomCookieJar cookieJar = new CustomCookieJar();

    private CookieHolder cookieHolder;

    public CookieManager(CookieHolder cookieHolder)
    {
        this.cookieHolder = cookieHolder;
    }

    @Override
    public String getCookieContent()
    {
        // A null URL makes loadForRequest return the whole list without matching, so every held
        // cookie goes into the string, e.g. "a=1; b=2".
        List<Cookie> cookies = cookieJar.loadForRequest(null);
        StringBuilder cookie = new StringBuilder();
        if (cookies != null && cookies.size() > 0)
        {
            for (Cookie item : cookies)
            {
                cookie.append(cookie.length() > 0 ? "; " : "").append(item.name()).append("=").append(item.value());
            }
        }
        return cookie.toString();
    }

    // Whitelisted URLs get no extra Cookie header
    @Override
    public boolean needCookieHeader(String url)
    {
        boolean need = true;
        for (String whiteUrl : urlWhitelist)
        {
            // Comparison is by exact string, so a URL that differs only in its query or a trailing
            // slash is not treated as listed.
            if (TextUtils.equals(whiteUrl, url))
            {
                need = false;
                break;
            }
        }
        return need;
    }

    public void clearCookies()
    {
        cookieJar.clearCookies();
        cookieHolder.clear();
    }

    public void addAllowedUrl(String url)
    {
        // Null, empty and duplicate URLs are ignored.
        if (!urlWhitelist.contains(url) && !TextUtils.isEmpty(url))
        {
            urlWhitelist.add(url);
        }
    }

    public CookieJar getCookieJar()
    {
        return cookieJar;
    }

    private boolean isAllowedUrl(String url)
    {
        boolean allowed = false;
        for (String whiteUrl : urlWhitelist)
        {
            if (TextUtils.equals(url, whiteUrl))
            {
                allowed = true;
                break;
            }
        }
        return allowed;
    }

    public class CustomCookieJar implements CookieJar
    {
        /**
         * Null until the first load or save, and set back to null by clearCookies.
         */
        private List<Cookie> cookies;

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> url_cookies)
        {
            LogUtil.tag(TAG).i("==> Save cookies [%1$s] for %2$s", formatCookies(url_cookies), url);
            boolean isAllowedUrl = false;
            if (url == null)
            {
                // The null-URL path is used internally to install cookies read back from storage,
                // so they are kept in memory without being written again.
                this.cookies = url_cookies;
            }
            else
            {
                isAllowedUrl = isAllowedUrl(url.toString());
                if (isAllowedUrl)
                {
                    // Each accepted response replaces the whole list rather than merging into it.
                    this.cookies = new ArrayList<>(url_cookies);
                    cookieHolder.saveCookies(this.cookies);
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url)
        {
            if (cookies == null || cookies.size() == 0)
            {
                List<Cookie> savedCookies = cookieHolder.getCookies();
                if (savedCookies != null)
                {
                    saveFromResponse(null, savedCookies);
                }
            }
            // For a null URL the list is returned as is; otherwise only cookies whose domain, path
            // and secure rules match the URL are returned.
            if (url == null || cookies == null)
            {
                LogUtil.tag(TAG).i("==> Load cookies [%1$s] for %2$s", formatCookies(cookies), url);
                return this.cookies;
            }
            List<Cookie> matching = new ArrayList<>();
            for (Cookie cookie : cookies)
            {
                if (cookie.matches(url))
                {
                    matching.add(cookie);
                }
            }
            LogUtil.tag(TAG).i("==> Load cookies [%1$s] for %2$s", formatCookies(matching), url);
            return matching;
        }

        public void clearCookies()
        {
            LogUtil.tag(TAG).i("==> Clear cookies");
            if (cookies != null)
            {
                cookies.clear();
                cookies = null;
            }
        }

        // Only cookie names are logged, values stay out of the log
        private String formatCookies(List<Cookie> cookies)
        {
            if (cookies == null || cookies.size() == 0)
            {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            int i = 0;
            for (Cookie cookie : cookies)
            {
                builder.append(cookie.name());
                if (i != cookies.size() - 1)
                {
                    builder.append("/");
                }
                i++;
            }
            return builder.toString();
        }
    }
}
