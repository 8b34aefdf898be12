/*
 * Keeps the app's okhttp cookies as a JSON string in shared preferences under the key "cookies"
 * and moves data left by older file storage into it. getCookies reads preferences first and falls
 * back to files only while that string is empty. The old file is deleted after reading, and either
 * a JSON string or a legacy serialized list of UserInfoCookies is converted and saved to
 * preferences. The class is also the per-cookie record whose private fields Gson writes and reads;
 * write and formatUserCookies map these records to and from okhttp Cookie objects.
 */
package com.selravo.wjz.model.api;

import com.google.gson.Gson;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiInterface;
import com.selravo.wjz.utils.FileUtil;
import com.selravo.wjz.utils.PathUtil;
import com.lanrovan.wjz.tool.SPUtils;
import com.lanrovan.wjz.tool.StringUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

public class UserCookies {

    private static UserCookies userCookies;

    /**
     * Creates one shared instance on first use; the second null check inside the lock keeps two
     * threads that both saw null from creating two instances.
     */
    public static UserCookies getIns() {
        if (userCookies == null) {
            synchronized (UserCookies.class) {
                if (userCookies == null) {
                    userCookies = new UserCookies();
                }
            }
        }

        return userCookies;
    }

    public ArrayList<Cookie> getCookies() {
        ArrayList<Cookie> cookies = new ArrayList<>();

        //先从sp里读
        String cookieJson = getCookiesJson();
        // Any non-empty stored string wins, even one holding an empty list, so once write has
        // stored something the files are not read again.
        if (StringUtil.isNotEmpty(cookieJson)) {
            UserCookiesData userCookiesData = new Gson().fromJson(cookieJson, UserCookiesData.class);
            cookies.addAll(formatUserCookies(userCookiesData.getData()));
        } else {
            //再读老文件
            File file = getFile();
            Serializable obj = null;
            // Remembers whether the old file existed; a JSON string read below is copied into
            // preferences only in that case.
            boolean b = file.exists();
            if (b) {
                obj = FileUtil.getInstance().readObject(file);
                // The old file and then its folder are deleted right after reading; File.delete
                // removes a directory only when it is empty.
                file.delete();
                new File(getOldCookiesPath()).delete();//删除老文件
            } else {
                //读新文件
                file = getNewFile();
                if (file.exists()) {
                    obj = FileUtil.getInstance().readObject(file);
                }
            }
            if (obj != null) {
                if (obj instanceof String) {
                    UserCookiesData userCookiesData = new Gson().fromJson((String)obj, UserCookiesData.class);
                    cookies.addAll(formatUserCookies(userCookiesData.getData()));
                    if (b) { //再存入sp里
                        saveToSp((String)obj);
                    }
                } else {
                    // A non-String object is treated as a legacy list. The returned cookies come
                    // from UserInfoCookies' own file, while the object itself is stored as JSON in
                    // preferences.
                    cookies.addAll(UserInfoCookies.getIns().getCookies());
                    //旧格式的数据转成json后存入sp
                    saveCookiesToFile(obj, getNewFile());
                }
            }
        }

        return cookies;
    }

    /**
     * Gson writes UserInfoCookies records with the same field names and the same data wrapper as
     * UserCookies, so the next getCookies parses this string through the preferences path.
     */
    private void saveCookiesToFile(Object obj , File file) {
        UserInfoCookiesData cookiesData = new UserInfoCookiesData();
        cookiesData.setData((ArrayList<UserInfoCookies>)obj);
        saveToSp(new Gson().toJson(cookiesData));
    }

    /**
     * 把保存的数据转换成Cookie
     */
    private ArrayList<Cookie> formatUserCookies(ArrayList<UserCookies> userCookies) {
        // A null list yields an empty result. A hostOnly record is rebuilt with hostOnlyDomain so
        // that it again matches only that exact host.
        ArrayList<Cookie> cookies = new ArrayList<>();
        if (userCookies != null) {
            for (UserCookies mUserCookies : userCookies) {
                Cookie.Builder hostOnlyBuilder = new Cookie.Builder();
                hostOnlyBuilder.name(mUserCookies.name);
                hostOnlyBuilder.value(mUserCookies.value);
                hostOnlyBuilder.expiresAt(mUserCookies.expiresAt);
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
        return cookies;
    }

    /**
     * Replaces the whole stored set with the given cookies and leaves the files alone. An empty
     * list still stores a non-empty JSON string.
     */
    public void write(List<Cookie> cookies) {
        ArrayList<UserCookies> userCookies = new ArrayList<>();
        for (Cookie cookie : cookies) {
            UserCookies userCookie = new UserCookies();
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
        UserCookiesData cookiesData = new UserCookiesData();
        cookiesData.setData(userCookies);
        saveToSp(new Gson().toJson(cookiesData));
    }

    /**
     * Deletes both files and empties the preference, so the next getCookies finds nothing and
     * returns an empty list.
     */
    public void clearCookies() {
        File file = getFile();
        if (file.exists()) {
            file.delete();
        }
        file = getNewFile();
        file.delete();
        saveToSp("");
    }

    /**
     * The JSON shape is {"data":[...]}, with each element a UserCookies record.
     */
    private class UserCookiesData {

        private ArrayList<UserCookies> data;

        public ArrayList<UserCookies> getData() {
            return data;
        }

        public void setData(ArrayList<UserCookies> data) {
            this.data = data;
        }
    }


    private class UserInfoCookiesData {

        private ArrayList<UserInfoCookies> data;

        public ArrayList<UserInfoCookies> getData() {
            return data;
        }

        public void setData(ArrayList<UserInfoCookies> data) {
            this.data = data;
        }
    }

    private String getOldCookiesPath() {
        return PathUtil.getInstance().getBasePath() + File.separator + "cookies/";
    }

    /**
     * Old location: the file named by ApiInterface.encodeName("cookies") inside the cookies folder
     * under the base path.
     */
    private File getFile() {
        String path = getOldCookiesPath();
        String fileName = ApiInterface.encodeName("cookies");
        return new File(path + fileName);
    }

    /**
     * Uses the same encoded name as UserInfoCookies.getFile, placed by PathUtil.getPath with a
     * different first argument.
     */
    private File getNewFile() {
        String fileName = ApiInterface.encodeName("cookies");
        return new File(PathUtil.getInstance().getPath(9, fileName));
    }

    private void saveToSp(String cookiesJson) {
        SPUtils spUtils = new SPUtils(MyApplication.getInstance().getAppContext());
        spUtils.putString("cookies" , cookiesJson);
    }

    private String getCookiesJson(){
        SPUtils spUtils = new SPUtils(MyApplication.getInstance().getAppContext());
        return spUtils.getString("cookies" , "");
    }

    /**
     * Per-cookie record fields, left unset on the singleton. Gson stores them under these names,
     * so renaming one stops stored JSON from mapping back to it.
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
