/*
 * Covers showing and hiding a loading state, finishing the activity, and showing a prompt string.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.IView;

public interface EditBankCardView extends IView {

    void showLoading(boolean loadingCard);

    void hideLoading(boolean loadingCard);
    void finishActivity();
    void showPrompt(String str);
}
