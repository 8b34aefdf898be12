/*
 * Wraps a row inflated from buyadvice_item_loading and keeps one bit mask of pending work, guarded
 * by the instance lock. bind checks the root tag and then builds the binding. The constructor maps
 * the single view, marks the root and invalidates it, so the first frame runs executeBindings
 * once, and that call only clears the mask.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.buyadvice.data.viewmodel.HyLoadingVM;

/**
 * Binds the buyadvice_item_loading row. The row draws only from its layout, so the view model is
 * only stored.
 */
public class BuyadviceItemLoadingBinding extends ViewDataBinding {

    /**
     * With no included layouts and no id-only views, mapBindings finds the root by its tag alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    private final android.widget.LinearLayout mboundView0;
    private HyLoadingVM mViewModel;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll replaces it.
     */
    private long mDirtyFlags = -1;

    public BuyadviceItemLoadingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 1 is the number of views to map, and index 0 is the root LinearLayout.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Its binding tag is cleared once mapped. setRootTag then marks the root as belonging to
        // this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit, and setViewModel adds 0x1. Either bit keeps
            // hasPendingBindings true until the next executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 10 is the id of the viewModel variable
        if (10 == variableId) {
            setViewModel((HyLoadingVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(HyLoadingVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Sets the view model bit, notifies observers of this binding that property 10
            // changed, and schedules a rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public HyLoadingVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // super was given 0 observable slots, so no field change can ever reach this method.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The mask is read and zeroed under the lock. A change that arrives during the pass then
        // sets a fresh bit for the next pass and is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HyLoadingVM viewModel = mViewModel;
    }

    public static BuyadviceItemLoadingBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view not inflated from this layout by throwing a RuntimeException that names
        // the tag it found.
        if (!"layout/buyadvice_item_loading_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BuyadviceItemLoadingBinding(bindingComponent, view);
    }
}
