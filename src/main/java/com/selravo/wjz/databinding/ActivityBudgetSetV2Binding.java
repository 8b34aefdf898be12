/*
 * Binds the budget setting layout to a BudgetSetVM. newMonth drives three views: mboundView2 and
 * tvSwitch show when it is false, mboundView3 when it is true; tvSave shows when budgetSet is
 * false or missing, displays buttonText and calls onSetClick when clicked; the toolbar gets
 * viewModel.toolBar. Changes only set bits in mDirtyFlags and request a rebind, and
 * executeBindings takes and clears the bits under the lock, reads the matching fields,
 * re-registers observers and then updates the views. Visibility and text listeners write view
 * state back into newMonth, budgetSet and buttonText.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.shoplist.vm.ToolBarVM;
import com.lanrovan.wjz.databinding.ObservableString;

public class ActivityBudgetSetV2Binding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * One included toolbar sits directly under the root view at index 0; its binding lands at slot
     * 5 of the mapped array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views with ids but no expressions, the prompt layout and the empty-budget image, map to
     * slots 6 and 7.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0,
            new String[] {"view_common_toolbar"},
            new int[] {5},
            new int[] {com.selravo.wjz.R.layout.view_common_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.selravo.wjz.R.id.ly_budget_prompt, 6);
        sViewsWithIds.put(com.selravo.wjz.R.id.iv_empty_budget, 7);
    }

    public final android.widget.ImageView ivEmptyBudget;
    public final android.widget.RelativeLayout lyBudgetPrompt;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    /**
     * Included toolbar binding; fed viewModel.toolBar and driven through invalidateAll,
     * hasPendingBindings and executeBindingsOn together with this binding.
     */
    public final com.selravo.wjz.databinding.ViewCommonToolbarBinding toolbarBinding;
    public final android.widget.TextView tvSwitch;
    public final com.selravo.wjz.budget.widget.ThemeTextView tvSave;
    /**
     * Click listener with source id 1, attached to tvSave on a full pass.
     */
    private final View.OnClickListener mCallback1;
    /**
     * May be null; then the visibilities fall back to their defaults and clicks and inverse
     * updates are dropped.
     */
    private com.selravo.wjz.budget.vm.BudgetSetVM viewModel;
    // inverse binding
    private android.databinding.InverseBindingListener mboundView2VisibleListener = new android.databinding.InverseBindingListener() {
        // Inverse of the !newMonth binding on mboundView2: visibility is negated before it is
        // stored, so a hidden view (false) stores newMonth true, matching what the forward binding
        // shows.
        @Override
        public void onChange() {
            // Inverse of viewModel.newMonth
            //         is viewModel.newMonth = (!ViewBindingAdapters.getVisible(mboundView2))
            boolean _innerTempValue = ViewBindingAdapters.getVisible(mboundView2);
            boolean newMonthTempValue = !_innerTempValue;
            // newMonthTempValue
            boolean temp_newMonthTempValue = newMonthTempValue;
            // viewModel.newMonth != null
            boolean viewModelNewMonthJavaLangObjectNull = false;
            // viewModel
            com.selravo.wjz.budget.vm.BudgetSetVM viewModel = ActivityBudgetSetV2Binding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.newMonth
            android.databinding.ObservableBoolean viewModelNewMonth1 = null;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelNewMonth1 = viewModel.newMonth;

                viewModelNewMonthJavaLangObjectNull = (viewModelNewMonth1) != (null);
                if (viewModelNewMonthJavaLangObjectNull) {




                    viewModelNewMonth1.set(temp_newMonthTempValue);
                }
            }
        }
    };
    private android.databinding.InverseBindingListener mboundView3VisibleListener = new android.databinding.InverseBindingListener() {
        // mboundView3 is bound to newMonth without negation, so its visibility is stored
        // unchanged; the three newMonth listeners agree as long as the views show what
        // executeBindings set.
        @Override
        public void onChange() {
            // Inverse of viewModel.newMonth
            //         is viewModel.newMonth = (ViewBindingAdapters.getVisible(mboundView3))
            boolean _innerTempValue = ViewBindingAdapters.getVisible(mboundView3);
            // _innerTempValue
            boolean temp__innerTempValue = _innerTempValue;
            // viewModel.newMonth != null
            boolean viewModelNewMonthJavaLangObjectNull = false;
            // viewModel
            com.selravo.wjz.budget.vm.BudgetSetVM viewModel = ActivityBudgetSetV2Binding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.newMonth
            android.databinding.ObservableBoolean viewModelNewMonth1 = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelNewMonth1 = viewModel.newMonth;

                viewModelNewMonthJavaLangObjectNull = (viewModelNewMonth1) != (null);
                if (viewModelNewMonthJavaLangObjectNull) {




                    viewModelNewMonth1.set(temp__innerTempValue);
                }
            }
        }
    };
    private android.databinding.InverseBindingListener tvSwitchVisibleListener = new android.databinding.InverseBindingListener() {
        // tvSwitch follows the same negated rule as mboundView2.
        @Override
        public void onChange() {
            // Inverse of viewModel.newMonth
            //         is viewModel.newMonth = (!ViewBindingAdapters.getVisible(tvSwitch))
            boolean _innerTempValue = ViewBindingAdapters.getVisible(tvSwitch);
            boolean newMonthTempValue = !_innerTempValue;
            // newMonthTempValue
            boolean temp_newMonthTempValue = newMonthTempValue;
            // viewModel.newMonth != null
            boolean viewModelNewMonthJavaLangObjectNull = false;
            // viewModel
            com.selravo.wjz.budget.vm.BudgetSetVM viewModel = ActivityBudgetSetV2Binding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.newMonth
            android.databinding.ObservableBoolean viewModelNewMonth1 = null;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelNewMonth1 = viewModel.newMonth;

                viewModelNewMonthJavaLangObjectNull = (viewModelNewMonth1) != (null);
                if (viewModelNewMonthJavaLangObjectNull) {




                    viewModelNewMonth1.set(temp_newMonthTempValue);
                }
            }
        }
    };
    private android.databinding.InverseBindingListener tvSaveTextListener = new android.databinding.InverseBindingListener() {
        // Replaces viewModel.buttonText with the ObservableString read from tvSave. No dirty flag
        // is set here, so slot 2 stays registered on the earlier object until a pass with 0x34
        // reads buttonText again.
        @Override
        public void onChange() {
            // Inverse of viewModel.buttonText
            //         is viewModel.buttonText = (com.selravo.wjz.budget.databinding.ViewBindingAdapters.getText(tvSave))
            ObservableString _innerTempValue = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getText((TextView) tvSave);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.selravo.wjz.budget.vm.BudgetSetVM viewModel = ActivityBudgetSetV2Binding.this.viewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModel.buttonText = _innerTempValue;
            }
        }
    };
    private android.databinding.InverseBindingListener tvSaveVisibleListener = new android.databinding.InverseBindingListener() {
        // tvSave is shown when budgetSet is false, so its visibility is negated: visible stores
        // budgetSet false, hidden stores true.
        @Override
        public void onChange() {
            // Inverse of viewModel.budgetSet
            //         is viewModel.budgetSet = (!ViewBindingAdapters.getVisible(tvSave))
            boolean _innerTempValue = ViewBindingAdapters.getVisible(tvSave);
            boolean budgetSetTempValue = !_innerTempValue;
            // budgetSetTempValue
            boolean temp_budgetSetTempValue = budgetSetTempValue;
            // viewModel.budgetSet != null
            boolean viewModelBudgetSetJavaLangObjectNull = false;
            // viewModel
            com.selravo.wjz.budget.vm.BudgetSetVM viewModel = ActivityBudgetSetV2Binding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.budgetSet
            android.databinding.ObservableBoolean viewModelBudgetSet1 = null;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelBudgetSet1 = viewModel.budgetSet;

                viewModelBudgetSetJavaLangObjectNull = (viewModelBudgetSet1) != (null);
                if (viewModelBudgetSetJavaLangObjectNull) {




                    viewModelBudgetSet1.set(temp_budgetSetTempValue);
                }
            }
        }
    };

    public ActivityBudgetSetV2Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 observable slots, matching local field ids 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4);
        // Maps the 8 views; the included toolbar arrives as a binding object at slot 5 rather than
        // as a plain view.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivEmptyBudget = (android.widget.ImageView) bindings[7];
        this.lyBudgetPrompt = (android.widget.RelativeLayout) bindings[6];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.toolbarBinding = (com.selravo.wjz.databinding.ViewCommonToolbarBinding) bindings[5];
        // toolbarBinding is bound through executeBindingsOn below
        this.tvSwitch = (android.widget.TextView) bindings[1];
        this.tvSwitch.setTag(null);
        this.tvSave = (com.selravo.wjz.budget.widget.ThemeTextView) bindings[4];
        this.tvSave.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // mDirtyFlags starts with every bit set; this call narrows it to 0x20, the full-pass bit,
        // and schedules the first bind.
        invalidateAll();
    }

    /**
     * Replaces all pending bits with 0x20, which every mask in executeBindings contains, so the
     * next pass rereads every field and reattaches all listeners; the toolbar is invalidated as
     * well.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        toolbarBinding.invalidateAll();
            requestRebind();
    }

    /**
     * True while this binding has dirty bits or the included toolbar still has work of its own.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Variable id 10 is the view model, cast to BudgetSetVM so a wrong type throws
     * ClassCastException; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 10 :
                setViewModel((com.selravo.wjz.budget.vm.BudgetSetVM) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Sets 0x10 so every view-model read runs again, but not 0x20, so listeners stay as they were
     * attached; property 10 is announced and a rebind requested.
     */
    public void setViewModel(com.selravo.wjz.budget.vm.BudgetSetVM viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }

        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Slots: 0 budgetSet (0x1), 1 toolbar (0x2), 2 buttonText (0x4), 3 newMonth (0x8).
     * executeBindings registers observers in slots 0, 2 and 3.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return markBooleanDirty((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return markToolbarDirty((com.selravo.wjz.databinding.ViewCommonToolbarBinding) object, fieldId);
            case 2 :
                return markStringDirty((ObservableString) object, fieldId);
            case 3 :
                return markSecondBooleanDirty((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Each mark helper sets its bit only for property id 0 and returns false for any other id,
     * which then causes no rebind.
     */
    private boolean markBooleanDirty(android.databinding.ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }
    /**
     * 0x2 is tested by no mask in executeBindings, so a pass started by it alone reduces to
     * executeBindingsOn for the toolbar.
     */
    private boolean markToolbarDirty(com.selravo.wjz.databinding.ViewCommonToolbarBinding object, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
        }
        return false;
    }
    private boolean markStringDirty(ObservableString object, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
        }
        return false;
    }
    private boolean markSecondBooleanDirty(android.databinding.ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a change arriving mid-pass sets new
        // bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        ObservableBoolean viewModelBudgetSet = null;
        com.selravo.wjz.budget.vm.BudgetSetVM viewModel = this.viewModel;
        ToolBarVM viewModelToolBar = null;
        ObservableString viewModelButtonText = null;
        // !viewModel.budgetSet.get(), true when there is no budgetSet
        boolean viewModelBudgetSetNot = false;
        // !viewModel.newMonth.get()
        boolean viewModelNewMonthNot = false;
        // viewModel.newMonth.get()
        boolean viewModelNewMonthGet = false;

        // 0x3d covers every bit except 0x2; each inner mask is 0x30 plus that field's bit, e.g.
        // 0x34 = 0x20|0x10|0x4 for buttonText.
        if ((dirtyFlags & 0x3dL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.budgetSet
                    viewModelBudgetSet = viewModel.budgetSet;
                }
                updateRegistration(0, viewModelBudgetSet);

                // A missing budgetSet counts as not set, so tvSave is shown: null gives true,
                // get() true gives false.
                viewModelBudgetSetNot = viewModelBudgetSet != null ? !viewModelBudgetSet.get() : true;
            }
            if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.buttonText
                    viewModelButtonText = viewModel.buttonText;
                }
                // Slot 2 watches buttonText; with no view model the slot is cleared and tvSave is
                // given null.
                updateRegistration(2, viewModelButtonText);
            }
            // toolBar is not observed, so it is reread only on a view-model change or a full pass.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                // read viewModel.toolBar
                viewModelToolBar = viewModel.toolBar;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                ObservableBoolean viewModelNewMonth = null;

                if (viewModel != null) {
                    // read viewModel.newMonth
                    viewModelNewMonth = viewModel.newMonth;
                }
                updateRegistration(3, viewModelNewMonth);

                if (viewModelNewMonth != null) {
                    // read viewModel.newMonth.get()
                    viewModelNewMonthGet = viewModelNewMonth.get();
                }
                // Worked after the null check, so with no newMonth the value is false and its
                // negation true, showing mboundView2 and tvSwitch and hiding mboundView3.
                viewModelNewMonthNot = !viewModelNewMonthGet;
            }
        }
        // Example: newMonth set to true marks 0x8, and 0x8 & 0x38 is non-zero, so mboundView2 and
        // tvSwitch are hidden and mboundView3 shown while no other view is touched.
        if ((dirtyFlags & 0x38L) != 0) {
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.mboundView2, viewModelNewMonthNot);
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.mboundView3, viewModelNewMonthGet);
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.tvSwitch, viewModelNewMonthNot);
        }
        // Full pass only: the visibility listeners are attached after the first newMonth
        // visibility writes above but before tvSave gets its text and visibility below.
        if ((dirtyFlags & 0x20L) != 0) {
            ViewBindingAdapters.setVisibleChangeListener(this.mboundView2, mboundView2VisibleListener);
            ViewBindingAdapters.setVisibleChangeListener(this.mboundView3, mboundView3VisibleListener);
            ViewBindingAdapters.setVisibleChangeListener(this.tvSwitch, tvSwitchVisibleListener);
            this.tvSave.setOnClickListener(mCallback1);
            // Text changes on tvSave are reported to tvSaveTextListener, which stores them into
            // buttonText.
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.setTextChangeListener((TextView) this.tvSave, tvSaveTextListener);
            ViewBindingAdapters.setVisibleChangeListener(this.tvSave, tvSaveVisibleListener);
        }
        // The toolbar gets viewModel.toolBar, or null when there is no view model.
        if ((dirtyFlags & 0x30L) != 0) {
            this.toolbarBinding.setViewModel(viewModelToolBar);
        }
        // Passes buttonText to tvSave, or null when the view model or its text is missing.
        if ((dirtyFlags & 0x34L) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.setText(this.tvSave, viewModelButtonText);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.tvSave, viewModelBudgetSetNot);
        }
        // Flushes the toolbar's own pending bindings as part of this pass.
        executeBindingsOn(this.toolbarBinding);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.selravo.wjz.budget.vm.BudgetSetVM viewModel = this.viewModel;


        // Only one callback exists, so sourceId is not checked; a click with no view model is
        // ignored, otherwise onSetClick receives the clicked view.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onSetClick(callbackArg_0);
        }
    }

    public static ActivityBudgetSetV2Binding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a view tagged with this layout's marker; any other tag, including null,
        // throws a RuntimeException.
        if (!"layout/activity_budget_set_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBudgetSetV2Binding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.budgetSet
        flag 1 (0x2L): toolbarBinding
        flag 2 (0x4L): viewModel.buttonText
        flag 3 (0x8L): viewModel.newMonth
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
