/*
 * Binds a BudgetResultVM to a three-view layout. The RelativeLayout container's visibility follows
 * viewModel.loading, and the ImageView and TextView show a success or failure icon and message
 * chosen by viewModel.resultShown. setViewModel, invalidateAll and the two observable-field
 * callbacks record their changes as bits in mDirtyFlags. executeBindings later consumes those bits
 * and refreshes only the views whose inputs changed. bind is the entry point for an already
 * inflated root, and it rejects a view whose tag does not name this layout.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.vm.BudgetResultVM;

public class ViewBudgetResultBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = null;
    /**
     * Bits of pending work: 0x1 means resultShown changed, 0x2 means loading changed, 0x4 means a
     * new view model was set and 0x8 means a full refresh. The starting -1 marks everything dirty
     * until the constructor's invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = -1;
    private final TextView messageView;
    private final ImageView iconView;
    private final RelativeLayout containerLayout;
    private BudgetResultVM viewModel;

    public ViewBudgetResultBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observable local fields this binding can watch, which are ids 0
        // and 1 as used by updateRegistration in executeBindings.
        super(bindingComponent, root, 2);
        // Collects the layout's three tagged views into slots 0 to 2; this layout needs no id map
        // and has no included layouts.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIdMap);
        this.containerLayout = (RelativeLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.messageView = (TextView) bindings[2];
        this.messageView.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings, so the views get values even before any view model
        // is set: the failure text and icon, and a hidden-state flag of false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flags are replaced rather than ORed, and 0x8 alone matches both the 0xd and 0xe
            // masks, so every view is refreshed.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any dirty bit remains, that is between a change and the next
            // executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // 10 is the id of the view model variable
            case 10 :
                setViewModel((BudgetResultVM) variable);
                return true;
        }
        // False tells the caller that the variable id does not belong to this layout.
        return false;
    }

    public void setViewModel(BudgetResultVM viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x4 falls in both masks, so a new view model rereads both observables and moves
            // both field registrations onto its objects.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateRegistration: 0 is the resultShown observable and
        // 1 is the loading observable.
        switch (localFieldId) {
            case 0 :
                return onEnabledChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onVisibleChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onEnabledChanged(ObservableBoolean object, int fieldId) {
        boolean rebound = false;
        switch (fieldId) {
            // fieldId 0 reports a change of the whole value; any other id is ignored and returns
            // false, so no rebind is requested.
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
    private boolean onVisibleChanged(ObservableBoolean object, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means changes that arrive during this pass set
            // fresh bits and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BudgetResultVM viewModel = this.viewModel;
        String resultText = null;
        Drawable resultIcon = null;
        boolean viewModelVisibleBoolean = false;
        boolean viewModelSuccessBoolean = false;
        ObservableBoolean viewModelSuccess = null;
        ObservableBoolean viewModelVisible = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd covers bits 0x1, 0x4 and 0x8, which are the inputs of the icon and the message.
            if ((dirtyFlags & 0xdL) != 0) {
                    if(viewModel != null) {
                        // read viewModel.success
                        viewModelSuccess = viewModel.resultShown;
                    }
                    // Registering a null observable drops the old listener, so a view model
                    // without resultShown stops feeding onEnabledChanged.
                    updateRegistration(0, viewModelSuccess);


                    if (viewModelSuccess != null) {
                        // read viewModel.success.a()
                        viewModelSuccessBoolean = viewModelSuccess.get();
                    }

                if((dirtyFlags & 0xdL) != 0) {
                    // Example: when resultShown is true, the success string and the normal icon
                    // are chosen; when it is false, or when the view model or field is null, the
                    // boolean stays false and the failure string with the warning icon is shown.
                    if(viewModelSuccessBoolean) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    } else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }


                    // viewModel.success.a() ? R.string.label_budget_result_success : R.string.label_budget_result_failure
                resultText = ((viewModelSuccessBoolean) ? (messageView.getResources().getString(R.string.label_budget_result_success)) : (messageView.getResources().getString(R.string.label_budget_result_failure)));
                    // viewModel.success.a() ? R.drawable.ic_budget_result_normal : R.drawable.ic_budget_result_warning
                resultIcon = ((viewModelSuccessBoolean) ? (getDrawableFromResource(iconView, R.drawable.ic_budget_result_normal)) : (getDrawableFromResource(iconView, R.drawable.ic_budget_result_warning)));
            }
            // 0xe covers 0x2, 0x4 and 0x8; with no view model the loading field stays null and the
            // visibility flag stays false.
            if ((dirtyFlags & 0xeL) != 0) {


                    // read viewModel.visible
                    viewModelVisible = (viewModel != null) ? viewModel.loading : null;
                    updateRegistration(1, viewModelVisible);


                    if (viewModelVisible != null) {
                        // read viewModel.visible.a()
                        viewModelVisibleBoolean = viewModelVisible.get();
                    }
            }
        }

        if ((dirtyFlags & 0xeL) != 0) {
            // The container is shown or hidden from the loading boolean, and false is passed when
            // either the view model or its field is null.
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.containerLayout, viewModelVisibleBoolean);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Icon and text are written together because both come from the same boolean and share
            // the 0xd mask.
            ImageViewBindingAdapter.setImageDrawable(this.iconView, resultIcon);
            TextViewBindingAdapter.setText(this.messageView, resultText);
        }
    }

    public static ViewBudgetResultBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag is set on the layout root at inflation; any other tag means the view came from a
        // different layout, and the RuntimeException names the tag that was found.
        if (!"layout/view_budget_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewBudgetResultBinding(bindingComponent, view);
    }
}
