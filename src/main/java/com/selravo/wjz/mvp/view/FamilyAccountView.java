/*
 * Covers visibility by id, a long-click handler given a VUserSheetShare, a dialog call with button
 * resources, and primary and accent color changes.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.model.view.VUserSheetShare;
import com.selravo.wjz.mvp.IView;

public interface FamilyAccountView extends IView{

    void setVisibility(int flag,int resId);
    void onLongClickHandle(VUserSheetShare vUserSheetShare);
    void showDialog(int flags, String context, int positive, int Navtive, int buttons);
    void themeChange(int primaryColor,int accentColor);
}
