/*
 * Keeps one RecyclerView in step with a MineSystemVM by handing its items list, item binder, click
 * handler and enable_item_changed flag to RecyclerView binding adapters. Only enable_item_changed
 * (bit 0x1) and items (0x2) are observed; setViewModel sets 0x4 and invalidateAll sets 0x8.
 * itemClickHandler and itemBinder are plain reads under mask 0xc. They are re-applied only when
 * the view model is set or all bindings are invalidated, not when those fields change inside the
 * same view model.
 */
package com.selravo.usercenter.databinding;

import com.selravo.usercenter.data.viewmodel.MineSystemChildVM;

public class UsercenterItemSystemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.support.v7.widget.RecyclerView recyclerView;
    // variables
    private com.selravo.usercenter.data.viewmodel.MineSystemVM viewModel;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public UsercenterItemSystemBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Two observer slots: 0 for enable_item_changed and 1 for items.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[0];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in all three masks (0xd, 0xc, 0xe), so one pass applies everything.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 10 is accepted; anything else returns false.
        if (10 == variableId) {
            setViewModel((com.selravo.usercenter.data.viewmodel.MineSystemVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.selravo.usercenter.data.viewmodel.MineSystemVM viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x4 is in all three masks too, so a new or null view model re-applies the handler,
            // binder, flag and list.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEnableItemChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeItems((android.databinding.ObservableArrayList<MineSystemChildVM>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnableItemChanged(android.databinding.ObservableBoolean viewModelEnableItemChanged, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Marks 0x2 only for fieldId 0, so the next pass hands the list to setUsercenterItems again;
     * other ids are ignored and return false.
     */
    private boolean onChangeItems(android.databinding.ObservableArrayList<MineSystemChildVM> viewModelItems, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableArrayList<MineSystemChildVM> viewModelItems = null;
        com.selravo.usercenter.data.viewmodel.MineSystemVM viewModel = this.viewModel;
        com.selravo.wjz.budget.adapter.ClickHandler viewModelItemClickHandler = null;
        boolean viewModelEnableItemChangedGet = false;
        com.selravo.wjz.budget.adapter.binder.ItemBinder viewModelItemBinder = null;
        android.databinding.ObservableBoolean viewModelEnableItemChanged = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is the two refresh bits plus 0x1. Without a view model or field the flag stays
            // false, and false is still applied.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.enable_item_changed
                        viewModelEnableItemChanged = viewModel.enable_item_changed;
                    }
                    updateRegistration(0, viewModelEnableItemChanged);


                    if (viewModelEnableItemChanged != null) {
                        // read viewModel.enable_item_changed.get()
                        viewModelEnableItemChangedGet = viewModelEnableItemChanged.get();
                    }
            }
            // Mask 0xc has no field bit, so assigning new itemClickHandler or itemBinder objects
            // on the current view model has no effect until setViewModel or invalidateAll.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.itemClickHandler
                        viewModelItemClickHandler = viewModel.itemClickHandler;
                        // read viewModel.itemBinder
                        viewModelItemBinder = viewModel.itemBinder;
                    }
            }
            // The list is registered for changes and passed on as the object itself, not read with
            // get; it is null when there is no view model.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.items
                        viewModelItems = viewModel.items;
                    }
                    updateRegistration(1, viewModelItems);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            // On a full pass all three blocks run in this order: click handler and binder first,
            // then the enable flag, then the items.
            com.selravo.usercenter.databinding.RecyclerViewBindingAdapters.setClickHandler(this.recyclerView, viewModelItemClickHandler);
            com.selravo.usercenter.databinding.RecyclerViewBindingAdapters.setItemViewBinder(this.recyclerView, viewModelItemBinder);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            com.selravo.usercenter.databinding.RecyclerViewBindingAdapters.setEnableItemChanged(this.recyclerView, viewModelEnableItemChangedGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            com.selravo.usercenter.databinding.RecyclerViewBindingAdapters.setUsercenterItems(this.recyclerView, viewModelItems);
        }
    }
    /**
     * Builds a binding over an already inflated view whose tag equals
     * layout/usercenter_item_system_0. Any other tag, including none, throws a RuntimeException
     * naming the tag.
     */
    public static UsercenterItemSystemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/usercenter_item_system_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
        return new UsercenterItemSystemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.enable_item_changed
        flag 1 (0x2L): viewModel.items
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
