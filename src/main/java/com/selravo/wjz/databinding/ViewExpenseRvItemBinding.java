/*
 * Binds one expense row. An ExpenseItemVM's icon, name, budget text, remaining text and progress
 * are pushed into an icon, two text views, an auto-colouring text view and a horizontal progress
 * bar, and edits of the name view are written back into the model. Setters and observable
 * callbacks only set bits in mDirtyFlags and ask for a rebind. executeBindings later takes those
 * bits, rereads just the affected model values and applies them. Bit 0x1 is the icon observable,
 * 0x2 the name, 0x4 the percent, 0x8 a new model and 0x10 a full refresh, which every mask
 * includes.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.vm.ExpenseItemVM;
import com.selravo.wjz.budget.widget.AutoColorTextView;
import com.selravo.wjz.budget.widget.CustomHorizontalProgressBar;
import com.lanrovan.wjz.databinding.ObservableString;

public class ViewExpenseRvItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry an id but no bound expression. mapBindings places them at indices 6 and 7
     * of the bindings array, after the tagged views at 0 to 5.
     */
    private static final SparseIntArray sViewsWithIds;
    private ExpenseItemVM mVm;
    /**
     * Reverse direction of the name binding: when the name view reports an edit, its content
     * object is read back and stored as vm.name. With no model set, the edit is dropped. The field
     * is reassigned rather than set, so this assignment raises no change event of its own.
     */
    private android.databinding.InverseBindingListener budgetChangeListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.name
            ObservableString vmName = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(budgetText);
            // vm
            com.selravo.wjz.budget.vm.ExpenseItemVM vm = mVm;
            // vm != null
            boolean vmJavaLangObjectNull = false;

            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                vm.name = vmName;
            }
        }
    };
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with the single
     * full-refresh bit 0x10. Every read and write happens while holding this object's monitor.
     */
    private long mDirtyFlags = -1L;
    public final android.widget.ImageView categoryIcon;
    public final TextView budgetText;
    public final android.widget.RelativeLayout budgetLayout;
    private final android.widget.RelativeLayout mboundView2;
    private final AutoColorTextView mboundView3;
    private final TextView mboundView4;
    private final CustomHorizontalProgressBar mboundView5;
    public final android.widget.RelativeLayout categoryIconLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ly_category_icon, 6);
        sViewsWithIds.put(R.id.ly_budget, 7);
    }

    public ViewExpenseRvItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three observable slots, filled by updateRegistration with the icon (0), the name (1) and
        // the percent (2).
        super(bindingComponent, root, 3);
        // Collects the layout's eight views into one array, indexed by their layout tags and by
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.categoryIcon = (android.widget.ImageView) bindings[1];
        // The layout tags have already served to locate the views; clearing them leaves each
        // view's tag free.
        this.categoryIcon.setTag(null);
        this.budgetLayout = (android.widget.RelativeLayout) bindings[7];
        this.categoryIconLayout = (android.widget.RelativeLayout) bindings[6];
        this.mboundView2 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.selravo.wjz.budget.widget.AutoColorTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.selravo.wjz.budget.widget.CustomHorizontalProgressBar) bindings[5];
        this.mboundView5.setTag(null);
        this.budgetText = (TextView) bindings[2];
        this.budgetText.setTag(null);
        setRootTag(root);
        // Schedules the first full bind. Until a vm is set, every view gets defaults: icon 0, null
        // texts and progress 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x10 is part of every mask in executeBindings and
            // so this one bit already forces a full refresh.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True for any outstanding bit, including bits set by observable callbacks that have
            // not been bound yet.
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
            // Only variable id 10, the vm, is known here; any other id returns false so the caller
            // can tell it was ignored.
            case 10:
                setVm((com.selravo.wjz.budget.vm.ExpenseItemVM) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setVm(com.selravo.wjz.budget.vm.ExpenseItemVM vm) {
        // The model itself is not registered as an observable. Its plain getters for the budget
        // and remaining texts are therefore reread only after a new setVm call or a full refresh.
        this.mVm = vm;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        // Tells this binding's own property listeners that variable 10 changed.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings; returning true
        // makes the caller schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onBudgetChanged((android.databinding.ObservableInt) object, fieldId);
            case 1:
                return onBudgetTextChanged((ObservableString) object, fieldId);
            case 2:
                return onProgressChanged((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onBudgetChanged(android.databinding.ObservableInt Budget, int fieldId) {
        // Only field id 0, a change of the whole observable, marks bit 0x1; any other id is
        // reported as unhandled.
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
    private boolean onBudgetTextChanged(ObservableString BudgetText, int fieldId) {
        // Bit 0x2 is picked up only by masks 0x1a and 0x1f, so just the name is reread and
        // rebound.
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
    private boolean onProgressChanged(android.databinding.ObservableInt Progress, int fieldId) {
        // Bit 0x4 is picked up only by masks 0x1c and 0x1f, so just the progress value is reread
        // and applied to both progress views.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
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
            // Takes the pending bits and clears them under the lock, so a change that arrives
            // while the views are being updated sets fresh bits for the next pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // vm.categoryIcon.get()
        int vmCategoryIconGet = 0;
        // vm.categoryIcon
        ObservableInt vmCategoryIcon = null;
        // vm
        com.selravo.wjz.budget.vm.ExpenseItemVM vm = mVm;
        // vm.budgetText
        java.lang.String vmBudgetText = null;
        // vm.name
        ObservableString vmName1 = null;
        // vm.progress.get()
        int vmProgressGet = 0;
        // vm.remainingText
        java.lang.String vmRemainingText = null;
        // vm.progress
        android.databinding.ObservableInt vmProgress1 = null;

        // 0x1f covers every bit. When any bit is set, the model values are read, and defaults stay
        // in place when vm is null.
        if ((dirtyFlags & 0x1fL) != 0) {
            // The two texts come from plain getters, so they are refreshed only on a new model
            // (0x8) or a full refresh (0x10).
            if ((dirtyFlags & 0x18L) != 0 && vm != null) {
                // read vm.budgetText
                vmBudgetText = vm.getBudgetText();
                // read vm.remainingText
                vmRemainingText = vm.getRemainingText();
            }
            // Example: after only the percent changes, the flags are 0x4; 0x4 & 0x19 is 0, so the
            // icon is neither reread nor rebound.
            if ((dirtyFlags & 0x19L) != 0) {
                if (vm != null) {
                    // read vm.categoryIcon
                    vmCategoryIcon = vm.icon;
                }
                // Called even with null, so an icon observable watched for a previous model is
                // dropped from slot 0.
                updateRegistration(0, vmCategoryIcon);

                if (vmCategoryIcon != null) {
                    // read vm.categoryIcon.get()
                    vmCategoryIconGet = vmCategoryIcon.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (vm != null) {
                    // read vm.name
                    vmName1 = vm.name;
                }
                // Slot 1 watches the name object. Its value is not unpacked here, because
                // bindContent takes the observable itself.
                updateRegistration(1, vmName1);
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (vm != null) {
                    // read vm.progress
                    vmProgress1 = vm.percent;
                }
                updateRegistration(2, vmProgress1);

                // With no percent observable, the progress stays 0.
                if (vmProgress1 != null) {
                    // read vm.progress.get()
                    vmProgressGet = vmProgress1.get();
                }
            }
        }

        if ((dirtyFlags & 0x19L) != 0) {
                com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindIcon(this.categoryIcon, vmCategoryIconGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {
                // mboundView3 shows the remaining text and is also coloured from the progress
                // value further down.
                TextViewBindingAdapter.setText(this.mboundView3, vmRemainingText);
                TextViewBindingAdapter.setText(this.mboundView4, vmBudgetText);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
                com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindAutoColorProgress(this.mboundView3, vmProgressGet);
                com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindHorizontalProgress(this.mboundView5, vmProgressGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
                com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.budgetText, vmName1);
        }
        if ((dirtyFlags & 0x10L) != 0) {
                // The edit listener is installed only on a full refresh; it reads mVm when fired,
                // so it needs no update when the model changes.
                com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged(this.budgetText, budgetChangeListener);
        }
    }
    public static ViewExpenseRvItemBinding bind(View view, DataBindingComponent component) {
        final Object tag = view.getTag();
        // A view inflated from any other layout carries a different tag and is rejected with a
        // RuntimeException instead of being bound.
        if (!"layout/view_expense_rv_item_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ViewExpenseRvItemBinding(component, view);
    }
}
