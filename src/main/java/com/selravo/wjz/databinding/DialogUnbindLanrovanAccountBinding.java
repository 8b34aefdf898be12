/*
 * Binds the unbind-account dialog layout, a CardView root with three text views matched by id. It
 * takes no variables and observes nothing, so its only work is finding the views in the
 * constructor and exposing them as public fields for callers to fill. invalidateAll sets a single
 * dirty bit, executeBindings clears it, and bind checks the root's tag first.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.wjz.R;

public class DialogUnbindLanrovanAccountBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the title, message and confirm ids to binding slots 1 to 3; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_message, 2);
        sViewsWithIds.put(R.id.tv_confirm, 3);
    }
    // views
    private final android.support.v7.widget.CardView cardView;
    public final android.widget.TextView confirmView;
    public final android.widget.TextView messageView;
    public final android.widget.TextView titleView;

    private long mDirtyFlags = -1;

    public DialogUnbindLanrovanAccountBinding(DataBindingComponent bindingComponent, View root) {
        // With no observer slots, onFieldChange is never given a slot to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        // Only the root's tag is cleared here; the three text views are found by id through
        // sViewsWithIds.
        this.cardView.setTag(null);
        this.confirmView = (android.widget.TextView) bindings[3];
        this.messageView = (android.widget.TextView) bindings[2];
        this.titleView = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 0x1 keeps hasPendingBindings true until executeBindings runs.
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
        // Clears the flags and does nothing else, because no view takes a bound value.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static DialogUnbindLanrovanAccountBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException showing the actual tag unless the root carries this layout's
        // tag.
        if (!"layout/dialog_unbind_lanrovan_account_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogUnbindLanrovanAccountBinding(bindingComponent, view);
    }
}
