/*
 * Carries the mini-program details (type, user name, path and image path), serialized by Gson
 * under the program-prefixed JSON names. isLegal requires only a non-empty user name, and
 * getIntType turns the string type into a number.
 */
package com.soltabex.share;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MiniExtraData implements Serializable {

    @SerializedName("programType")
    public String miniProgramType = "0";
    @SerializedName("programUsername")
    public String userName;
    @SerializedName("programPath")
    public String path;
    @SerializedName("programImagePath")
    public String programImagePath;

    public MiniExtraData(String type, String username, String path, String programImage){
        this.miniProgramType = type;
        this.userName = username;
        this.path = path;
        this.programImagePath = programImage;
    }

    public static boolean isLegal(MiniExtraData data) {
        return data != null && !TextUtils.isEmpty(data.userName);
    }

    public static Integer getIntType(String typeStr) {
        int intType = 0;
        try {
            // Any failure, including a null or "abc" input, is logged and gives 0. A type of 0
            // therefore can also mean the text could not be parsed.
            intType = Integer.parseInt(typeStr);
        } catch (Exception e) {
            Log.e(MiniExtraData.class.getSimpleName(), "type 解析出错");
        }
        return intType;
    }
}
