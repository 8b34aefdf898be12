/*
 * Keeps the "more" tile's title text in step with JwyMoreItemVM.title. A new view model, a change
 * to that observable field, or a full rebind sets a bit in the mask. executeBindings then
 * registers a listener in slot 0 on the current field and writes its value to titleText. The mask
 * is the only state shared between callers and the rebind pass, and it is read and changed only
 * under the instance lock.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.buyadvice.data.viewmodel.JwyMoreItemVM;

/**
 * Binds the "more" tile of the wish area to a JwyMoreItemVM: bit 0 is title, 1 the view model, 2 a
 * full rebind.
 */
public class BuyadviceJwyItemMoreBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView titleText;
    private JwyMoreItemVM mViewModel;
    /**
     * -1 marks every bit pending until invalidateAll sets exactly 0x4.
     */
    private long mDirtyFlags = -1;

    public BuyadviceJwyItemMoreBinding(DataBindingComponent bindingComponent, View root) {
        // 1 observable slot, used for the title field's listener.
        super(bindingComponent, root, 1);
        // Two views, both found by tag: 0 is the root LinearLayout and 1 is titleText.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls inside 0x7, so the first pass after construction writes the title.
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
            setViewModel((JwyMoreItemVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(JwyMoreItemVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // A new view model sets 0x2. Since 0x2 & 0x7 = 0x2, the next pass rebinds the title
            // from its field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public JwyMoreItemVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id 0 means the whole value changed; each local id owns the bit of the same
        // number.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId < 1) {
            synchronized (this) {
                // Slot 0 sets 0x1, which is enough to rerun the title block on the next pass.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        // A nonzero field id, or any slot other than 0, leaves the mask unchanged and reports
        // false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        JwyMoreItemVM viewModel = mViewModel;
        // bit 0: viewModel.title
        if ((dirtyFlags & 0x7L) != 0) {
            // A null view model gives a null field, so its registration is dropped and the text is
            // set to null.
            ObservableField<String> field0 = viewModel != null ? viewModel.title : null;
            // Registering again each pass moves the listener to the current field, so the previous
            // field stops triggering rebinds.
            updateRegistration(0, field0);
            String value0 = field0 != null ? field0.get() : null;
            // TextViewBindingAdapter.setText leaves the view alone when the text has not changed,
            // so a rebind with the same title causes no relayout.
            TextViewBindingAdapter.setText(titleText, value0);
        }
    }

    public static BuyadviceJwyItemMoreBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view not inflated from buyadvice_item_jwy_item_more by throwing a
        // RuntimeException.
        if (!"layout/buyadvice_jwy_item_more_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BuyadviceJwyItemMoreBinding(bindingComponent, view);
    }
}
