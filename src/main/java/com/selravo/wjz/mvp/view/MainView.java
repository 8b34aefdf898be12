/*
 * The main screen is driven through this contract. It shows global, target and plain dialogs keyed
 * by a tag and resource ids, plus an items dialog, a share dialog and a custom-view dialog. It
 * also places a guide over a view region given by x, y, width and height, and loads images into a
 * view by id. Finally it applies theme colors and toggles flags for voice, screen off and blocked
 * operations.
 */
package com.selravo.wjz.mvp.view;

import android.support.annotation.ColorInt;
import android.view.View;

import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.ui.view.dialog.CustomPositionDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public interface MainView  extends IView {

    void  setVoiceView(boolean isDown);
    void  screenOff();
    void  showGlobalDialog(int dialogtag,String  type, int resTitle, int resTip, CustomPositionDialog.OnPositiveClickListener listener);
    void  showTargetDialog(int dialog_tag, String type, int resTitle, int resTip, CustomPositionDialog.OnPositiveClickListener listener);
    /**
     * Overload taking a resOk id instead of an OnPositiveClickListener; the type of the last
     * argument picks which one runs.
     */
    void  showTargetDialog(int dialog_tag, String type, int resTitle, int resTip, int resOk);
    void toCheckGesture();
    void setVisibility(int resId,int flag);
    void showDialog(int dialog_tag, String type, int resTitle, int resTip, int resOk);
    void themeUIChange(@ColorInt int primaryColor, @ColorInt int accentColor);
    void showItemsDialog(String title, String[] items, int flag);
    CustomPositionDialog getDialog();
    void  puppleVisible(long id,int flag);
    void showGuide(View view, int x, int y, int width, int height, String str_lab_name);
    void  loadImage(int resId, String url, DisplayImageOptions options);
    void showShareDialog(String url);

    void showLoadingView(boolean hashluckyAddress);
    void setForbiddenOpEvent(boolean b);
    void  showCustomViewDialog(View view, int i, boolean b, float v);
    void setText(int resId,String des);
}
