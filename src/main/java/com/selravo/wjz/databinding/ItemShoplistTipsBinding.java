/*
 * Binds the shopping-list tips row to a ShopListTipsVM: the showTips flag goes to the root
 * container, and the tips and tipsUrl strings fill two text views. Model swaps and field changes
 * only set bits in mDirtyFlags, under the binding's lock, and request a rebind. executeBindings
 * then snapshots the bits, re-registers listeners on the current model's observables and updates
 * only the affected views.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.shoplist.data.ShopListTipsVM;

public class ItemShoplistTipsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No view is located by id alone; all three views are found through their binding tags.
        sViewsWithIds = null;
    }

    /**
     * 0x1 is showTips, 0x2 is tips, 0x4 is tipsUrl, 0x8 means the model was replaced, and 0x10
     * means everything is stale.
     */
    private long mDirtyFlags = -1;

    public final TextView tvTipsUrl;

    public final LinearLayout llTips;

    private final TextView tvTips;
    private ShopListTipsVM shopListTipsVM;

    public ItemShoplistTipsBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 passed here is the number of observable slots, one per view-model field.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds);
        this.tvTipsUrl = (TextView) bindings[2];
        this.tvTipsUrl.setTag(null);
        this.llTips = (LinearLayout) bindings[0];
        this.llTips.setTag(null);
        this.tvTips = (TextView) bindings[1];
        this.tvTips.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x10 is part of every mask in executeBindings, so this bit alone refreshes all
                // three views.
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            // Only id 10 is accepted; any other id returns false and leaves the binding unchanged.
            case 10 :
                setShopListTipsVM((ShopListTipsVM) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setShopListTipsVM(ShopListTipsVM shopListTipsVM) {
        this.shopListTipsVM = shopListTipsVM;
        synchronized(this) {
            // 0x8 is in every mask, so a new or null model refreshes every view on the next pass.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmShowTips((ObservableBoolean) observable, fieldId);
            case 1 :
                return onChangeVmTips((ObservableField<String>) observable, fieldId);
            case 2 :
                return onChangeVmTipsUrl((ObservableField<String>) observable, fieldId);
        }
        return false;
    }
    private boolean onChangeVmShowTips(ObservableBoolean vmShowTips, int fieldId) {
        // Only field id 0, the whole-value change notification, sets the bit; the other two
        // handlers work the same way.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmTips(ObservableField<String> vmTips, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmTipsUrl(ObservableField<String> vmTipsUrl, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    // Pushes the view model's values into the views whose dirty bits are set.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Bits set after this snapshot stay in mDirtyFlags for a later pass.
            mDirtyFlags = 0;
        }

        ShopListTipsVM vm = shopListTipsVM;
        boolean vmShowTipsGet = false;
        ObservableBoolean vmShowTips = null;
        String vmTipsGet = null;
        String vmTipsUrlGet = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            // The mask 0x19 is showTips's bit 0x1 plus 0x8 and 0x10. For example, a lone
            // showTips.set leaves 0x1, which matches here and in the matching write below, but not
            // in the tips or tipsUrl blocks.
            if ((dirtyFlags & 0x19L) != 0) {
                if (vm != null) {
                    vmShowTips = vm.showTips;
                }
                updateRegistration(0, vmShowTips);
                if (vmShowTips != null) {
                    // ObservableBoolean returns a primitive, so no unboxing is needed; a null
                    // model or observable leaves the flag false.
                    vmShowTipsGet = vmShowTips.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableField<String> vmTips = null;
                if (vm != null) {
                    vmTips = vm.tips;
                }
                updateRegistration(1, vmTips);
                if (vmTips != null) {
                    vmTipsGet = vmTips.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableField<String> vmTipsUrl = null;
                if (vm != null) {
                    vmTipsUrl = vm.tipsUrl;
                }
                updateRegistration(2, vmTipsUrl);
                if (vmTipsUrl != null) {
                    vmTipsUrlGet = vmTipsUrl.get();
                }
            }
        }

        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.tvTipsUrl, vmTipsUrlGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The flag is applied to llTips, the root view of this layout, rather than to either
            // text view.
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.llTips, vmShowTipsGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // A null tips value, from a missing model or observable, is passed straight to
            // setText.
            TextViewBindingAdapter.setText(this.tvTips, vmTipsGet);
        }
    }

    public static ItemShoplistTipsBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_shoplist_tips_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemShoplistTipsBinding(bindingComponent, view);
    }
}
