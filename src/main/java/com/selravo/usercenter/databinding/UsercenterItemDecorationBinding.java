/*
 * Binds a layout holding a single view to a DecorationVM, but no model value reaches the view:
 * setting the model only stores it, no field is observed, and a binding pass just clears the
 * pending flag. bind checks the root's layout tag before building the binding.
 */
package com.selravo.usercenter.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.usercenter.data.viewmodel.DecorationVM;

public class UsercenterItemDecorationBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = null;


    private final View decorationView;

    private DecorationVM viewModel;

    private long dirtyFlags = -1L;

    public UsercenterItemDecorationBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, so there is nothing for onFieldChange to handle and it always
        // returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds);
        this.decorationView = (View) bindings[0];
        this.decorationView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only bit used; it keeps hasPendingBindings true until the first pass
            // clears it.
            dirtyFlags = 0x2L;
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
        boolean state = true;
        switch (variableId) {
            case 10:
                setViewModel((DecorationVM) variable);
                break;
            default:
                state = false;
        }
        return state;
    }

    public void setViewModel(DecorationVM viewModel) {
        // No dirty bit is set and no rebind is requested, so storing a model changes nothing on
        // screen.
        this.viewModel = viewModel;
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
            // Clearing the flags is the entire pass; no view is written.
            this.dirtyFlags = 0;
        }
    }

    public static UsercenterItemDecorationBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's marker string; any other tag, including
        // null, throws.
        if (!"layout/usercenter_item_decoration_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UsercenterItemDecorationBinding(bindingComponent, view);
    }
}
