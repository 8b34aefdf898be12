/*
 * Stores okhttp cookies as a Java-serialized ArrayList of UserInfoCookies records in one file
 * located through PathUtil and rebuilds Cookie objects from it. write replaces the whole list in
 * the file; getCookies reads it back and returns an empty list when the file is missing or reads
 * as null. The records are instances of this class, so it implements Serializable for FileUtil's
 * object writing. UserCookies reads this file when moving legacy cookies into preferences.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.utils.FileUtil;
import com.selravo.wjz.utils.PathUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

public class UserInfoCookies implements Serializable{

    private static UserInfoCookies userInfoCookies;

    /**
     * Creates one shared instance on first use, with the same double-checked locking as
     * UserCookies.getIns.
     */
    public static UserInfoCookies getIns() {
        if (userInfoCookies == null) {
            synchronized (UserInfoCookies.class) {
                if (userInfoCookies == null) {
                    userInfoCookies = new UserInfoCookies();
                }
            }
        }

        return userInfoCookies;
    }

    public ArrayList<Cookie> getCookies() {
        ArrayList<Cookie> cookies = new ArrayList<>();
        File file = getFile();
        if (file.exists()) {
            // Casts the stored object to the list of records that write stores.
            ArrayList<UserInfoCookies> data = (ArrayList<UserInfoCookies>) FileUtil.getInstance().readObject(file);
            if (data != null) {
                for (UserInfoCookies mUserCookies : data) {
                    Cookie.Builder hostOnlyBuilder = new Cookie.Builder();
                    hostOnlyBuilder.name(mUserCookies.name);
                    hostOnlyBuilder.value(mUserCookies.value);
                    hostOnlyBuilder.expiresAt(mUserCookies.expiresAt);
                    // hostOnly selects hostOnlyDomain so the rebuilt cookie again matches only its
                    // original host; secure and httpOnly are set only when true.
                    if (mUserCookies.hostOnly) {
                        hostOnlyBuilder.hostOnlyDomain(mUserCookies.domain);
                    } else {
                        hostOnlyBuilder.domain(mUserCookies.domain);
                    }
                    hostOnlyBuilder.path(mUserCookies.path);
                    if (mUserCookies.secure) {
                        hostOnlyBuilder.secure();
                    }
                    if (mUserCookies.httpOnly) {
                        hostOnlyBuilder.httpOnly();
                    }
                    cookies.add(hostOnlyBuilder.build());
                }
            }
        }
        return cookies;
    }

    /**
     * Overwrites the file with the full given list. An empty list is written as such, and
     * getCookies turns it into no cookies.
     */
    public void write(List<Cookie> cookies) {
        File file = getFile();
        if (file != null) {
            ArrayList<UserInfoCookies> userCookies = new ArrayList<>();
            for (Cookie cookie : cookies) {
                UserInfoCookies cookie1 = new UserInfoCookies();
                cookie1.name = cookie.name();
                cookie1.value = cookie.value();
                cookie1.expiresAt = cookie.expiresAt();
                cookie1.domain = cookie.domain();
                cookie1.path = cookie.path();
                cookie1.secure = cookie.secure();
                cookie1.httpOnly = cookie.httpOnly();
                cookie1.hostOnly = cookie.hostOnly();
                cookie1.persistent = cookie.persistent();
                userCookies.add(cookie1);
            }
            FileUtil.getInstance().writeObject(userCookies, file);
        }
    }

    /**
     * The file name comes from ApiInterface.encodeName("cookies"), placed by PathUtil.getPath with
     * 5 as the first argument.
     */
    private File getFile() {
        String fileName = ApiInterface.encodeName("cookies");
        return new File(PathUtil.getInstance().getPath(5, fileName));
    }

    /**
     * These fields are serialized with each record. No serialVersionUID is declared, so Java
     * derives one from the class shape, and changing these fields can make existing files
     * unreadable.
     */
    private String name;
    private String value;
    private long expiresAt;
    private String domain;
    private String path;
    private boolean secure;
    private boolean httpOnly;
    private boolean persistent;
    private boolean hostOnly;
}
