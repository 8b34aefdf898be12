/*
 * Binds the edit dialog layout to an EditViewModel, showing its deposit text in the EditText.
 * setViewModel, or a change to the deposit field, sets a dirty bit and requests a rebind.
 * executeBindings later takes and clears the bits under the lock and pushes the current text to
 * the view. The single observable slot, slot 0, is re-pointed at the current view model's deposit
 * field on each rebind.
 */
package com.selravo.usercenter.databinding;

public class UsercenterDialogFragmentEditBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public final android.widget.EditText depositInput;
    private com.selravo.usercenter.data.viewmodel.widgetvm.EditViewModel viewModel;
    private final android.widget.LinearLayout mboundView0;
    // 0x1: viewModel.deposit, 0x2: viewModel, 0x4: rebind everything
    private long mDirtyFlags = -1;

    /**
     * The 1 is the number of observable slots; the 2 is the number of views found in the layout,
     * the root and the input.
     */
    public UsercenterDialogFragmentEditBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.depositInput = (android.widget.EditText) bindings[1];
        this.depositInput.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 10 is the only variable this layout accepts; any other id returns false so the
            // caller knows it was not set.
            case 10:
                setViewModel((com.selravo.usercenter.data.viewmodel.widgetvm.EditViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(com.selravo.usercenter.data.viewmodel.widgetvm.EditViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onDepositChanged((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, the whole-value change an ObservableField reports on set, marks bit 0x1;
     * other ids report no change.
     */
    private boolean onDepositChanged(android.databinding.ObservableField<String> Deposit, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String deposit = null;
        com.selravo.usercenter.data.viewmodel.widgetvm.EditViewModel viewModel = this.viewModel;
        android.databinding.ObservableField<String> viewModelDeposit = null;

        // 0x7 covers all three bits, so any change re-reads everything. For example, setViewModel
        // sets 0x2, which re-registers slot 0 to the new deposit field so that its later set calls
        // raise 0x1. With a null view model the slot is unregistered and the text becomes null.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    viewModelDeposit = viewModel.deposit;
                }
                updateRegistration(0, viewModelDeposit);


            if (viewModelDeposit != null) {
                deposit = viewModelDeposit.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // One way only: text typed into the input is not written back to deposit by this
            // class.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.depositInput, deposit);
        }
    }

    /**
     * The root must carry this layout's root tag; any other view is rejected with a
     * RuntimeException.
     */
    public static UsercenterDialogFragmentEditBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/usercenter_dialog_fragment_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UsercenterDialogFragmentEditBinding(bindingComponent, view);
    }

}
