/*
 * Binds the budget wrapper layout, whose only view is a RelativeLayout root exposed as rootLayout.
 * It has no variables and no observed fields. The dirty bit that invalidateAll sets is cleared by
 * executeBindings without touching any view, and bind rejects any root that lacks this layout's
 * tag.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class FragmentBudgetWrapperBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final android.widget.RelativeLayout rootLayout;

    private long mDirtyFlags = -1;

    public FragmentBudgetWrapperBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observer slots, and a single bound view: the root at slot 0.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit used; it keeps hasPendingBindings true until the next
            // executeBindings.
            mDirtyFlags = 0x1L;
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
        // No variables are accepted, so every id returns false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static FragmentBudgetWrapperBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException showing the tag found unless it equals this layout's tag.
        if (!"layout/fragment_budget_wrapper_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentBudgetWrapperBinding(bindingComponent, view);
    }
}
