/*
 * Gson model of the share JSON passed over Neutron routes, with its JSON keys set by
 * @SerializedName. ShareController serialises it for the BBS2 route, and ShareSdkNeutronService
 * parses incoming shares into it. Its getters return stored values as-is, possibly null. The
 * static helpers convert between AuthType and the integer channel codes 1 to 5 used in the
 * channels array.
 */
package com.soltabex.share;

import com.google.gson.annotations.SerializedName;
import com.lanrovan.android.SDKManager.compiler.annotation.Public;

import java.util.ArrayList;

@Public(sdkName = "shareSDK")
public class ShareJsonData {

    @SerializedName("description")
    private String mDescription;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("image")
    private String mImage;

    @SerializedName("miniProgram")
    private MiniExtraData mMiniExtraData;

    /**
     * Holds codes produced by type2Int; null means the JSON carried no channels.
     */
    @SerializedName("channels")
    private ArrayList<Integer> mChannelList;

    public ShareJsonData() {
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getImage() {
        return mImage;
    }

    public void setMiniExtraData(MiniExtraData miniExtraData) {
        this.mMiniExtraData = miniExtraData;
    }

    public MiniExtraData getMiniExtraData() {
        return mMiniExtraData;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public ArrayList<Integer> getChannelList() {
        return mChannelList;
    }

    public void setChannelList(ArrayList<Integer> channelList) {
        this.mChannelList = channelList;
    }

    /**
     * Inverse of type2Int. Any code other than 1 to 5, such as 0, gives null.
     */
    public static AuthType int2Type(int authInt) {
        AuthType authType = null;
        switch (authInt) {
            case 1:
                authType = AuthType.TYPE_WEIXIN; break;
            case 2:
                authType = AuthType.TYPE_WEIXIN_CIRCLE; break;
            case 3:
                authType = AuthType.TYPE_SINA_WEIBO; break;
            case 4:
                authType = AuthType.TYPE_QQ; break;
            case 5:
                authType = AuthType.TYPE_QQ_ZONE; break;
            default:
                break;
        }
        return authType;
    }

    /**
     * Null, or any AuthType not listed here, maps to 0, which int2Type turns back into null.
     * Listed types round-trip; for example, TYPE_QQ_ZONE becomes 5 and then TYPE_QQ_ZONE again.
     */
    public static int type2Int(AuthType authType) {
        int authInt = 0;
        if (authType != null) {
            switch (authType) {
                case TYPE_WEIXIN:
                    authInt = 1; break;
                case TYPE_WEIXIN_CIRCLE:
                    authInt = 2; break;
                case TYPE_SINA_WEIBO:
                    authInt = 3;break;
                case TYPE_QQ:
                    authInt = 4;  break;
                case TYPE_QQ_ZONE:
                    authInt = 5; break;
                default:
                    break;
            }
        }
        return authInt;
    }
}
