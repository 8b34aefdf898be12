/*
 * Binding form contract with text and visibility setters, style toggles for the password, email
 * and phone fields, an input reader by resource id, and the code TimerButton.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.ui.view.TimerButton;

public interface BindPhoneView  extends IView {
        void setText(int layout, String tips);
        /**
         * Takes the visibility first and the id second.
         */
        void setVisiblity(int visibility,int id);

        void setPasswordStyle(boolean b);

        void setEmailEnableStyle(boolean b);

        void setPhoneStyle(boolean b);
        String  getEditText(int resId);
        void  setPhoneEnableStyle(boolean b);
        TimerButton getCodeTimerButton();
}
