/*
 * Binds a MenuItemVM to a single ThemeTextView in both directions. setVm and changes in the vm's
 * observables set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears
 * those bits and pushes only the affected values (checked state, title text, visibility from
 * showDivider) into the view. Three InverseBindingListener fields carry changes made on the view
 * back into the vm, and a click on the view is routed through mCallback1 to vm.onClick. Every read
 * or write of the dirty flags happens while holding this binding's own lock, so setters on other
 * threads and the rebind pass always see one consistent set of bits.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.wjz.budget.vm.MenuItemVM;
import com.selravo.wjz.budget.widget.ThemeTextView;
import com.lanrovan.wjz.databinding.ObservableString;

public class ViewOpenBudgetBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ThemeTextView textView;
    private MenuItemVM vm;
    private final View.OnClickListener mCallback1;
    /**
     * Pushes the view's checked state back into the vm through setVisible. It is attached to the
     * view only in the full-invalidate pass of executeBindings, and it does nothing while no vm is
     * set.
     */
    private android.databinding.InverseBindingListener checkedattrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getChecked(textView);
            // localize variables for thread safety
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            com.selravo.wjz.budget.vm.MenuItemVM vm = ViewOpenBudgetBinding.this.vm;

            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                vm.setVisible(callbackArg_0);
            }
        }
    };
    /**
     * Replaces vm.title with the view's current content. This is a plain field assignment, so no
     * change notification is raised here, and the old title observable stays registered until the
     * next pass that reads vm.title.
     */
    private android.databinding.InverseBindingListener viewBindingTitleAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            ObservableString callbackArg_0 = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(((android.widget.TextView) textView));
            // localize variables for thread safety
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            com.selravo.wjz.budget.vm.MenuItemVM vm = ViewOpenBudgetBinding.this.vm;

            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                vm.title = callbackArg_0;
            }
        }
    };
    /**
     * Writes the view's visibility, read through getVisible, into vm.showDivider. Both the vm and
     * its showDivider must be non-null, or the change is dropped.
     */
    private android.databinding.InverseBindingListener selectedattrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = com.selravo.wjz.databinding.ViewBindingAdapters.getVisible(textView);
            // localize variables for thread safety
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            com.selravo.wjz.budget.vm.MenuItemVM vm = ViewOpenBudgetBinding.this.vm;
            // vm.showDivider != null
            boolean vmShowDividerJavaLangObjectNull = false;

            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                android.databinding.ObservableBoolean vmShowDivider = vm.showDivider;

                vmShowDividerJavaLangObjectNull = (vmShowDivider) != (null);
                if (vmShowDividerJavaLangObjectNull) {
                    vmShowDivider.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Bits: 0x1 means showDivider changed, 0x2 means title changed, 0x4 means the vm was replaced,
     * and 0x8 means everything is dirty (set by invalidateAll). The constructor replaces the
     * initial -1 with 0x8.
     */
    private long mDirtyFlags = -1;

    public ViewOpenBudgetBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observables this binding can listen to, matching registration ids
        // 0 (showDivider) and 1 (title).
        super(bindingComponent, root, 2);
        // One view slot is collected, and index 0 becomes textView.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.textView = (ThemeTextView) bindings[0];
        this.textView.setTag(null);
        setRootTag(root);
        // Click source id 1 routes clicks on the view to _internalCallbackOnClick.
        this.mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the 0x8 bit is set, so the next pass both rebinds every value and installs the
            // listeners.
            mDirtyFlags = 0x8L;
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
        // Variable id 10 is the only one this layout accepts. Any other id returns false, so the
        // caller can tell the variable was not consumed.
        switch (variableId) {
            case 10:
                setVm((MenuItemVM) variable);
                return true;
        }
        return false;
    }

    public void setVm(MenuItemVM vm) {
        this.vm = vm;
        synchronized (this) {
            // Bit 0x4 forces a re-read of every vm-derived value on the next pass, because masks
            // 0xc, 0xd and 0xe all include it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVmShowDivider((android.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeVmTitle((ObservableString) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmShowDivider(android.databinding.ObservableBoolean VmShowDivider, int fieldId) {
        // Only fieldId 0 marks the binding dirty. Any other property id returns false and causes
        // no rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    private boolean onChangeVmTitle(ObservableString VmTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so changes that arrive during this
        // pass set fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // read vm.isVisible()
        boolean vmChecked = false;
        // read vm.title
        ObservableString vmTitle = null;
        // read vm.showDivider.get()
        boolean vmShowDividerGet = false;
        // read vm.showDivider
        android.databinding.ObservableBoolean vmShowDivider = null;
        // vm
        com.selravo.wjz.budget.vm.MenuItemVM vm = this.vm;

        // Example: a title change leaves dirtyFlags at 0x2. Since 0x2 & 0xe is non-zero, the title
        // is re-read and rebound. Since 0x2 & 0xd and 0x2 & 0xc are both zero, showDivider and the
        // checked state are left alone.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (vm != null) {
                    // read vm.showDivider
                    vmShowDivider = vm.showDivider;
                }
                // This is called even when vmShowDivider is null, so the registration always
                // tracks the current vm. Id 0 ties later changes back to onChangeVmShowDivider.
                updateRegistration(0, vmShowDivider);

                if (vmShowDivider != null) {
                    // read vm.showDivider.get()
                    vmShowDividerGet = vmShowDivider.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (vm != null) {
                    // read vm.title
                    vmTitle = vm.title;
                }
                updateRegistration(1, vmTitle);
            }
            // isVisible has no observable behind it, so the checked state is refreshed only when
            // the vm is replaced or everything is invalidated.
            if ((dirtyFlags & 0xcL) != 0 && vm != null) {
                // read vm.isVisible()
                vmChecked = vm.isVisible();
            }
        }
        // The listeners are installed only on the full pass. They read the vm field when they
        // fire, so they need no rebinding when the vm changes.
        if ((dirtyFlags & 0x8L) != 0) {
            this.textView.setOnClickListener(this.mCallback1);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindCheckedAttrChanged(this.textView, checkedattrChanged);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindTitleAttrChanged(this.textView, viewBindingTitleAttrChanged);
            com.selravo.wjz.databinding.ViewBindingAdapters.setVisibleChangeListener(this.textView, selectedattrChanged);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindChecked(this.textView, vmChecked);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.textView, vmTitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            com.selravo.buyadvice.databinding.ViewBindingAdapters.bindVisible(this.textView, vmShowDividerGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // vm
        com.selravo.wjz.budget.vm.MenuItemVM vm = this.vm;
        // vm != null
        boolean vmJavaLangObjectNull = false;

        // sourceId is not consulted because mCallback1 is the only click source. Clicks that
        // arrive before a vm is set are dropped.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {
            vm.onClick(callbackArg_0);
        }
    }

    public static ViewOpenBudgetBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag does not name this layout, throwing a RuntimeException that
        // reports the tag actually found.
        if (!"layout/view_open_budget_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewOpenBudgetBinding(bindingComponent, view);
    }

}
