/*
 * Holds the confirm dialog's title, message and confirm views so dialog code can set their text
 * and clicks. The three views are found by id through sViewsWithIds and the root by its tag. The
 * one-bit mask is set by invalidateAll and cleared by executeBindings, and no values are bound.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.wjz.R;

/**
 * Binding for dialog_confirm_template. It has no variables; it exposes the views the dialog wires up.
 */
public class DialogConfirmTemplateBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Indexes 1 to 3 must line up with the casts in the constructor, or those casts fail.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_message, 2);
        sViewsWithIds.put(R.id.tv_confirm, 3);
    }
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvMessage;
    public final android.widget.TextView tvConfirm;
    /**
     * -1 marks every bit pending until invalidateAll replaces it with 0x1.
     */
    private long dirtyFlags = -1L;

    public DialogConfirmTemplateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 is the root plus the three id views.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        rootLayout = (android.widget.LinearLayout) bindings[0];
        rootLayout.setTag(null);
        tvTitle = (android.widget.TextView) bindings[1];
        tvMessage = (android.widget.TextView) bindings[2];
        tvConfirm = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding uses, and it stands for a full rebind.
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
        // The layout declares no variables, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // super was given 0 observable slots, so no field change arrives here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the mask is the whole pass. It makes hasPendingBindings false.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static DialogConfirmTemplateBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view not inflated from dialog_confirm_template by throwing a RuntimeException.
        if (!"layout/dialog_confirm_template_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogConfirmTemplateBinding(bindingComponent, view);
    }
}
