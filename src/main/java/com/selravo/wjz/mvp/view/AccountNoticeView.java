/*
 * Lets a presenter set text and visibility on views chosen by resource id.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;

public interface AccountNoticeView extends IView {
    void setText(int resId, String text);
    void setVisibility(int resId, int visibility);
}
