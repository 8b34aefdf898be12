/*
 * Binds the budget card item layout, which has only a root LinearLayout and no variables, so the
 * binding only tracks whether a rebind is pending. The constructor maps one view and marks
 * everything dirty, and executeBindings clears that flag without touching any view.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class ViewRvItemCardBudgetBinding extends ViewDataBinding {

    /**
     * Both are null because this layout has no included layouts and no extra views looked up by
     * id.
     */
    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray sparseIntArray = null;


    // views
    private final LinearLayout rootLayout;

    // runtime
    private long dirtyFlags = -1;

    /**
     * mapBindings with a count of 1 fills only slot 0, which is cast to the root LinearLayout. Its
     * tag is cleared after mapping. invalidateAll then leaves a first pass pending.
     */
    public ViewRvItemCardBudgetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, sparseIntArray);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x1 is the only dirty bit this layout uses, and any nonzero value makes
                // hasPendingBindings return true.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

	public static ViewRvItemCardBudgetBinding bind(View view, DataBindingComponent component) {
        Object tag = view.getTag();
        // Only a view tagged with this layout's marker string is accepted. Any other tag,
        // including null, throws a RuntimeException.
        if (!"layout/view_rv_item_card_budget_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ViewRvItemCardBudgetBinding(component, view);
    }

}
