/*
 * Two-way binding between a BudgetItemVM and a budget list item. The AutoFocusEditText shows and
 * edits viewModel.budget and its focus state, with a hint picked by isCatelog(). The icon follows
 * viewModel.icon, categoryText shows formatLastMonthExpense(totalCash) with its visibility
 * following viewModel.enabled, and noteText shows and edits viewModel.name. Forward updates run
 * from setViewModel, invalidateAll and six observable callbacks into bits of mDirtyFlags, which
 * executeBindings consumes to refresh only the affected views. Reverse updates run through four
 * InverseBindingListeners that the first full pass attaches to the views.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.vm.BudgetItemVM;
import com.selravo.wjz.budget.widget.AutoFocusEditText;
import com.selravo.wjz.budget.widget.CustomBudgetItemLayout;
import com.lanrovan.wjz.databinding.ObservableString;

public class ViewBudgetRvItemBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Maps the category icon layout's id to bindings slot 5, because that view is found by its
        // id rather than by a binding tag.
        viewIdMap.put(R.id.ly_category_icon, 5);
    }
    // views
    public final AutoFocusEditText budgetInput;
    public final ImageView iconView;
    public final RelativeLayout categoryIconLayout;
    public final CustomBudgetItemLayout itemLayout;
    private final TextView categoryText;
    public final TextView noteText;
    // variables
    private BudgetItemVM viewModel;
    // Inverse Binding Event Handlers
    private InverseBindingListener budgetListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the content of budgetInput back into viewModel.budget
            ObservableString callbackArg_0 = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent((TextView) ViewBudgetRvItemBinding.this.budgetInput);
            // The view model is read when the event fires, so the listener keeps following later
            // setViewModel calls without being reattached.
            BudgetItemVM viewModel = ViewBudgetRvItemBinding.this.viewModel;

            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // Assigns the whole ObservableString returned by getContent to the field, instead
                // of setting a value into the existing observable.
                viewModel.budget = callbackArg_0;
            }
        }
    };
    private InverseBindingListener enabledListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the visibility of categoryText back into viewModel.enabled
            boolean callbackArg_0 = ViewBindingAdapters.getVisible(ViewBudgetRvItemBinding.this.categoryText);
            ObservableBoolean viewModelEnabled = null;
            BudgetItemVM viewModel = ViewBudgetRvItemBinding.this.viewModel;

            // Each step is null-checked, so a visibility change made before a view model or its
            // enabled field exists is dropped.
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // read viewModel.enabled
                viewModelEnabled = viewModel.enabled;

                boolean viewModelEnabledJavaLangObjectNull = (viewModelEnabled) != (null);
                if (viewModelEnabledJavaLangObjectNull) {
                    // When the value differs, set notifies onEditableChanged, and the resulting
                    // rebind writes the same visibility back to categoryText.
                    viewModelEnabled.set(callbackArg_0);
                }
            }
        }
    };
    private InverseBindingListener selectedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the focus state of budgetInput back into viewModel.focused
            boolean callbackArg_0 = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getFocused(ViewBudgetRvItemBinding.this.budgetInput);
            ObservableBoolean viewModelFocused = null;
            BudgetItemVM viewModel = ViewBudgetRvItemBinding.this.viewModel;

            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no view model or no focused field, the focus change of budgetInput is not
            // recorded anywhere.
            if (viewModelJavaLangObjectNull) {
                // read viewModel.focused
                viewModelFocused = viewModel.focused;

                boolean viewModelFocusedJavaLangObjectNull = (viewModelFocused) != (null);
                if (viewModelFocusedJavaLangObjectNull) {
                    // The write-back goes through set, so the change reaches onSelectedChanged and
                    // any other observers of focused.
                    viewModelFocused.set(callbackArg_0);
                }
            }
        }
    };
    private InverseBindingListener nameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the content of noteText back into viewModel.name
            ObservableString callbackArg_0 = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(ViewBudgetRvItemBinding.this.noteText);
            BudgetItemVM viewModel = ViewBudgetRvItemBinding.this.viewModel;

            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // As with budget, the field itself is replaced by the object read from noteText.
                viewModel.name = callbackArg_0;
            }
        }
    };
    /**
     * Bits 0x1 to 0x20 mark local fields 0 to 5 as changed, 0x40 marks a new view model and 0x80 a
     * full refresh. The starting -1 is narrowed by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1;

    public ViewBudgetRvItemBinding(DataBindingComponent bindingComponent, View root) {
        // Six observable local fields, ids 0 to 5, can be registered by executeBindings.
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewIdMap);
        this.budgetInput = (com.selravo.wjz.budget.widget.AutoFocusEditText) bindings[4];
        this.budgetInput.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        // categoryIconLayout comes from the id map, so unlike the tagged views it gets no tag
        // clearing and nothing in executeBindings writes to it.
        this.categoryIconLayout = (RelativeLayout) bindings[5];
        this.itemLayout = (CustomBudgetItemLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.categoryText = (TextView) bindings[3];
        this.categoryText.setTag(null);
        this.noteText = (TextView) bindings[2];
        this.noteText.setTag(null);
        setRootTag(root);
        // The first pass, flagged 0x80, is the only pass that attaches the inverse listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x80 matches every mask in executeBindings, including the listener-only 0x80 check.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // 10 is the id of the view model variable
            case 10 :
                setViewModel((BudgetItemVM) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(BudgetItemVM viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x40 is in every data mask (0xc1, 0xc2, 0xc4, 0xc0, 0xc8, 0xd0, 0xe0) but not in the
            // listener check. A new view model therefore refreshes all values and moves every
            // registration without reattaching listeners.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        // Local field ids follow the updateRegistration calls: 0 is totalCash, 1 budget, 2 icon, 3
        // focused, 4 name and 5 enabled. Each handler sets the matching bit, from 0x1 to 0x20.
        switch (localFieldId) {
            case 0 :
                return onBudgetNameChanged((ObservableString) object, fieldId);
            case 1 :
                return onCategoryChanged((ObservableString) object, fieldId);
            case 2 :
                return onBudgetValueChanged((ObservableInt) object, fieldId);
            case 3 :
                return onSelectedChanged((ObservableBoolean) object, fieldId);
            case 4 :
                return onHintChanged((ObservableString) object, fieldId);
            case 5 :
                return onEditableChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onBudgetNameChanged(ObservableString object, int fieldId) {
        boolean rebound = false;
        switch (fieldId) {
            // Only fieldId 0, a whole-value change, is recorded; returning true asks the base
            // class to schedule a rebind.
            case 0 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return rebound;
    }
    private boolean onCategoryChanged(ObservableString object, int fieldId) {
        boolean rebound = false;
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
        }
        return rebound;
    }
    private boolean onBudgetValueChanged(ObservableInt object, int fieldId) {
        boolean rebound = false;
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
        }
        return rebound;
    }
    private boolean onSelectedChanged(ObservableBoolean object, int fieldId) {
        boolean rebound = false;
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
        }
        return rebound;
    }
    private boolean onHintChanged(ObservableString object, int fieldId) {
        boolean rebound = false;
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
        }
        return rebound;
    }
    private boolean onEditableChanged(ObservableBoolean object, int fieldId) {
        boolean rebound = false;
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
        }
        return rebound;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes that arrive mid-pass cause a new pass
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanrovan.wjz.databinding.ObservableString viewModelBudget = null;
        BudgetItemVM viewModel = this.viewModel;
        com.lanrovan.wjz.databinding.ObservableString viewModelName = null;
        int viewModelBudgetGet = 0;
        java.lang.String viewModelTotalCashFormatLastMonthExpenseViewModelTotalCash = null;
        java.lang.String viewModelBudgetInputAndroidResourcesGetStringViewModelCatelogInputBudgetInputAndroidResourcesGetStringHintInputTotalBudgetViewModelCatelog = null;
        boolean viewModelFocusedBoolean = false;
        boolean viewModelCatelog = false;
        boolean viewModelEnabledBoolean = false;
        com.lanrovan.wjz.databinding.ObservableString viewModelTotalCash = null;
        android.databinding.ObservableInt viewModelIcon = null;
        android.databinding.ObservableBoolean viewModelEnabled = null;
        android.databinding.ObservableBoolean viewModelFocused = null;

        // 0xff is the union of all eight bits; with none set, nothing is read and no view is
        // touched.
        if ((dirtyFlags & 0xffL) != 0) {


            // Example: a totalCash change sets 0x1, and 0x1 & 0xc1 is non-zero while 0x1 matches
            // no other data mask. Only this block and the categoryText text update run.
            if ((dirtyFlags & 0xc1L) != 0) {


                    // read viewModel.totalCash
                    viewModelTotalCash = (viewModel != null) ? viewModel.totalCash : null;
                    // formatLastMonthExpense receives null whenever the view model holds no
                    // totalCash.
                    updateRegistration(0, viewModelTotalCash);


                    // read viewModel.formatLastMonthExpense(viewModel.totalCash)
                    viewModelTotalCashFormatLastMonthExpenseViewModelTotalCash = (viewModel != null) ? viewModel.formatLastMonthExpense(viewModelTotalCash) : null;
            }
            if ((dirtyFlags & 0xc2L) != 0) {


                    // read viewModel.budget
                    viewModelBudget = (viewModel != null) ? viewModel.budget : null;
                    // budget is registered but not unwrapped here; bindContent receives the
                    // observable itself.
                    updateRegistration(1, viewModelBudget);
            }
            if ((dirtyFlags & 0xc4L) != 0) {


                    // read viewModel.icon
                    viewModelIcon = (viewModel != null) ? viewModel.icon : null;
                    updateRegistration(2, viewModelIcon);


                    // With no view model or icon field, the icon value stays 0 and bindIcon is
                    // called with 0.
                    if (viewModelIcon != null) {
                        // read viewModel.icon.a()
                        viewModelBudgetGet = viewModelIcon.get();
                    }
            }
            // isCatelog is a plain method, not an observable, so the hint is recomputed only for a
            // new view model or a full refresh (mask 0xc0).
            if ((dirtyFlags & 0xc0L) != 0) {


                    // read viewModel.isCatelog()
                    viewModelCatelog = (viewModel != null) ? viewModel.isCatelog() : false;
                if((dirtyFlags & 0xc0L) != 0) {
                    // Example: isCatelog() true selects hint_input_budget and false selects
                    // hint_input_total_budget; a null view model counts as false.
                    if(viewModelCatelog) {
                            dirtyFlags |= 0x200L;
                    } else {
                            dirtyFlags |= 0x100L;
                    }
                }
                    // read viewModel.isCatelog() ? R.string.hint_input_budget : R.string.hint_input_total_budget
                    viewModelBudgetInputAndroidResourcesGetStringViewModelCatelogInputBudgetInputAndroidResourcesGetStringHintInputTotalBudgetViewModelCatelog = (viewModelCatelog) ? (budgetInput.getResources().getString(R.string.hint_input_budget)) : (budgetInput.getResources().getString(R.string.hint_input_total_budget));
            }
            if ((dirtyFlags & 0xc8L) != 0) {


                    // read viewModel.focused
                    viewModelFocused = (viewModel != null) ? viewModel.focused : null;
                    updateRegistration(3, viewModelFocused);


                    // A null focused field leaves the flag false, and bindIsFocused receives
                    // false.
                    if (viewModelFocused != null) {
                        // read viewModel.focused.a()
                        viewModelFocusedBoolean = viewModelFocused.get();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {


                    // read viewModel.name
                    viewModelName = (viewModel != null) ? viewModel.name : null;
                    updateRegistration(4, viewModelName);
            }
            // 0xe0 is 0x20 (enabled) plus 0x40 and 0x80.
            if ((dirtyFlags & 0xe0L) != 0) {


                    // read viewModel.enabled
                    viewModelEnabled = (viewModel != null) ? viewModel.enabled : null;
                    updateRegistration(5, viewModelEnabled);


                    if (viewModelEnabled != null) {
                        // read viewModel.enabled.a()
                        viewModelEnabledBoolean = viewModelEnabled.get();
                    }
            }
        }

        // The hint depends only on isCatelog, so it is set only for a new view model or a full
        // refresh.
        if ((dirtyFlags & 0xc0L) != 0) {

            this.budgetInput.setHint(viewModelBudgetInputAndroidResourcesGetStringViewModelCatelogInputBudgetInputAndroidResourcesGetStringHintInputTotalBudgetViewModelCatelog);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.budgetInput, viewModelBudget);
        }
        // Listeners are attached only on the 0x80 full refresh. They read this.viewModel when
        // fired, so a later setViewModel needs no reattachment.
        if ((dirtyFlags & 0x80L) != 0) {

            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged((TextView)this.budgetInput, budgetListener);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindFocusAttrChanged(this.budgetInput, selectedListener);
            ViewBindingAdapters.setVisibleChangeListener(this.categoryText, this.enabledListener);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged(this.noteText, nameListener);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // Focus is pushed to budgetInput here and reported back through selectedListener,
            // which closes the two-way loop for viewModel.focused.
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindIsFocused(this.budgetInput, viewModelFocusedBoolean);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindIcon(this.iconView, viewModelBudgetGet);
        }
        // Text and visibility of categoryText have separate masks, so a totalCash change does not
        // touch its visibility and an enabled change does not reformat its text.
        if ((dirtyFlags & 0xc1L) != 0) {

            TextViewBindingAdapter.setText(this.categoryText, viewModelTotalCashFormatLastMonthExpenseViewModelTotalCash);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // Visibility of categoryText is driven by enabled here and reported back through
            // enabledListener.
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.categoryText, viewModelEnabledBoolean);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.noteText, viewModelName);
        }
    }

    public static ViewBudgetRvItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; otherwise a RuntimeException naming the tag that
        // was found is thrown, and no binding is created.
        if (!"layout/view_budget_rv_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewBudgetRvItemBinding(bindingComponent, view);
    }
}
