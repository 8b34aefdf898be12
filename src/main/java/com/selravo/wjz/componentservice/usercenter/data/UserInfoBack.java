/*
 * Serializable pair of strings, nickName and mobile, that UserInfoCallback.onGetUserInfo delivers.
 * Both stay null until their setters run.
 */
package com.selravo.wjz.componentservice.usercenter.data;

import java.io.Serializable;

/**
 * 个人中心展示的用户昵称与头像地址（mobile）
 */
public class UserInfoBack implements Serializable {

    private String nickName;
    private String mobile;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
