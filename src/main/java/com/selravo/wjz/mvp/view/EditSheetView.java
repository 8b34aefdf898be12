/*
 * Shows a month-start choice dialog over a string array with a preselected index, and applies
 * primary and accent colors.
 */
package com.selravo.wjz.mvp.view;

import android.support.annotation.ColorInt;

import com.selravo.wjz.mvp.IView;

public interface EditSheetView  extends IView {
    public void showBeginOfMonthDialog(String[] data, int selectPosition);
    public void themeUIChange(@ColorInt int primaryColor, @ColorInt int accentColor);
}
