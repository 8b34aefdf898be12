package com.selravo.wjz.model.api;

/**
 * A third-party account bound to the user.
 */
public class UserOauth extends BaseModel {
    private String oauth;
    private String openid;
    private String unionid;
    private String nickName;

    public String getOauth() {
        return oauth;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
