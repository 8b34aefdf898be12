/*
 * Shows and hides a loading dialog and shows a toast string.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;

public interface FeedbackView extends IView{

    void showLoadingDialog();
    void hideLoadingDialog();
    void showToast(String text);
}
