package com.selravo.wjz.budget.adapter.binder;

import android.databinding.ViewDataBinding;

/**
 * <P>description:含泛型ViewDataBinding以及ViewModel的ItemBinder接口</P>
 */

public interface ItemBinder<ViewModel, T extends ViewDataBinding>
{

    /**
     * Returns the layout resource to inflate for the given item model.
     */
    int getLayoutRes(ViewModel model);

    int getBindingVariable(ViewModel model);

    void attachViewModel(T binding, ViewModel model);

    /**
     * Called once for each newly created row binding, before it is bound.
     */
    default void onCreateViewHolder(int viewType, T binding) {
    }
}
