/*
 * Single-method listener that delivers a UserInfoBack result to its caller.
 */
package com.selravo.wjz.componentservice.usercenter.callback;

import com.selravo.wjz.componentservice.usercenter.data.UserInfoBack;

public interface UserInfoCallback {
    void onGetUserInfo(UserInfoBack userInfo);
}
