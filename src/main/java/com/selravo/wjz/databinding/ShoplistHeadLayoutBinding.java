/*
 * Wraps a layout whose only mapped view is its LinearLayout root, offering nothing beyond the
 * binding lifecycle: no variables, no observables and no view updates. It is built through bind,
 * which checks the root's tag first.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class ShoplistHeadLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is found by id; mapBindings then collects only the root into a one-slot
     * array.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout root;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ShoplistHeadLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.root = (LinearLayout) bindings[0];
        // The root's plain tag is cleared once the root is mapped, before setRootTag attaches this
        // binding to the view.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag; it just keeps hasPendingBindings true until the first
                // pass.
                mDirtyFlags = 0x1L;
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
        // Every variable id is rejected with false.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // A pass only clears the flags.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ShoplistHeadLayoutBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Because the constructor clears this tag, calling bind a second time on the same view
        // throws.
        if (!"layout/shoplist_head_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShoplistHeadLayoutBinding(bindingComponent, view);
    }
}
