/*
 * A presenter uses this contract to set text and visibility by resource id, show the binding
 * views, refresh binding details from a UserPassport, and finish the screen.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.mvp.IView;

public interface AccountSettingView extends IView {
        void setText(int resId, String str);
        void showDialog(int styleId, int resTitle, int resTip, int resPositive, int resNegative);
        void showEmailView(String str);
        void showPhoneView(String str);
        void showQQView();
        void showWeiXinView();
        void refreshBindInfo(UserPassport up);
        void setVisibility(int resId, int visiblity);
        void finishActivity();
}
