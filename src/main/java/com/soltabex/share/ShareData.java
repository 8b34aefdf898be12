/*
 * Serializable holder for one share's title, description, URL, image path and optional
 * mini-program data. The String getters never return null: an unset field reads as empty text, so
 * callers such as the SMS body can concatenate them directly. Only getMiniExtraData can return
 * null.
 */
package com.soltabex.share;

import com.lanrovan.android.SDKManager.compiler.annotation.Public;

import java.io.Serializable;

@Public(sdkName = "shareSDK")
public class ShareData implements Serializable{
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 2L;

    private String mTitle;          // 标题
    private String mDescription;    // 内容
    private String mUrl;            // 分享的URL
    private String mImagePath;      // 图片路径
    private MiniExtraData mMiniExtraData;  // 小程序额外参数

    public ShareData() {}

    /**
     * The first argument fills the description and the title stays unset, so getTitle returns
     * empty text.
     */
    public ShareData(String content, String url, String imagePath) {
        this.mDescription = content;
        this.mUrl = url;
        this.mImagePath = imagePath;
    }

    public ShareData(String description, String title, String url, String imagePath) {
        this.mDescription = description;
        this.mTitle = title;
        this.mUrl = url;
        this.mImagePath = imagePath;
    }

    /**
     * 加入小程序数据
     */
    public ShareData(String description, String title, String url, String imagePath, MiniExtraData miniProgramData) {
        this.mDescription = description;
        this.mTitle = title;
        this.mUrl = url;
        this.mImagePath = imagePath;
        this.mMiniExtraData = miniProgramData;
    }

    public String getTitle() {
        return mTitle == null ? "" : mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getImagePath() {
        return mImagePath == null ? "" : mImagePath;
    }

    /**
     * Writes the same field as setImagePath.
     */
    @Deprecated
    public void setLocalImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public String getDescription() {
        return mDescription == null ? "" : mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getUrl() {
        return mUrl == null ? "" : mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setMiniExtraData(MiniExtraData miniExtraData) {
        this.mMiniExtraData = miniExtraData;
    }

    public MiniExtraData getMiniExtraData() {
        return mMiniExtraData;
    }
}
