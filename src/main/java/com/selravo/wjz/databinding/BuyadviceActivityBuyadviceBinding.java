/*
 * Wraps the buy-advice activity layout, whose root RelativeLayout is the only mapped view. The
 * BuyAdviceVM variable is stored but no expression reads it, so executeBindings only clears the
 * dirty bits.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.selravo.buyadvice.data.viewmodel.BuyAdviceVM;

public class BuyadviceActivityBuyadviceBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final RelativeLayout rootLayout;
    private BuyAdviceVM viewModel;
    /**
     * Starts with every bit set; the constructor's invalidateAll sets it to 2, which the first
     * executeBindings clears without touching any view.
     */
    private long mDirtyFlags = -1L;

    public BuyadviceActivityBuyadviceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One view slot for the root; no includes or id-only views exist, so both tables are null.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean flag = true;
        synchronized (this) {
            // True until a pass of executeBindings has cleared the bits; there is no nested
            // binding to consult.
            if (this.mDirtyFlags != 0L) {
                return flag;
            }
        }
        flag = false;

        return flag;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean flag = true;
        // Only id 10 is taken; any other id returns false, and a wrong object type for 10 fails
        // the cast.
        switch (variableId) {
            default:
                flag = false;
                break;
            case 10:
                setViewModel((BuyAdviceVM) variable);
                break;
        }

        return flag;
    }

    public void setViewModel(BuyAdviceVM viewModel) {
        // Stores the reference only: no dirty bit, property notification or rebind request
        // follows.
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result = false;
        // Zero observed slots were declared, so no case applies and the result is always false.
        switch (localFieldId) {
        }

        return result;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }

    public static BuyadviceActivityBuyadviceBinding bind(View root, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's tag string; any other view throws.
        if (!"layout/buyadvice_activity_buyadvice_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new BuyadviceActivityBuyadviceBinding(bindingComponent, root);
    }
}
