/*
 * User-session hooks that UserInfoUtilDataManager forwards each of its calls to.
 */
package com.selravo.wjz.basiclib.api.dataface;

public interface UserInfoUtilDataListener {
    boolean getJudgeNeedGustrue();

    void setIsLockScreen(boolean isLockScreen);

    void login();

    boolean ifLogin();

    int getUserExitWithoutTokenValue();

    long getUid();
}
