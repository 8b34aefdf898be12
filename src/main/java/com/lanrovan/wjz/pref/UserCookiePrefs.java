/*
 * Stores the app's cookie list as one JSON string under the key "cookies" in SharedPrefsManager's
 * default preferences file, and reads it back the same way. The list is wrapped in UserCookieList
 * before Gson converts it, so the stored text is an object that holds the array rather than a bare
 * array. Saving null removes the key instead of writing anything.
 */
package com.lanrovan.wjz.pref;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lanrovan.wjz.http.base.CookieHolder;
import com.lanrovan.wjz.pref.base.SharedPrefsManager;

import java.util.List;

/**
 * 加载cookken
 */
public class UserCookiePrefs {

    public static class UserCookieList {
        /**
         * The list appears in the JSON under the key "a", so stored text reads back only while
         * this name stays the same.
         */
        @SerializedName("a")
        private List<CookieHolder.UserCookie> cookies;

        public List<CookieHolder.UserCookie> getCookies() {
            return cookies;
        }

        public void setCookies(List<CookieHolder.UserCookie> cookies) {
            this.cookies = cookies;
        }
    }

    private Context context;
    private SharedPrefsManager prefsManager;
    private Gson gson;

    public UserCookiePrefs(Context context) {
        this.context = context;
        this.prefsManager = new SharedPrefsManager(context);
        this.gson = new Gson();
    }

    public void saveCookies(List<CookieHolder.UserCookie> cookies) {
        if (null != cookies) {
            UserCookieList userCookieList = new UserCookieList();
            userCookieList.setCookies(cookies);
            this.prefsManager.put("cookies", gson.toJson(userCookieList));
        } else {
            clearCookies();
        }
    }

    public List<CookieHolder.UserCookie> getCookies() {
        // Stays null when the key is absent or empty, when Gson yields null, or when the stored
        // object has no "a" field.
        List<CookieHolder.UserCookie> cookies = null;
        String value = this.prefsManager.get("cookies", "");
        if (!TextUtils.isEmpty(value)) {
            UserCookieList userCookieList = gson.fromJson(value, UserCookieList.class);
            if (null != userCookieList) {
                cookies = userCookieList.getCookies();
            }
        }
        return cookies;
    }

    public void clearCookies() {
        this.prefsManager.remove2("cookies");
    }
}
