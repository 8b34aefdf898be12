package com.selravo.wjz.home.base;

import com.selravo.wjz.budget.vm.BaseViewModel;

/**
 * 所有传送到卡片的VM都必须继承这个BaseCardVM，基于 {@link BaseViewModel }
 */
public abstract class BaseCardVM<DATA> extends BaseViewModel<DATA> {

    /**
     * Binds the card's current data again, which redraws the card.
     */
    public void applyCardData(DATA data) {
        setModel(data);
    }

}
