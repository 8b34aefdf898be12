/*
 * A presenter uses this contract for text and visibility by id, a date picker, loading indicators,
 * a positioned guide, a reload call, and access to the hosting Activity.
 */
package com.selravo.wjz.mvp.view;

import android.app.Activity;

import com.selravo.wjz.mvp.IView;

public interface WebViewView extends IView{
    void setText(int resId, String str);
    void setVisibility(int resId, int visible);
    void showGoneDateView(int resId, int labtypeSelect_gone);
    void showDatePickDialog();
    void showLoadingView(boolean isLoading);
    void showGuide(int type, int x, int y, int width, String label);
    void hideLoadingView(boolean isLoading);
    void reload();
    Activity getActivity();
}
