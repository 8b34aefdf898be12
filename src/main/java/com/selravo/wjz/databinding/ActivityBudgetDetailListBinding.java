/*
 * Binds the budget detail list layout to a BudgetDetailListVM, pushing its toolbar view model,
 * item binder, click handler, item list, visible count and two observable booleans into the views.
 * Every change source (setViewModel, invalidateAll, or an observed field reaching onFieldChange)
 * only sets bits in mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits under the object lock, reads just the view-model fields whose masks match,
 * re-registers observers, and then writes to the views. Visibility of tvHeader and rlSwitch is
 * two-way: listeners copy it back into showExpandButton and expanded. The included toolbar binding
 * is invalidated, queried and executed together with this one.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;
import com.selravo.wjz.budget.databinding.RecyclerViewBindingAdapters;
import com.selravo.wjz.budget.vm.BudgetItemVM;
import com.selravo.wjz.shoplist.vm.ToolBarVM;

public class ActivityBudgetDetailListBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Describes the one included layout: a toolbar placed inside the view at index 1, whose
     * binding lands at slot 6 of the mapped array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that carry no binding expression to their slots (7 and 8), so mapBindings
     * still hands them back as fields.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1,
            new String[] {"view_common_toolbar"},
            new int[] {6},
            new int[] {com.selravo.wjz.R.layout.view_common_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.selravo.wjz.R.id.et_focused, 7);
        sViewsWithIds.put(com.selravo.wjz.R.id.ly_budget, 8);
    }

    /**
     * Binding of the included toolbar; it receives viewModel.toolBarVM and is invalidated, checked
     * for pending work and executed alongside this binding.
     */
    public final com.selravo.wjz.databinding.ViewCommonToolbarBinding toolbarBinding;
    public final android.widget.EditText etFocused;
    public final android.widget.LinearLayout lyBudget;
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final com.selravo.wjz.budget.widget.ThemeTextView mboundView5;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final com.selravo.wjz.budget.widget.ThemeTextView tvHeader;
    public final android.widget.RelativeLayout rlSwitch;
    /**
     * Click listeners that forward to _internalCallbackOnClick with source id 1 and 2; both are
     * attached only on a full pass (flag 0x40).
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    /**
     * Current view model; may be null, in which case reads yield null or false and clicks and
     * inverse updates do nothing.
     */
    private com.selravo.wjz.budget.vm.BudgetDetailListVM viewModel;
    // inverse binding
    private android.databinding.InverseBindingListener tvHeaderVisibleListener = new android.databinding.InverseBindingListener() {
        // Runs when tvHeader's visibility changes and writes it into viewModel.showExpandButton,
        // doing nothing if the view model or that field is null. ObservableBoolean notifies only
        // when its value differs, so writing back a value equal to the one just bound triggers no
        // further rebind.
        @Override
        public void onChange() {
            // Inverse of viewModel.showExpandButton
            //         is viewModel.showExpandButton = (ViewBindingAdapters.getVisible(tvHeader))
            boolean _innerTempValue = ViewBindingAdapters.getVisible(tvHeader);
            // _innerTempValue
            boolean temp__innerTempValue = _innerTempValue;
            // viewModel.showExpandButton != null
            boolean viewModelShowExpandButtonJavaLangObjectNull = false;
            // viewModel
            com.selravo.wjz.budget.vm.BudgetDetailListVM viewModel = ActivityBudgetDetailListBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.showExpandButton
            android.databinding.ObservableBoolean viewModelShowExpandButton1 = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelShowExpandButton1 = viewModel.showExpandButton;

                viewModelShowExpandButtonJavaLangObjectNull = (viewModelShowExpandButton1) != (null);
                if (viewModelShowExpandButtonJavaLangObjectNull) {




                    viewModelShowExpandButton1.set(temp__innerTempValue);
                }
            }
        }
    };
    /**
     * Same round trip for rlSwitch: its visibility is copied into viewModel.expanded when both are
     * non-null.
     */
    private android.databinding.InverseBindingListener rlSwitchVisibleListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.expanded
            //         is viewModel.expanded = (ViewBindingAdapters.getVisible(rlSwitch))
            boolean _innerTempValue = ViewBindingAdapters.getVisible(rlSwitch);
            // _innerTempValue
            boolean temp__innerTempValue = _innerTempValue;
            // viewModel.expanded != null
            boolean viewModelExpandedJavaLangObjectNull = false;
            // viewModel
            com.selravo.wjz.budget.vm.BudgetDetailListVM viewModel = ActivityBudgetDetailListBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.expanded
            android.databinding.ObservableBoolean viewModelExpanded1 = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelExpanded1 = viewModel.expanded;

                viewModelExpandedJavaLangObjectNull = (viewModelExpanded1) != (null);
                if (viewModelExpandedJavaLangObjectNull) {




                    viewModelExpanded1.set(temp__innerTempValue);
                }
            }
        }
    };

    public ActivityBudgetDetailListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of observable slots this binding can register, matching local field
        // ids 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5);
        // Finds the 9 views of the layout, including the included toolbar binding, and returns
        // them indexed as laid out in sIncludes and sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.toolbarBinding = (com.selravo.wjz.databinding.ViewCommonToolbarBinding) bindings[6];
        // toolbarBinding is bound through executeBindingsOn below
        this.etFocused = (android.widget.EditText) bindings[7];
        this.lyBudget = (android.widget.LinearLayout) bindings[8];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Bound views get their tag cleared after mapping; etFocused and lyBudget, found through
        // sViewsWithIds, keep theirs.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView5 = (com.selravo.wjz.budget.widget.ThemeTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.tvHeader = (com.selravo.wjz.budget.widget.ThemeTextView) bindings[3];
        this.tvHeader.setTag(null);
        this.rlSwitch = (android.widget.RelativeLayout) bindings[4];
        this.rlSwitch.setTag(null);
        // Associates this binding with the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // mDirtyFlags starts with every bit set; this call narrows it to 0x40 and schedules the
        // first full bind.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x40 alone, which every mask in executeBindings includes, so
     * the next pass rereads every expression and also reattaches the click and visibility
     * listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        // The included toolbar is invalidated too, so its own full pass runs when
        // executeBindingsOn reaches it.
        toolbarBinding.invalidateAll();
            requestRebind();
    }

    /**
     * Reports pending work when either this binding has dirty bits or the included toolbar does;
     * the lock guards the read of mDirtyFlags.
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
     * Only variable id 10 is known here and it is cast to BudgetDetailListVM, so a value of
     * another type throws ClassCastException; any other id returns false so the caller learns this
     * layout lacks that variable.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 10 :
                setViewModel((com.selravo.wjz.budget.vm.BudgetDetailListVM) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Stores the view model and sets 0x20, which is part of every view-model mask, so all its
     * fields are read again; unlike invalidateAll it does not reattach listeners. Property 10 is
     * then announced and a rebind requested.
     */
    public void setViewModel(com.selravo.wjz.budget.vm.BudgetDetailListVM viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }

        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Called when an observable registered through updateRegistration fires; localFieldId is the
     * slot it was registered under (0 showExpandButton, 1 expanded, 3 visibleCount, 4 budgetItems,
     * 2 the toolbar). Returns true when the change marked something dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return markBooleanDirty((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return markSecondBooleanDirty((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return markToolbarDirty((com.selravo.wjz.databinding.ViewCommonToolbarBinding) object, fieldId);
            case 3 :
                return markIntDirty((android.databinding.ObservableInt) object, fieldId);
            case 4 :
                return markListDirty((android.databinding.ObservableArrayList<com.selravo.wjz.budget.vm.BudgetItemVM>) object, fieldId);
        }
        return false;
    }
    /**
     * Each mark helper accepts only property id 0, the id reported for a whole-value change, and
     * sets the one flag for its slot; any other id returns false and causes no rebind.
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
    private boolean markSecondBooleanDirty(android.databinding.ObservableBoolean object, int fieldId) {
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
    /**
     * A toolbar change sets 0x4, which no block in executeBindings tests, so a pass started by it
     * alone ends only in executeBindingsOn for the toolbar.
     */
    private boolean markToolbarDirty(com.selravo.wjz.databinding.ViewCommonToolbarBinding object, int fieldId) {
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
    private boolean markIntDirty(android.databinding.ObservableInt object, int fieldId) {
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
    private boolean markListDirty(android.databinding.ObservableArrayList<com.selravo.wjz.budget.vm.BudgetItemVM> object, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a change arriving while the views are
        // being updated sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        // viewModel.expanded.get()
        boolean viewModelExpandedGet = false;
        // Read once into a local so the whole pass works on one view model even if setViewModel
        // runs meanwhile.
        com.selravo.wjz.budget.vm.BudgetDetailListVM viewModel = this.viewModel;
        // viewModel.showExpandButton.get()
        boolean viewModelShowExpandButtonGet = false;
        ObservableBoolean viewModelShowExpandButton = null;
        ClickHandler<BudgetItemVM> viewModelItemClickHandler = null;
        ItemBinder viewModelItemBinder = null;
        ToolBarVM viewModelToolBarVM = null;
        ObservableArrayList<BudgetItemVM> viewModelBudgetItems = null;
        // viewModel.visibleCount.get()
        int viewModelVisibleCountGet = 0;

        // 0x7b is every bit except 0x4 (0x40|0x20|0x10|0x8|0x2|0x1), so a toolbar-only change
        // skips all view-model reads. Each inner mask is 0x60 (view model or full pass) plus one
        // field's own bit, e.g. 0x61 for showExpandButton.
        if ((dirtyFlags & 0x7bL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showExpandButton
                    viewModelShowExpandButton = viewModel.showExpandButton;
                }
                // Moves observation in slot 0 to the current showExpandButton; passing null clears
                // the slot, so a replaced object stops triggering rebinds.
                updateRegistration(0, viewModelShowExpandButton);

                if (viewModelShowExpandButton != null) {
                    // read viewModel.showExpandButton.get()
                    viewModelShowExpandButtonGet = viewModelShowExpandButton.get();
                }
            }
            // Example: expanded fires, markSecondBooleanDirty sets 0x2, and 0x2 & 0x62 is
            // non-zero, so only this block and the rlSwitch visibility write below run.
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableBoolean viewModelExpanded = null;

                if (viewModel != null) {
                    // read viewModel.expanded
                    viewModelExpanded = viewModel.expanded;
                }
                updateRegistration(1, viewModelExpanded);

                if (viewModelExpanded != null) {
                    // read viewModel.expanded.get()
                    viewModelExpandedGet = viewModelExpanded.get();
                }
            }
            // These three fields are not observed, so they are reread only when the view model
            // changes (0x20) or on a full pass (0x40); with no view model they stay null and the
            // views receive null.
            if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {
                // read viewModel.itemClickHandler
                viewModelItemClickHandler = viewModel.itemClickHandler;
                // read viewModel.itemBinder
                viewModelItemBinder = viewModel.itemBinder;
                // read viewModel.toolBarVM
                viewModelToolBarVM = viewModel.toolBarVM;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableInt viewModelVisibleCount = null;

                if (viewModel != null) {
                    // read viewModel.visibleCount
                    viewModelVisibleCount = viewModel.visibleCount;
                }
                // Slot 3 follows visibleCount; a null count leaves viewModelVisibleCountGet at 0.
                updateRegistration(3, viewModelVisibleCount);

                if (viewModelVisibleCount != null) {
                    // read viewModel.visibleCount.get()
                    viewModelVisibleCountGet = viewModelVisibleCount.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                if (viewModel != null) {
                    // read viewModel.budgetItems
                    viewModelBudgetItems = viewModel.budgetItems;
                }
                // The list itself is registered in slot 4, so a change to its contents marks 0x10
                // and rebinds the items.
                updateRegistration(4, viewModelBudgetItems);
            }
        }
        // View writes start here, after all reads; toolbar view model, item click handler and item
        // binder are pushed together whenever the view model changes.
        if ((dirtyFlags & 0x60L) != 0) {
            this.toolbarBinding.setViewModel(viewModelToolBarVM);
            RecyclerViewBindingAdapters.bindClickHandler(this.recyclerView, viewModelItemClickHandler);
            RecyclerViewBindingAdapters.bindItemViewBinder(this.recyclerView, viewModelItemBinder);
        }
        // Full pass only: attach the two click callbacks and the visibility listeners that feed
        // expanded and showExpandButton back into the view model; they are in place before the
        // setVisible calls below.
        if ((dirtyFlags & 0x40L) != 0) {
            this.mboundView5.setOnClickListener(mCallback2);
            this.tvHeader.setOnClickListener(mCallback1);
            ViewBindingAdapters.setVisibleChangeListener(this.tvHeader, tvHeaderVisibleListener);
            ViewBindingAdapters.setVisibleChangeListener(this.rlSwitch, rlSwitchVisibleListener);
        }
        // The item list is rebound when it or the view model changes; null is passed through when
        // there is no view model.
        if ((dirtyFlags & 0x70L) != 0) {
            RecyclerViewBindingAdapters.bindItems(this.recyclerView, viewModelBudgetItems);
        }
        // Uses the visible count read above, 0 when the view model or its count is null.
        if ((dirtyFlags & 0x68L) != 0) {
            com.selravo.buyadvice.databinding.recylerview.RecyclerViewBindingAdapters.bindVisibleCount(this.recyclerView, viewModelVisibleCountGet);
        }
        // tvHeader visibility follows showExpandButton, false when either the view model or the
        // field is null.
        if ((dirtyFlags & 0x61L) != 0) {
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.tvHeader, viewModelShowExpandButtonGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.rlSwitch, viewModelExpandedGet);
        }
        // Runs the included toolbar's pending bindings in this same pass, after setViewModel above
        // has handed it the new toolbar view model.
        executeBindingsOn(this.toolbarBinding);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 comes from tvHeader and 2 from mboundView5; both call onExpandClick with the
        // clicked view, and a click while the view model is null is ignored.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.selravo.wjz.budget.vm.BudgetDetailListVM viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onExpandClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.selravo.wjz.budget.vm.BudgetDetailListVM viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onExpandClick(callbackArg_0);
                }
                break;
            }
        }
    }

    public static ActivityBudgetDetailListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view whose tag is not this layout's marker, including a null tag, is refused with a
        // RuntimeException that shows the tag found.
        if (!"layout/activity_budget_detail_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBudgetDetailListBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showExpandButton
        flag 1 (0x2L): viewModel.expanded
        flag 2 (0x4L): toolbarBinding
        flag 3 (0x8L): viewModel.visibleCount
        flag 4 (0x10L): viewModel.budgetItems
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
