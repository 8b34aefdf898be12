/*
 * Converts between OkHttp Cookie objects and flat UserCookie records that UserCookiePrefs stores,
 * so cookies outlive the in-memory list. saveCookies copies each cookie's attributes into a
 * UserCookie and hands the whole list to the prefs. getCookies rebuilds Cookie objects from what
 * the prefs return, and clear wipes the stored set.
 */
package com.lanrovan.wjz.http.base;

import com.lanrovan.wjz.pref.UserCookiePrefs;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

public class CookieHolder
{
    private UserCookiePrefs prefs;

    public CookieHolder(UserCookiePrefs prefs)
    {
        this.prefs = prefs;
    }

    /**
     * Returns an empty list, never null, when the prefs hold nothing; the order follows the stored
     * list.
     */
    public List<Cookie> getCookies()
    {
        List<UserCookie> userCookies = prefs.getCookies();
        List<Cookie> cookies = new ArrayList<>();

        if (userCookies != null)
        {
            for (UserCookie userCookie : userCookies)
            {
                cookies.add(userCookie.toCookie());
            }
        }
        return cookies;
    }

    /**
     * Replaces the stored set with exactly these cookies; the list itself must not be null.
     */
    public void saveCookies(List<Cookie> cookies)
    {
        List<UserCookie> userCookies = new ArrayList<>();
        for (Cookie cookie : cookies)
        {
            UserCookie userCookie = new UserCookie();
            userCookie.name = cookie.name();
            userCookie.value = cookie.value();
            userCookie.expiresAt = cookie.expiresAt();
            userCookie.domain = cookie.domain();
            userCookie.path = cookie.path();
            userCookie.secure = cookie.secure();
            userCookie.httpOnly = cookie.httpOnly();
            userCookie.hostOnly = cookie.hostOnly();
            userCookie.persistent = cookie.persistent();
            userCookies.add(userCookie);
        }
        prefs.saveCookies(userCookies);
    }

    public void clear()
    {
        prefs.clearCookies();
    }

    public static class UserCookie
    {
        private String name;
        private String value;
        private long expiresAt;
        private String domain;
        private String path;
        private boolean secure;
        private boolean httpOnly;
        private boolean hostOnly;
        private boolean persistent;

        /**
         * The stored persistent flag is not passed on, while the host-only choice and the secure
         * and httpOnly flags are restored as saved; build rejects a record whose name, value or
         * domain is null.
         */
        public Cookie toCookie()
        {
            Cookie.Builder builder = new Cookie.Builder();
            builder.name(name);
            builder.value(value);
            builder.expiresAt(expiresAt);
            if (hostOnly)
            {
                builder.hostOnlyDomain(domain);
            }
            else
            {
                builder.domain(domain);
            }
            builder.path(path);
            if (secure)
            {
                builder.secure();
            }
            if (httpOnly)
            {
                builder.httpOnly();
            }
            return builder.build();
        }
    }
}
