/*
 * Binds the user center fragment's RecyclerView to a UserCenterViewModel by calling the
 * RecyclerViewBindingAdapters methods from executeBindings. Dirty bits record what changed, and
 * each group of adapter calls runs only when a bit it depends on is set. So a list change touches
 * only the items, and a flag toggle touches only the flag. Two observable slots track the view
 * model's enable_item_changed flag (slot 0) and dataList (slot 1). The click handler and item
 * binder are read plainly and are re-applied only with a new view model or a full rebind.
 */
package com.selravo.usercenter.databinding;

public class UsercenterFragmentUsercenterBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final android.widget.FrameLayout mboundView0;
    public final android.support.v7.widget.RecyclerView rvMain;
    private com.selravo.usercenter.data.viewmodel.UserCenterViewModel viewModel;
    // 0x1: viewModel.enable_item_changed, 0x2: viewModel.dataList, 0x4: viewModel, 0x8: rebind everything
    private long mDirtyFlags = -1;

    public UsercenterFragmentUsercenterBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Two observable slots, and two views: the root FrameLayout and the RecyclerView.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvMain = (android.support.v7.widget.RecyclerView) bindings[1];
        this.rvMain.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 10:
                setViewModel((com.selravo.usercenter.data.viewmodel.UserCenterViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Setting 0x4 triggers all three groups in executeBindings, since every mask includes it.
     */
    public void setViewModel(com.selravo.usercenter.data.viewmodel.UserCenterViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onEnableItemChangedChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onDataListChanged((android.databinding.ObservableArrayList<com.selravo.usercenter.data.viewmodel.BaseItemVM>) object, fieldId);
        }
        return false;
    }

    private boolean onEnableItemChangedChanged(android.databinding.ObservableBoolean EnableItemChanged, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    /**
     * Marks 0x2 for fieldId 0, so the list object is passed again to setUsercenterItems on the
     * next rebind.
     */
    private boolean onDataListChanged(android.databinding.ObservableArrayList<com.selravo.usercenter.data.viewmodel.BaseItemVM> DataList, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean enableItemChanged = false;
        android.databinding.ObservableBoolean viewModelEnableItemChanged = null;
        com.selravo.wjz.budget.adapter.ClickHandler<com.selravo.usercenter.data.viewmodel.BaseItemVM> viewModelItemClickHandler = null;
        com.selravo.wjz.budget.adapter.binder.ItemBinder viewModelItemBinder = null;
        android.databinding.ObservableArrayList<com.selravo.usercenter.data.viewmodel.BaseItemVM> viewModelDataList = null;
        com.selravo.usercenter.data.viewmodel.UserCenterViewModel viewModel = this.viewModel;

        // 0xf is the union of the masks below: 0xd means flag, view model or all; 0xc means view
        // model or all; 0xe means list, view model or all.
        if ((dirtyFlags & 0xfL) != 0) {


            // Re-registering slot 0 each time follows the flag field of the current view model; a
            // null view model or field leaves enableItemChanged false.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.enable_item_changed
                        viewModelEnableItemChanged = viewModel.enable_item_changed;
                    }
                    updateRegistration(0, viewModelEnableItemChanged);

                    if (viewModelEnableItemChanged != null) {
                        // read viewModel.enable_item_changed.get()
                        enableItemChanged = viewModelEnableItemChanged.get();
                    }
            }
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.itemClickHandler
                        viewModelItemClickHandler = viewModel.itemClickHandler;
                        // read viewModel.itemBinder
                        viewModelItemBinder = viewModel.itemBinder;
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.dataList
                        viewModelDataList = viewModel.dataList;
                    }
                    updateRegistration(1, viewModelDataList);
            }
        }
        // Order matters when the RecyclerView has no BindingRecyclerViewAdapter yet, as on a first
        // pass with 0x8. setClickHandler parks the handler in a tag, and setItemViewBinder builds
        // the adapter and picks the handler up. setEnableItemChanged and setUsercenterItems then
        // find that adapter and apply their values directly.
        if ((dirtyFlags & 0xcL) != 0) {

            com.selravo.usercenter.databinding.RecyclerViewBindingAdapters.setClickHandler(this.rvMain, viewModelItemClickHandler);
            com.selravo.usercenter.databinding.RecyclerViewBindingAdapters.setItemViewBinder(this.rvMain, viewModelItemBinder);
        }
        // For example, toggling enable_item_changed sets 0x1 only: mask 0xd matches while 0xc and
        // 0xe do not, so only this call runs, on the existing adapter.
        if ((dirtyFlags & 0xdL) != 0) {

            com.selravo.usercenter.databinding.RecyclerViewBindingAdapters.setEnableItemChanged(this.rvMain, enableItemChanged);
        }
        // A new dataList, or a change in its contents, sets 0x2 and reaches only this call.
        if ((dirtyFlags & 0xeL) != 0) {

            com.selravo.usercenter.databinding.RecyclerViewBindingAdapters.setUsercenterItems(this.rvMain, viewModelDataList);
        }
    }

    /**
     * Throws a RuntimeException when the view's tag is not this layout's root tag.
     */
    public static UsercenterFragmentUsercenterBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/usercenter_fragment_usercenter_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UsercenterFragmentUsercenterBinding(bindingComponent, view);
    }

}
