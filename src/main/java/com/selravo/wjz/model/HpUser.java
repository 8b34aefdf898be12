/*
 * Bundles a user's profile, passport and list of third-party login records into one model with a
 * setter for each, plus a begin_of_month value that has a getter but no setter here.
 */
package com.selravo.wjz.model;

import com.selravo.wjz.model.api.HpBaseModel;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.UserOauth;
import com.selravo.wjz.model.api.UserPassport;

import java.util.List;

/**
 * Extends the raw HpBaseModel, so its inherited assignment returns null.
 */
public class HpUser extends HpBaseModel {
    int begin_of_month;//日切日期
    UserInfo user;
    List<UserOauth> userOauth;
    UserPassport userPassport;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public List<UserOauth> getUserOauth() {
        return userOauth;
    }

    public void setUserOauth(List<UserOauth> userOauth) {
        this.userOauth = userOauth;
    }

    public UserPassport getUserPassport() {
        return userPassport;
    }

    public void setUserPassport(UserPassport userPassport) {
        this.userPassport = userPassport;
    }

    public int getBegin_of_month() {
        return begin_of_month;
    }
}
