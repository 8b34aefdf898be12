/*
 * Binds a single save button to a MenuItemVM in both directions. vm.showArrow drives the button's
 * enabled state and vm.showDivider its visibility. When the button reports a change of either
 * state, the new state is written back into the matching model flag. Clicks go to the model's
 * onClick. Slot 0 watches vm.showDivider and sets bit 0x1, and slot 1 watches vm.showArrow and
 * sets 0x2. Bit 0x4 marks a new model and 0x8 a full refresh, which also installs the click and
 * change listeners.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.wjz.budget.vm.MenuItemVM;

public class ViewMenuSaveBudgetBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private MenuItemVM mVm;
    /**
     * Inverse of the enabled binding: copies saveButton.isEnabled() into vm.showArrow, and drops
     * the value when the model or flag is missing. If this changes the flag, its notification
     * reaches slot 1, which sets 0x2 and applies the same value to the button again.
     */
    private android.databinding.InverseBindingListener enabledChangeListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.showArrow
            boolean vmShowArrow = saveButton.isEnabled();
            // vm
            com.selravo.wjz.budget.vm.MenuItemVM vm = mVm;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.showArrow
            android.databinding.ObservableBoolean vmShowArrow1 = null;

            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                vmShowArrow1 = vm.showArrow;

                boolean vmShowArrowJavaLangObjectNull = (vmShowArrow1) != (null);
                if (vmShowArrowJavaLangObjectNull) {
                    vmShowArrow1.set(vmShowArrow);
                }
            }
        }
    };
    /**
     * Inverse of the visibility binding: the state read by getVisible is copied into
     * vm.showDivider. If the flag actually changes, slot 0 sets 0x1 and visibility is applied
     * again on the next pass.
     */
    private android.databinding.InverseBindingListener checkedChangeListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.showDivider
            boolean vmShowDivider = ViewBindingAdapters.getVisible(saveButton);
            // vm
            com.selravo.wjz.budget.vm.MenuItemVM vm = mVm;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.showDivider
            android.databinding.ObservableBoolean vmShowDivider1 = null;

            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                vmShowDivider1 = vm.showDivider;

                boolean vmShowDividerJavaLangObjectNull = (vmShowDivider1) != (null);
                if (vmShowDividerJavaLangObjectNull) {
                    vmShowDivider1.set(vmShowDivider);
                }
            }
        }
    };
    /**
     * Starts with all bits set; the constructor replaces it with 0x8.
     */
    private long mDirtyFlags = -1;
    public final com.selravo.wjz.shoplist.widget.StateImageView saveButton;
    private final View.OnClickListener mCallback38;

    static {
        sViewsWithIds = null;
    }

    public ViewMenuSaveBudgetBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for vm.showDivider and 1 for vm.showArrow.
        super(bindingComponent, root, 2);
        // Only one view exists here: the root itself is the save button at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.saveButton = (com.selravo.wjz.shoplist.widget.StateImageView) bindings[0];
        this.saveButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback38 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is part of masks 0xd, 0xe and 0xf and is the only bit that gates the listener
            // setup, so this reruns every binding.
            mDirtyFlags = 0x8L;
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
            case 10:
                setVm((com.selravo.wjz.budget.vm.MenuItemVM) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setVm(com.selravo.wjz.budget.vm.MenuItemVM vm) {
        // The model is not watched itself; only its two flags are, once executeBindings has read
        // them.
        this.mVm = vm;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onEnabledChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onCheckedChanged((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Handles slot 0, which executeBindings fills with vm.showDivider; bit 0x1 reaches only the
     * visibility update, through mask 0xd.
     */
    private boolean onEnabledChanged(android.databinding.ObservableBoolean Enabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles slot 1, which holds vm.showArrow; bit 0x2 reaches only the enabled update, through
     * mask 0xe.
     */
    private boolean onCheckedChanged(android.databinding.ObservableBoolean Checked, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes made during this pass, including those
            // from the inverse listeners, are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // vm
        com.selravo.wjz.budget.vm.MenuItemVM vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm.showDivider.get()
        boolean vmShowDividerGet = false;
        // vm.showArrow.get()
        boolean vmShowArrowGet = false;
        // vm.showDivider
        android.databinding.ObservableBoolean vmShowDivider = null;
        // vm.showArrow
        android.databinding.ObservableBoolean vmShowArrow = null;

        if ((dirtyFlags & 0xfL) != 0) {
            vmJavaLangObjectNull = (vm) != (null);

            // 0xd is 0x8 | 0x4 | 0x1. Example: flags 0x2 give 0x2 & 0xd = 0, so showDivider is
            // neither reread nor reapplied.
            if ((dirtyFlags & 0xdL) != 0) {
                if (vmJavaLangObjectNull) {
                    // read vm.showDivider
                    vmShowDivider = vm.showDivider;
                }
                // Null, when there is no model, drops the old flag from slot 0, and the button is
                // then given false.
                updateRegistration(0, vmShowDivider);

                if (vmShowDivider != null) {
                    // read vm.showDivider.get()
                    vmShowDividerGet = vmShowDivider.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (vmJavaLangObjectNull) {
                    // read vm.showArrow
                    vmShowArrow = vm.showArrow;
                }
                updateRegistration(1, vmShowArrow);

                if (vmShowArrow != null) {
                    // read vm.showArrow.get()
                    vmShowArrowGet = vmShowArrow.get();
                }
            }
        }

        // Listeners are installed only on a full refresh; each reads mVm when fired, so a new
        // model needs no reinstall.
        if ((dirtyFlags & 0x8L) != 0) {
            this.saveButton.setOnClickListener(mCallback38);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindEnabledAttrChanged(this.saveButton, enabledChangeListener);
            ViewBindingAdapters.setVisibleChangeListener(this.saveButton, checkedChangeListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Enabled follows showArrow, and is false when the model or flag is missing.
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindEnabled(this.saveButton, vmShowArrowGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.saveButton, vmShowDividerGet);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // vm
        com.selravo.wjz.budget.vm.MenuItemVM vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;

        // A click with no model does nothing; sourceId is unused because there is one callback.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {
            vm.onClick(callbackArg_0);
        }
    }
    public static ViewMenuSaveBudgetBinding bind(View view, DataBindingComponent component) {
        final Object tag = view.getTag();
        // Rejects any view whose tag is not this layout's by throwing a RuntimeException.
        if (!"layout/view_menu_save_budget_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ViewMenuSaveBudgetBinding(component, view);
    }
}
