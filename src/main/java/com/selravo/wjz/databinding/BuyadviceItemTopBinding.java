/*
 * Keeps the search row's hint in step with TopVM.searchHint. setViewModel, or a change to that
 * observable field, sets a dirty bit and requests a rebind. executeBindings then moves the
 * listener in slot 0 to the current field and copies the field's value into searchText's hint. The
 * lock guards only the bit mask, and all view work happens outside it.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.buyadvice.data.viewmodel.TopVM;

/**
 * Binds the search row of the advice page to a TopVM: bit 0 is searchHint, 1 the view model, 2 a
 * full rebind.
 */
public class BuyadviceItemTopBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // rl_search has no expression, so it is found by id at index 2 rather than by a binding
        // tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.selravo.wjz.R.id.rl_search, 2);
    }

    private final android.widget.FrameLayout mboundView0;
    public final android.widget.TextView searchText;
    public final android.widget.RelativeLayout rlSearch;
    private TopVM mViewModel;
    private long mDirtyFlags = -1;

    public BuyadviceItemTopBinding(DataBindingComponent bindingComponent, View root) {
        // 1 is the number of observable slots, and slot 0 holds the listener on searchHint.
        super(bindingComponent, root, 1);
        // Three views: 0 is the root FrameLayout, 1 is searchText, found by tag, and 2 is
        // rlSearch, found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchText = (android.widget.TextView) bindings[1];
        this.searchText.setTag(null);
        this.rlSearch = (android.widget.RelativeLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone passes the 0x7 test in executeBindings, so a full rebind always reapplies
            // the hint.
            mDirtyFlags = 0x4L;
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
        // 10 is the id of the viewModel variable
        if (10 == variableId) {
            setViewModel((TopVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(TopVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x2 also falls inside 0x7, so a new view model rebinds the hint from its own field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public TopVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id 0 means the whole value changed; each local id owns the bit of the same
        // number.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId < 1) {
            synchronized (this) {
                // For slot 0 this ORs in 0x1. For example, a mask of 0 becomes 0x1, and the next
                // pass reruns the hint block.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        // A nonzero field id reports a single property inside the value. Nothing here depends on
        // one, so it is ignored and nothing is marked dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TopVM viewModel = mViewModel;
        // bit 0: viewModel.searchHint
        if ((dirtyFlags & 0x7L) != 0) {
            // A null view model gives a null field. The slot 0 registration is then dropped and
            // the hint is set to null.
            ObservableField<String> field0 = viewModel != null ? viewModel.searchHint : null;
            // Registering again on every pass moves the listener to the current view model's
            // field, so the previous field stops triggering rebinds.
            updateRegistration(0, field0);
            String value0 = field0 != null ? field0.get() : null;
            searchText.setHint(value0);
        }
    }

    public static BuyadviceItemTopBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view not inflated from buyadvice_item_top by throwing a RuntimeException.
        if (!"layout/buyadvice_item_top_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BuyadviceItemTopBinding(bindingComponent, view);
    }
}
