/*
 * Binds a shopping-list section header to a ShopListItemHeadVM. The title and subTitle strings
 * fill two text views, arrow_visible goes to the arrow image, and sub_title_visible goes to both
 * the subtitle and its divider. As in the other bindings, model swaps and field changes only set
 * bits in mDirtyFlags under the binding's lock. The scheduled executeBindings pass then re-reads,
 * and re-registers listeners on, only the fields whose bits are set.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.shoplist.data.ShopListItemHeadVM;

public class ItemShoplistTitleBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // ivTitleDivider is found by id into slot 5; it is exposed to callers but is never bound
        // or tag-cleared.
        sViewsWithIds.put(R.id.iv_title_divider, 5);
    }

    /**
     * 0x1 is arrow_visible, 0x2 is title, 0x4 is sub_title_visible, 0x8 is subTitle, 0x10 means
     * the model was replaced, and 0x20 means everything is stale.
     */
    private long mDirtyFlags = -1;

    public final ImageView ivArrow;

    public final ImageView ivTitleDivider;

    public final View subTitleDivider;

    private final RelativeLayout rlRoot;

    public final TextView tvSubTitle;

    public final TextView tvTitle;
    private ShopListItemHeadVM shopListItemHeadVM;

    public ItemShoplistTitleBinding(DataBindingComponent bindingComponent, View root) {
        // The 4 passed here is the number of observable slots, matching the four cases in
        // onFieldChange.
        super(bindingComponent, root, 4);
        // The tree is scanned into a 6-entry array: slots 0 to 4 come from binding tags and slot 5
        // from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, sViewsWithIds);
        this.ivArrow = (ImageView) bindings[4];
        this.ivArrow.setTag(null);
        this.ivTitleDivider = (ImageView) bindings[5];
        this.subTitleDivider = (View) bindings[2];
        this.subTitleDivider.setTag(null);
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.tvSubTitle = (TextView) bindings[3];
        this.tvSubTitle.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x20 belongs to every mask below, so one assignment forces a full refresh.
                mDirtyFlags = 0x20L;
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
            // Only id 10 is handled; other ids return false.
            case 10 :
                setShopListItemHeadVM((ShopListItemHeadVM) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setShopListItemHeadVM(ShopListItemHeadVM shopListItemHeadVM) {
        this.shopListItemHeadVM = shopListItemHeadVM;
        synchronized(this) {
            // 0x10 is in every mask, so swapping the header model updates all bound views and
            // moves listeners to the new observables.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Slots 0 to 3 match the updateRegistration calls in executeBindings; any other slot
        // returns false and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmArrowVisible((ObservableField<Boolean>) observable, fieldId);
            case 1 :
                return onChangeVmTitle((ObservableField<String>) observable, fieldId);
            case 2 :
                return onChangeVmSubTitleVisible((ObservableField<Boolean>) observable, fieldId);
            case 3 :
                return onChangeVmSubTitle((ObservableField<String>) observable, fieldId);
        }
        return false;
    }
    private boolean onChangeVmArrowVisible(ObservableField<Boolean> vmArrowVisible, int fieldId) {
        // Only field id 0, the whole-value change, sets the bit; the other three handlers use bits
        // 0x2, 0x4 and 0x8 in the same way.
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
    private boolean onChangeVmTitle(ObservableField<String> vmTitle, int fieldId) {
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
    private boolean onChangeVmSubTitleVisible(ObservableField<Boolean> vmSubTitleVisible, int fieldId) {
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
    private boolean onChangeVmSubTitle(ObservableField<String> vmSubTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
            // Clearing under the lock keeps later change bits for the next pass instead of
            // dropping them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ShopListItemHeadVM vm = shopListItemHeadVM;
        ObservableField<Boolean> vmArrowVisible = null;
        boolean vmArrowVisibleGet = false;
        String vmTitleGet = null;
        boolean vmSubTitleVisibleGet = false;
        String vmSubTitleGet = null;

        // 0x3f covers all four field bits plus 0x10 and 0x20.
        if ((dirtyFlags & 0x3fL) != 0) {
            // The mask 0x31 is arrow_visible's bit plus 0x10 and 0x20; for example, a lone
            // arrow_visible change leaves 0x1, so only the arrow is re-read and re-applied.
            if ((dirtyFlags & 0x31L) != 0) {
                if (vm != null) {
                    vmArrowVisible = vm.arrow_visible;
                }
                updateRegistration(0, vmArrowVisible);
                // safeUnbox maps a null Boolean, or the absence of a model, to false.
                vmArrowVisibleGet = DynamicUtil.safeUnbox(vmArrowVisible != null ? vmArrowVisible.get() : null);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                ObservableField<String> vmTitle = null;
                if (vm != null) {
                    vmTitle = vm.title;
                }
                updateRegistration(1, vmTitle);
                if (vmTitle != null) {
                    vmTitleGet = vmTitle.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                ObservableField<Boolean> vmSubTitleVisible = null;
                if (vm != null) {
                    vmSubTitleVisible = vm.sub_title_visible;
                }
                updateRegistration(2, vmSubTitleVisible);
                // The same null-to-false rule applies to the subtitle visibility flag.
                vmSubTitleVisibleGet = DynamicUtil.safeUnbox(vmSubTitleVisible != null ? vmSubTitleVisible.get() : null);
            }
            if ((dirtyFlags & 0x38L) != 0) {
                ObservableField<String> vmSubTitle = null;
                if (vm != null) {
                    vmSubTitle = vm.subTitle;
                }
                updateRegistration(3, vmSubTitle);
                if (vmSubTitle != null) {
                    vmSubTitleGet = vmSubTitle.get();
                }
            }
        }

        if ((dirtyFlags & 0x31L) != 0) {
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.ivArrow, vmArrowVisibleGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The one flag goes to both the divider and the subtitle text, so the two always
            // change together.
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.subTitleDivider, vmSubTitleVisibleGet);
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.tvSubTitle, vmSubTitleVisibleGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // The subtitle text is written on its own bit, independent of the visibility flag, so
            // it is updated even while hidden.
            TextViewBindingAdapter.setText(this.tvSubTitle, vmSubTitleGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, vmTitleGet);
        }
    }

    public static ItemShoplistTitleBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; otherwise a RuntimeException reports the tag it
        // actually found.
        if (!"layout/item_shoplist_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemShoplistTitleBinding(bindingComponent, view);
    }
}
