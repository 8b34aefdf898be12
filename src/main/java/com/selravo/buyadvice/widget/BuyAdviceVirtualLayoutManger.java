package com.selravo.buyadvice.widget;

import android.content.Context;

import com.alibaba.android.vlayout.VirtualLayoutManager;

/**
 * Vertical virtual layout manager of the advice page; each module's layout helper places its
 * rows.
 */
public class BuyAdviceVirtualLayoutManger extends VirtualLayoutManager {

    public BuyAdviceVirtualLayoutManger(Context context) {
        super(context);
    }
}
