/*
 * Singleton that routes login state, uid, the lock-screen flag and the Gustrue check to the
 * registered UserInfoUtilDataListener. Each method checks for a listener first. Without one,
 * setIsLockScreen and login do nothing, boolean queries return false, getUid returns 0 and
 * getUserExitWithoutTokenValue returns 2.
 */
package com.selravo.wjz.basiclib.api.datamanger;

import com.selravo.wjz.basiclib.api.dataface.UserInfoUtilDataListener;

public class UserInfoUtilDataManager {

    private static UserInfoUtilDataManager instance;
    /**
     * Package-private, so classes in the same package can swap it without going through
     * setListener.
     */
    UserInfoUtilDataListener listener;

    public static UserInfoUtilDataManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoUtilDataManager.class) {
                if (instance == null) {
                    instance = new UserInfoUtilDataManager();
                }
            }
        }
        return instance;
    }

    public void setListener(UserInfoUtilDataListener listener) {
        this.listener = listener;
    }

    public boolean getJudgeNeedGustrue() {
        return listener == null ? false : listener.getJudgeNeedGustrue();
    }

    public void setIsLockScreen(boolean mLockScreen) {
        if (listener != null) {
            listener.setIsLockScreen(mLockScreen);
        }
    }

    /**
     * Returns nothing, so callers cannot tell whether a listener was present and login actually
     * ran.
     */
    public void login() {
        if (listener != null) {
            listener.login();
        }
    }

    public boolean ifLogin() {
        return listener == null ? false : listener.ifLogin();
    }

    public int getUserExitWithoutTokenValue() {
        return listener == null ? 2 : listener.getUserExitWithoutTokenValue();
    }

    public long getUid() {
        return listener == null ? 0 : listener.getUid();
    }
}
