/*
 * Binds the item_family_record layout, which has no variables and no observed fields, so it only
 * takes hold of the root LinearLayout and keeps a one-bit dirty flag. The constructor maps the
 * single view, clears its tag and calls invalidateAll, which sets the flag and asks for a rebind.
 * executeBindings only clears that flag, so hasPendingBindings turns false after the first pass.
 * The static bind() checks the root's layout tag before it constructs anything.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binding for item_family_record. It has no variables and binds only its root.
 */
public class ItemFamilyRecordBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
    }
    private final android.widget.LinearLayout rootLayout;
    /**
     * Starts as -1 (all bits set) so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long dirtyFlags = -1L;

    public ItemFamilyRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        // The layout has one bound view, the root, which mapBindings puts in slot 0 of a one-slot
        // array.
        rootLayout = (android.widget.LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding has, so a full invalidation is just that bit.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static ItemFamilyRecordBinding bind(View view, DataBindingComponent bindingComponent) {
        // The literal is the receiver of equals, so a null tag also fails the check instead of
        // throwing a NullPointerException; a view from any other layout is rejected.
        if (!"layout/item_family_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFamilyRecordBinding(bindingComponent, view);
    }
}
