/*
 * Binds the wish list's budget head layout, a RelativeLayout with three TextViews, to the tips,
 * wantBuy and aimCost fields of a ShopListBudgetHeadVM. setViewModel stores the model and sets bit
 * 3; onFieldChange sets bits 0 to 2 when an observed field fires; invalidateAll sets bit 4. Every
 * change ends in requestRebind, and executeBindings then takes and clears the flags under the lock
 * and refreshes only the text views whose mask matches. Each pass also re-registers the three
 * listeners on the current model's fields, so replacing the model moves the observation to the new
 * fields.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.wjz.shoplist.data.ShopListBudgetHeadVM;

/**
 * Binds the budget head of the wish list to a ShopListBudgetHeadVM: bits 0 to 2 are tips, wantBuy
 * and aimCost, 3 the view model, 4 a full rebind.
 */
public class ItemShoplistBudgetHeadLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView tvBudgetTips;
    public final android.widget.TextView tvWantBuyTips;
    public final android.widget.TextView tvAimTips;
    private ShopListBudgetHeadVM mViewModel;
    private long mDirtyFlags = -1;

    public ItemShoplistBudgetHeadLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the count of observed local fields; ids 0, 1 and 2 are the tips, wantBuy and
        // aimCost registrations made in executeBindings.
        super(bindingComponent, root, 3);
        // Four slots: the root at 0 and the three text views at 1 to 3. Each gets its tag cleared
        // once it is mapped.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBudgetTips = (android.widget.TextView) bindings[1];
        this.tvBudgetTips.setTag(null);
        this.tvWantBuyTips = (android.widget.TextView) bindings[2];
        this.tvWantBuyTips.setTag(null);
        this.tvAimTips = (android.widget.TextView) bindings[3];
        this.tvAimTips.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is bit 4, the full-rebind bit, and every mask in executeBindings includes it,
            // so all three texts are refreshed.
            mDirtyFlags = 0x10L;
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
            setViewModel((ShopListBudgetHeadVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(ShopListBudgetHeadVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 3 (0x8) marks a new view model, and it is in all three masks because each field
            // must then be read from the new model.
            mDirtyFlags |= 0x8L;
        }
        // 10 is the same variable id that setVariable accepts.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public ShopListBudgetHeadVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id 0 means the whole value changed; each local id owns the bit of the same
        // number.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId < 3) {
            synchronized (this) {
                // For example, aimCost firing gives localFieldId 2, so 1 << 2 = 0x4 is set. That
                // value only matches the 0x1c mask, so only tvAimTips is rewritten on the next
                // pass.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and reset in one locked step, so a change that arrives while
            // the views are being set is kept for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShopListBudgetHeadVM viewModel = mViewModel;
        // bit 0: viewModel.tips
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableField<SpannableStringBuilder> field0 = viewModel != null ? viewModel.tips : null;
            // Points listener 0 at the current tips field. A null field, from a null model, drops
            // the old registration.
            updateRegistration(0, field0);
            SpannableStringBuilder value0 = field0 != null ? field0.get() : null;
            // A null model or field gives null text, which the TextView shows as empty.
            tvBudgetTips.setText(value0);
        }
        // bit 1: viewModel.wantBuy
        if ((dirtyFlags & 0x1aL) != 0) {
            ObservableField<SpannableStringBuilder> field1 = viewModel != null ? viewModel.wantBuy : null;
            updateRegistration(1, field1);
            SpannableStringBuilder value1 = field1 != null ? field1.get() : null;
            tvWantBuyTips.setText(value1);
        }
        // bit 2: viewModel.aimCost
        if ((dirtyFlags & 0x1cL) != 0) {
            ObservableField<SpannableStringBuilder> field2 = viewModel != null ? viewModel.aimCost : null;
            updateRegistration(2, field2);
            SpannableStringBuilder value2 = field2 != null ? field2.get() : null;
            tvAimTips.setText(value2);
        }
    }

    public static ItemShoplistBudgetHeadLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_shoplist_budget_head_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemShoplistBudgetHeadLayoutBinding(bindingComponent, view);
    }
}
