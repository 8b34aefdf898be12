/*
 * Binds the divider row between wish list sections. Its root is a plain View, and the layout uses
 * no expression from the ShopListDecorationVM. setViewModel stores the model, sets bit 0,
 * announces variable 10 and requests a rebind; invalidateAll sets bit 1. executeBindings only
 * takes and clears the flags, so a pass touches no view. bind() accepts only a root tagged for
 * this layout.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.wjz.shoplist.data.ShopListDecorationVM;

/**
 * Binds the divider row between wish list sections; it has no expressions, so the view model is
 * only stored.
 */
public class ItemShoplistDecorationLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    private final android.view.View mboundView0;
    private ShopListDecorationVM mViewModel;
    /**
     * -1 keeps the binding pending until the constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1;

    public ItemShoplistDecorationLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields; the single slot mapped on the next line holds the root.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 (0x2) is the full-rebind bit; bit 0 belongs to the view model.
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
            // The cast throws ClassCastException if a different model type is passed under id 10.
            setViewModel((ShopListDecorationVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(ShopListDecorationVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public ShopListDecorationVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is registered, so no change notification can mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Resetting the flags is what makes hasPendingBindings report false after a pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShopListDecorationVM viewModel = mViewModel;
    }

    public static ItemShoplistDecorationLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root inflated from another layout, or one with no tag, is rejected here.
        if (!"layout/item_shoplist_decoration_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemShoplistDecorationLayoutBinding(bindingComponent, view);
    }
}
