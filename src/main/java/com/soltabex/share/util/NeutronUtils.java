/*
 * Converts sharing data to and from org.json objects so it can pass between components as the JSON
 * text inside Neutron Params. Share content, platform credentials and bare platform types each
 * have an encoder and a decoder. Platforms are stored as a fixed string tag under
 * KEY_AUTH_INFO_TYPE, and the four switch statements below must map the same tags both ways. The
 * class keeps no state. JSON errors are printed and never thrown, and decoders replace absent
 * values with empty strings or null.
 */
package com.soltabex.share.util;

import com.lanrovan.android.neutron.router.Params;
import com.soltabex.share.AuthType;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.ShareData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过Neutron组件传递分享参数，此类将各个分享参数转换成相应的json对象方便各个组件之间传递
 */

public class NeutronUtils {
    public static final String KEY_AUTH_TYPE_LIST = "KEY_AUTH_TYPE_LIST";
    public static final String KEY_AUTH_INFO_LIST = "KEY_AUTH_INFO_LIST";
    public static final String KEY_AUTH_INFO = "KEY_AUTH_INFO";
    /**
     * Each encoded auth object carries its platform tag under this key, and the VALUE_ constants
     * below are the only tags the decoders recognise. Matching is exact, so renaming a value stops
     * older JSON from decoding to that platform.
     */
    public static final String KEY_AUTH_INFO_TYPE = "KEY_AUTH_INFO_TYPE";
    public static final String VALUE_AUTH_INFO_TYPE_SINA_WEIBO = "VALUE_AUTH_INFO_TYPE_SINA_WEIBO";
    public static final String VALUE_AUTH_INFO_TYPE_QQ = "VALUE_AUTH_INFO_TYPE_QQ";
    public static final String VALUE_AUTH_INFO_TYPE_QQ_ZONE = "VALUE_AUTH_INFO_TYPE_QQ_ZONE";
    public static final String VALUE_AUTH_INFO_TYPE_WE_CHAT = "VALUE_AUTH_INFO_TYPE_WE_CHAT";
    public static final String VALUE_AUTH_INFO_TYPE_WE_CHAT_CIRCLE = "VALUE_AUTH_INFO_TYPE_WE_CHAT_CIRCLE";

    /**
     * Parses the JSON text carried by the params. Malformed text is printed and replaced by an
     * empty object, so the decoders then see every key as missing and fall back to their defaults.
     */
    public static JSONObject getJSONObject(Params params) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(params.getJson());
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    public static final String KEY_AUTH_INFO_APP_KEY = "KEY_AUTH_INFO_APP_KEY";
    public static final String KEY_AUTH_INFO_APP_SECRET = "KEY_AUTH_INFO_APP_SECRET";
    public static final String KEY_AUTH_INFO_REDIRECT_URL = "KEY_AUTH_INFO_REDIRECT_URL";

    public static final String KEY_SHARE_DATA = "KEY_SHARE_DATA";
    public static final String KEY_SHARE_DATA_DESC = "KEY_SHARE_DATA_DESC";
    public static final String KEY_SHARE_DATA_TITLE = "KEY_SHARE_DATA_TITLE";
    public static final String KEY_SHARE_DATA_URL = "KEY_SHARE_DATA_URL";
    public static final String KEY_SHARE_DATA_IMAGE = "KEY_SHARE_DATA_IMAGE";

