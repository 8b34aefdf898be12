/*
 * Horizontal row that keeps an IBuyAdviceWindowListener set by attachBuyAdviceWindow; subclasses
 * such as CatalogVM send their child clicks to it.
 */
package com.selravo.buyadvice.data.viewmodel;

import com.selravo.buyadvice.mvp.iface.IBuyAdviceWindowListener;

/**
 * Description: 支持打开弹窗的单元格(点击Item需要弹出窗口)
 */
public abstract class BaseWindowClickItemVM<Model> extends BaseHorizontalItemVM<Model> {

    protected IBuyAdviceWindowListener windowListener;

    public void attachBuyAdviceWindow(IBuyAdviceWindowListener windowListener) {
        this.windowListener = windowListener;
    }
}
