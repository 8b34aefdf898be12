/*
 * Holds the backup sheet's views so dialog code can reach them as fields. The root is found by its
 * tag and the other four views by id through sViewsWithIds. The only state is a one-bit mask that
 * invalidateAll sets and executeBindings clears, because the layout has no expressions to apply.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.wjz.R;

/**
 * Binding for dialog_backup_sheet. It has no variables; it exposes the views the dialog wires up.
 */
public class DialogBackupSheetBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id is paired with its slot in the bindings array. The constructor casts those
        // slots, so each index and its cast type must match the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_email, 1);
        sViewsWithIds.put(R.id.tv_backup_immediately, 2);
        sViewsWithIds.put(R.id.tv_delete_immediately, 3);
        sViewsWithIds.put(R.id.iv_close, 4);
    }
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.EditText emailInput;
    public final com.selravo.wjz.basicres.view.ThemeTextView backupView;
    public final android.widget.TextView deleteView;
    public final android.widget.ImageView closeView;
    /**
     * -1 marks every bit pending until invalidateAll replaces it with 0x1.
     */
    private long dirtyFlags = -1L;

    public DialogBackupSheetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 is the root plus the four id views in slots 1 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        rootLayout = (android.widget.LinearLayout) bindings[0];
        rootLayout.setTag(null);
        emailInput = (android.widget.EditText) bindings[1];
        backupView = (com.selravo.wjz.basicres.view.ThemeTextView) bindings[2];
        deleteView = (android.widget.TextView) bindings[3];
        closeView = (android.widget.ImageView) bindings[4];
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
        // Clearing the mask is all a pass does. It makes hasPendingBindings false.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static DialogBackupSheetBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view not inflated from dialog_backup_sheet by throwing a RuntimeException.
        if (!"layout/dialog_backup_sheet_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogBackupSheetBinding(bindingComponent, view);
    }
}
