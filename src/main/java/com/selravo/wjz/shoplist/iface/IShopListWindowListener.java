/*
 * Callbacks a shop-list window implements to be told to scroll, refresh its data, show loading or
 * network-error states, show a toast, clear input, or open the hand-account screen with a
 * RespText2Bill.
 */
package com.selravo.wjz.shoplist.iface;

import com.selravo.wjz.model.api.response.RespText2Bill;

public interface IShopListWindowListener {
    void scrollToPosition(int position);

    void notifyDataChanged();

    void notifyDataChanedWhenSave();

    void setLoading();

    void setEnd();

    void netError(boolean isFirstPage, boolean hasData);

    void showToast(String message);

    void startLoading();

    void stopLoading();

    void clearInput();

    void toHandAccountActivity(RespText2Bill bill);
}
