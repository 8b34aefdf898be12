package com.selravo.buyadvice.mvp.iface;

import com.selravo.buyadvice.data.viewmodel.BaseChildItemVM;

/**
 * Receives clicks on child items of the list.
 */
public interface IChildItemClickListener {

    /**
     * handle child item click action
     *
     * @param baseChildItemVM {@link BaseChildItemVM}
     */
    void onChildClick(BaseChildItemVM baseChildItemVM);
}
