/*
 * Search contract exposing the min and max amounts as strings, a reset for them, a stroke
 * background setter, and toast output.
 */
package com.selravo.wjz.mvp.view;

import android.view.View;

import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.mvp.IView;

public interface BillSearchView extends IView {
    public void setRoundBackgroundStroke(View view, int edittext_underline_default_color);
    public Base getThisActivity();
    public void resetAmount();
    public String getMaxAmount();
    public String getMinAmount();
    public void showToast(String toast);
}