    /**
     * Writes the four share fields under their own keys. With org.json, putting a null value
     * removes the key, so a null title is simply absent and comes back as "" from
     * getShareDataFromJson.
     */
    public static JSONObject shareData2JSONObject(ShareData shareData) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_SHARE_DATA_DESC, shareData.getDescription());
            jsonObject.put(KEY_SHARE_DATA_TITLE, shareData.getTitle());
            jsonObject.put(KEY_SHARE_DATA_URL, shareData.getUrl());
            jsonObject.put(KEY_SHARE_DATA_IMAGE, shareData.getImagePath());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A null object gives a ShareData made of four empty strings, and any missing key becomes "".
     * The values go to the constructor in the same order the fields are read here.
     */
    public static ShareData getShareDataFromJson(JSONObject jsonObject) {
        ShareData shareData;
        if (jsonObject == null) {
            shareData = new ShareData("", "", "", "");
        } else {
            shareData = new ShareData(jsonObject.optString(KEY_SHARE_DATA_DESC, ""),
                    jsonObject.optString(KEY_SHARE_DATA_TITLE, ""),
                    jsonObject.optString(KEY_SHARE_DATA_URL, ""),
                    jsonObject.optString(KEY_SHARE_DATA_IMAGE, ""));
        }
        return shareData;
    }


    /**
     * Encodes each element in list order through authInfo2JSONObject. The list itself must not be
     * null, because the for-each loop dereferences it.
     */
    public static JSONArray authInfo2JSONArray(ArrayList<IAuthInfo> authInfos) {
        JSONArray jsonArray = new JSONArray();
        for (IAuthInfo authInfo : authInfos) {
            jsonArray.put(authInfo2JSONObject(authInfo));
        }
        return jsonArray;
    }

    /**
     * Writes the platform tag and the three credential strings. getType() must not be null, since
     * switching on a null enum throws NullPointerException, and only JSONException is caught. A
     * constant not listed here gets no tag, so the array decoder later drops that entry.
     */
    public static JSONObject authInfo2JSONObject(IAuthInfo authInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            switch (authInfo.getType()) {
                case TYPE_SINA_WEIBO:
                    jsonObject.put(KEY_AUTH_INFO_TYPE, VALUE_AUTH_INFO_TYPE_SINA_WEIBO);
                    break;
                case TYPE_QQ:
                    jsonObject.put(KEY_AUTH_INFO_TYPE, VALUE_AUTH_INFO_TYPE_QQ);
                    break;
                case TYPE_QQ_ZONE:
                    jsonObject.put(KEY_AUTH_INFO_TYPE, VALUE_AUTH_INFO_TYPE_QQ_ZONE);
                    break;
                case TYPE_WEIXIN:
                    jsonObject.put(KEY_AUTH_INFO_TYPE, VALUE_AUTH_INFO_TYPE_WE_CHAT);
                    break;
                case TYPE_WEIXIN_CIRCLE:
                    jsonObject.put(KEY_AUTH_INFO_TYPE, VALUE_AUTH_INFO_TYPE_WE_CHAT_CIRCLE);
                    break;
            }
            // Null credentials leave their key out, and decoding turns them into "".
            jsonObject.put(KEY_AUTH_INFO_APP_KEY, authInfo.getAppKey());
            jsonObject.put(KEY_AUTH_INFO_APP_SECRET, authInfo.getAppSecret());
            jsonObject.put(KEY_AUTH_INFO_REDIRECT_URL, authInfo.getRedirectUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Same tag mapping as authInfo2JSONObject, but the object holds only the tag and no
     * credentials.
     */
    public static JSONObject authType2JSONObject(AuthType authType) {
        JSONObject jsonObject = new JSONObject();
        try {
            switch (authType) {
                case TYPE_SINA_WEIBO:
                    jsonObject.put(KEY_AUTH_INFO_TYPE, VALUE_AUTH_INFO_TYPE_SINA_WEIBO);
                    break;
                case TYPE_QQ:
                    jsonObject.put(KEY_AUTH_INFO_TYPE, VALUE_AUTH_INFO_TYPE_QQ);
                    break;
                case TYPE_QQ_ZONE:
                    jsonObject.put(KEY_AUTH_INFO_TYPE, VALUE_AUTH_INFO_TYPE_QQ_ZONE);
                    break;
                case TYPE_WEIXIN:
                    jsonObject.put(KEY_AUTH_INFO_TYPE, VALUE_AUTH_INFO_TYPE_WE_CHAT);
                    break;
                case TYPE_WEIXIN_CIRCLE:
                    jsonObject.put(KEY_AUTH_INFO_TYPE, VALUE_AUTH_INFO_TYPE_WE_CHAT_CIRCLE);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Encodes the list in order, one tag-only object per element. A null list is not accepted.
     */
    public static JSONArray authType2JSONArray(ArrayList<AuthType> authTypes) {
        JSONArray jsonArray = new JSONArray();
        for (AuthType authType : authTypes) {
            jsonArray.put(authType2JSONObject(authType));
        }
        return jsonArray;
    }

    /**
     * A null array yields an empty list. Entries that are not JSON objects are skipped, because
     * optJSONObject returns null for them. Entries with an unknown or missing tag are dropped. For
     * example, [{tag WE_CHAT}, "x", {tag "other"}] yields one element. Each kept entry is decoded
     * once for the check and again for the instance that is stored.
     */
    public static ArrayList<IAuthInfo> getAuthInfoFromJson(JSONArray jsonArray) {
        ArrayList<IAuthInfo> authInfos = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null && getAuthInfoFromJson(jsonObject).getType() != null) {
                    authInfos.add(getAuthInfoFromJson(jsonObject));
                }
            }
        }
        return authInfos;
    }

    /**
     * Unlike the auth-info reader, a null array returns null rather than an empty list, so callers
     * must check for null. Otherwise it works the same way: non-object entries and unrecognised
     * tags are skipped.
     */
    public static ArrayList<AuthType> getAuthTypeFromJson(JSONArray jsonArray) {
        ArrayList<AuthType> authTypes = null;
        if (jsonArray != null) {
            authTypes = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        AuthType authType = getAuthTypeFromJson(jsonObject);
                        if (authType != null) {
                            authTypes.add(authType);
                        }
                    }
                }
            }
        }
        return authTypes;
    }

    /**
     * The object must be non-null, because optString is called on it directly. An unknown or
     * missing tag leaves the type null, and absent credentials become "".
     */
    public static IAuthInfo getAuthInfoFromJson(JSONObject jsonObject) {
        String type = jsonObject.optString(KEY_AUTH_INFO_TYPE, "");
        AuthType authType = null;
        switch (type) {
            case VALUE_AUTH_INFO_TYPE_WE_CHAT:
                authType = AuthType.TYPE_WEIXIN;
                break;
            case VALUE_AUTH_INFO_TYPE_WE_CHAT_CIRCLE:
                authType = AuthType.TYPE_WEIXIN_CIRCLE;
                break;
            case VALUE_AUTH_INFO_TYPE_QQ:
                authType = AuthType.TYPE_QQ;
                break;
            case VALUE_AUTH_INFO_TYPE_SINA_WEIBO:
                authType = AuthType.TYPE_SINA_WEIBO;
                break;
            case VALUE_AUTH_INFO_TYPE_QQ_ZONE:
                authType = AuthType.TYPE_QQ_ZONE;
                break;
        }
        // authType is reassigned in the switch, so it is copied into a final local that the
        // anonymous class can capture.
        final AuthType finalAuthType = authType;
        final String appKey = jsonObject.optString(KEY_AUTH_INFO_APP_KEY, "");
        final String appSecret = jsonObject.optString(KEY_AUTH_INFO_APP_SECRET, "");
        final String redirectUrl = jsonObject.optString(KEY_AUTH_INFO_REDIRECT_URL, "");
        // Returns a fixed snapshot. The getters return values read at decode time, so later edits
        // to the JSON object do not reach it.
        return new IAuthInfo() {
            @Override
            public AuthType getType() {
                return finalAuthType;
            }

            @Override
            public String getAppKey() {
                return appKey;
            }

            @Override
            public String getAppSecret() {
                return appSecret;
            }

            @Override
            public String getRedirectUrl() {
                return redirectUrl;
            }
        };
    }

    /**
     * Uses the same tag mapping as the object decoder above but returns only the type. It returns
     * null for a missing or unrecognised tag, which the array reader filters out. Adding a
     * platform means updating this switch, the one above and both encoder switches together.
     */
    public static AuthType getAuthTypeFromJson(JSONObject jsonObject) {
        String type = jsonObject.optString(KEY_AUTH_INFO_TYPE, "");
        AuthType authType = null;
        switch (type) {
            case VALUE_AUTH_INFO_TYPE_WE_CHAT:
                authType = AuthType.TYPE_WEIXIN;
                break;
            case VALUE_AUTH_INFO_TYPE_WE_CHAT_CIRCLE:
                authType = AuthType.TYPE_WEIXIN_CIRCLE;
                break;
            case VALUE_AUTH_INFO_TYPE_QQ:
                authType = AuthType.TYPE_QQ;
                break;
            case VALUE_AUTH_INFO_TYPE_SINA_WEIBO:
                authType = AuthType.TYPE_SINA_WEIBO;
                break;
            case VALUE_AUTH_INFO_TYPE_QQ_ZONE:
                authType = AuthType.TYPE_QQ_ZONE;
                break;
        }
        return authType;
    }

}
