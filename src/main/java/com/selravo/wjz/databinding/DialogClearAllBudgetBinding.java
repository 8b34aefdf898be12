/*
 * Turns clicks on the clear-budget dialog's two buttons into calls on a BudgetDetailListVM. The
 * constructor creates two generated click callbacks with source ids 1 and 2. The first full rebind
 * installs them, and each click lands in _internalCallbackOnClick, which picks the view model
 * method by source id. Setting the vm marks bit 0x1 but changes no view, because the callbacks
 * read the field only when clicked.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.vm.BudgetDetailListVM;

/**
 * Binding for dialog_clear_all_budget: its confirm and cancel buttons call the vm's
 * onClearClick and onClearCancelClick (variable 10, "vm").
 */
public class DialogClearAllBudgetBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the title is id-only, at index 3. The two buttons sit at indexes 1 and 2 and are
        // found by tag.
        sViewsWithIds.put(R.id.tv_title, 3);
    }
    private final LinearLayout rootLayout;
    public final TextView confirmButton;
    public final TextView cancelButton;
    public final TextView titleText;
    private BudgetDetailListVM vm;
    /**
     * The source id given here, 1 for this callback and 2 for the next, is what
     * _internalCallbackOnClick branches on.
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    /**
     * -1 keeps every bit pending until invalidateAll sets exactly 0x2.
     */
    private long dirtyFlags = -1L;

    public DialogClearAllBudgetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four views: 0 is the root, 1 is confirm, 2 is cancel and 3 is the title.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        confirmButton = (TextView) bindings[1];
        confirmButton.setTag(null);
        cancelButton = (TextView) bindings[2];
        cancelButton.setTag(null);
        titleText = (TextView) bindings[3];
        setRootTag(root);
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1: vm, 0x2: listeners not yet set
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
        // 10 is the vm variable. Any other id is refused with false.
        if (variableId == 10) {
            setVm((BudgetDetailListVM) variable);
            return true;
        }
        return false;
    }

    public void setVm(BudgetDetailListVM vm) {
        this.vm = vm;
        synchronized (this) {
            // 0x1 does not reach the listener block, which tests only 0x2. A new vm is picked up
            // at click time instead.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        requestRebind();
    }

    public BudgetDetailListVM getVm() {
        return vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // super was given 0 observable slots, so no field change arrives here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only the full rebind wires the buttons. Later vm changes need no rewiring, because the
        // callbacks always look up this.vm.
        if ((dirtyFlags & 0x2L) != 0) {
            confirmButton.setOnClickListener(mCallback1);
            cancelButton.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Copied to a local so that a concurrent setVm cannot swap it between the null check and
        // the call. A click with no vm set does nothing.
        BudgetDetailListVM vm = this.vm;
        if (vm == null) {
            return;
        }
        // Every source id other than 1 is treated as cancel. The constructor creates only ids 1
        // and 2.
        if (sourceId == 1) {
            vm.onClearClick(callbackArg_0);
        } else {
            vm.onClearCancelClick(callbackArg_0);
        }
    }

    public static DialogClearAllBudgetBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view not inflated from dialog_clear_all_budget by throwing a RuntimeException.
        if (!"layout/dialog_clear_all_budget_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogClearAllBudgetBinding(bindingComponent, view);
    }
}
