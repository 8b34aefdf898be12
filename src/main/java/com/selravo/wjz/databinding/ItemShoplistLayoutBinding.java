/*
 * Binds one shopping-list row's views to the observable fields of a ShopListItemVM and keeps them
 * in step with it. The constructor locates the views, and invalidateAll marks everything dirty and
 * schedules a rebind. setShopListItemVM and the per-field change handlers also only set bits in
 * mDirtyFlags. The actual work happens later in executeBindings: it snapshots and clears the bits,
 * re-registers listeners on whichever observables the current view model holds, reads only the
 * values whose bits are set, and writes each one to its matching view. Every access to mDirtyFlags
 * is made while holding the binding's lock, so bits set during a pass carry over to the next pass
 * instead of being lost.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.shoplist.data.ShopListItemVM;

public class ItemShoplistLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Holds views that are found by id rather than by binding tag; here only llCenter, which goes
     * to slot 6 of the mapped array.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llCenter, 6);
    }

    /**
     * Bits 0x1 through 0x400 follow observable slots 0 to 10 in the order onFieldChange lists
     * them. 0x800 means the view model was replaced, and 0x1000 means everything is stale. The
     * field starts at -1, but the constructor's invalidateAll replaces that with 0x1000.
     */
    private long mDirtyFlags = -1;

    public final ImageView ivCheck;

    public final LinearLayout llCenter;

    private final RelativeLayout rlRoot;

    private final TextView tvTips;

    public final RelativeLayout rlContent;

    public final TextView tvPrice;

    public final TextView tvName;
    private ShopListItemVM shopListItemVM;

    public ItemShoplistLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // The 11 passed here is the number of observable slots that updateRegistration and
        // onFieldChange use.
        super(bindingComponent, root, 11);
        // mapBindings walks the view tree into a 7-entry array: tagged views land at their binding
        // index, and llCenter lands at 6 by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, sViewsWithIds);
        this.ivCheck = (ImageView) bindings[2];
        // The tags on bound views were needed only to find them, so they are cleared. llCenter is
        // found by id and is never bound, so its tag is left alone.
        this.ivCheck.setTag(null);
        this.llCenter = (LinearLayout) bindings[6];
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.tvTips = (TextView) bindings[4];
        this.tvTips.setTag(null);
        this.rlContent = (RelativeLayout) bindings[1];
        this.rlContent.setTag(null);
        this.tvPrice = (TextView) bindings[5];
        this.tvPrice.setTag(null);
        this.tvName = (TextView) bindings[3];
        this.tvName.setTag(null);
        // Attaches this binding to the root view so the root can be matched back to it.
        setRootTag(root);
        // Makes the first executeBindings pass fill every view from the view model, or from
        // defaults if no model is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigning instead of OR-ing is enough, because every mask executeBindings tests
                // includes 0x1000, so this single bit refreshes all views.
                mDirtyFlags = 0x1000L;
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
        // Only variable id 10 is handled; its value is cast to ShopListItemVM, so a non-null
        // object of another type throws ClassCastException. Any other id returns false.
        switch(variableId) {
            case 10 :
                setShopListItemVM((ShopListItemVM) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setShopListItemVM(ShopListItemVM shopListItemVM) {
        // A null model is accepted; on the next pass every bound view then falls back to its
        // default value.
        this.shopListItemVM = shopListItemVM;
        synchronized(this) {
            // Every mask includes 0x800, so a model swap refreshes all views and moves the
            // listener registrations to the new model's observables.
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // localFieldId is the slot number given to updateRegistration; ids outside 0 to 10 return
        // false. A true result tells the framework to request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmPriceText((ObservableField<String>) observable, fieldId);
            case 1 :
                return onChangeVmRecorded((ObservableField<Boolean>) observable, fieldId);
            case 2 :
                return onChangeVmShowTips((ObservableField<Boolean>) observable, fieldId);
            case 3 :
                return onChangeVmPriceColor((ObservableInt) observable, fieldId);
            case 4 :
                return onChangeVmTips((ObservableField<String>) observable, fieldId);
            case 5 :
                return onChangeVmClickable((ObservableField<Boolean>) observable, fieldId);
            case 6 :
                return onChangeVmTipsColor((ObservableInt) observable, fieldId);
            case 7 :
                return onChangeVmName((ObservableField<String>) observable, fieldId);
            case 8 :
                return onChangeVmChecked((ObservableField<Boolean>) observable, fieldId);
            case 9 :
                return onChangeVmPriceTextSize((ObservableInt) observable, fieldId);
            case 10 :
                return onChangeVmNameColor((ObservableInt) observable, fieldId);
        }
        return false;
    }
    private boolean onChangeVmPriceText(ObservableField<String> vmPriceText, int fieldId) {
        // Only field id 0, the whole-value change an ObservableField reports, sets the bit; other
        // ids return false and cause no rebind. Each handler below follows the same pattern with
        // its own bit.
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
    private boolean onChangeVmRecorded(ObservableField<Boolean> vmRecorded, int fieldId) {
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
    private boolean onChangeVmShowTips(ObservableField<Boolean> vmShowTips, int fieldId) {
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
    private boolean onChangeVmPriceColor(ObservableInt vmPriceColor, int fieldId) {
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
    private boolean onChangeVmTips(ObservableField<String> vmTips, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmClickable(ObservableField<Boolean> vmClickable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmTipsColor(ObservableInt vmTipsColor, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmName(ObservableField<String> vmName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmChecked(ObservableField<Boolean> vmChecked, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmPriceTextSize(ObservableInt vmPriceTextSize, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmNameColor(ObservableInt vmNameColor, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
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
        // The bits are copied and zeroed under the lock, so a change that arrives while the views
        // are being written sets fresh bits and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // These defaults reach the views when the model or an observable is null: null text, false
        // flags, text size 0, and color 0, which as an ARGB int is fully transparent.
        String vmPriceTextGet = null;
        ShopListItemVM vm = shopListItemVM;
        boolean vmRecordedGet = false;
        int vmShowTipsVisibility = 0;
        int vmPriceColorGet = 0;
        String vmTipsGet = null;
        boolean vmClickableGet = false;
        Drawable vmCheckedDrawable = null;
        int vmNameColorGet = 0;
        int vmPriceTextSizeGet = 0;
        int vmTipsColorGet = 0;
        String vmNameGet = null;

        // 0x1fff covers every per-field bit plus 0x800 and 0x1000; when no bit is set, nothing is
        // read or written.
        if ((dirtyFlags & 0x1fffL) != 0) {
            // Each mask is the field's own bit plus 0x800 and 0x1000. For example, after
            // priceText.set only 0x1 is set; 0x1 & 0x1801 is non-zero, so only this block and the
            // tvPrice text write run.
            if ((dirtyFlags & 0x1801L) != 0) {
                ObservableField<String> vmPriceText = null;
                if (vm != null) {
                    vmPriceText = vm.priceText;
                }
                // Points slot 0's listener at the current observable, or drops it when that
                // observable is null, so later changes reach onFieldChange with localFieldId 0.
                updateRegistration(0, vmPriceText);
                if (vmPriceText != null) {
                    vmPriceTextGet = vmPriceText.get();
                }
            }
            if ((dirtyFlags & 0x1802L) != 0) {
                ObservableField<Boolean> vmRecorded = null;
                if (vm != null) {
                    vmRecorded = vm.recorded;
                }
                updateRegistration(1, vmRecorded);
                // safeUnbox turns a null Boolean into false, so a missing recorded value leaves
                // tvPrice unclickable.
                vmRecordedGet = DynamicUtil.safeUnbox(vmRecorded != null ? vmRecorded.get() : null);
            }
            if ((dirtyFlags & 0x1804L) != 0) {
                ObservableField<Boolean> vmShowTips = null;
                if (vm != null) {
                    vmShowTips = vm.showTips;
                }
                updateRegistration(2, vmShowTips);
                boolean vmShowTipsGet = DynamicUtil.safeUnbox(vmShowTips != null ? vmShowTips.get() : null);
                if ((dirtyFlags & 0x1804L) != 0) {
                    if (vmShowTipsGet) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                // true gives VISIBLE; false or a null value gives GONE, so a hidden tip takes no
                // space in the layout.
                vmShowTipsVisibility = vmShowTipsGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1808L) != 0) {
                ObservableInt vmPriceColor = null;
                if (vm != null) {
                    vmPriceColor = vm.priceColorValue;
                }
                updateRegistration(3, vmPriceColor);
                if (vmPriceColor != null) {
                    vmPriceColorGet = vmPriceColor.get();
                }
            }
            if ((dirtyFlags & 0x1810L) != 0) {
                ObservableField<String> vmTips = null;
                if (vm != null) {
                    vmTips = vm.tips;
                }
                updateRegistration(4, vmTips);
                if (vmTips != null) {
                    vmTipsGet = vmTips.get();
                }
            }
            if ((dirtyFlags & 0x1820L) != 0) {
                ObservableField<Boolean> vmClickable = null;
                if (vm != null) {
                    vmClickable = vm.clickable;
                }
                updateRegistration(5, vmClickable);
                vmClickableGet = DynamicUtil.safeUnbox(vmClickable != null ? vmClickable.get() : null);
            }
            if ((dirtyFlags & 0x1840L) != 0) {
                ObservableInt vmTipsColor = null;
                if (vm != null) {
                    vmTipsColor = vm.tipsColorValue;
                }
                updateRegistration(6, vmTipsColor);
                if (vmTipsColor != null) {
                    vmTipsColorGet = vmTipsColor.get();
                }
            }
            if ((dirtyFlags & 0x1880L) != 0) {
                ObservableField<String> vmName = null;
                if (vm != null) {
                    vmName = vm.name;
                }
                updateRegistration(7, vmName);
                if (vmName != null) {
                    vmNameGet = vmName.get();
                }
            }
            if ((dirtyFlags & 0x1900L) != 0) {
                ObservableField<Boolean> vmChecked = null;
                if (vm != null) {
                    vmChecked = vm.checked;
                }
                updateRegistration(8, vmChecked);
                boolean vmCheckedGet = DynamicUtil.safeUnbox(vmChecked != null ? vmChecked.get() : null);
                if ((dirtyFlags & 0x1900L) != 0) {
                    if (vmCheckedGet) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                // The checked flag picks between the pressed and normal drawables, both resolved
                // through ivCheck's resources.
                vmCheckedDrawable = vmCheckedGet ? getDrawableFromResource(ivCheck, R.drawable.cb_item_shoplist_pressed) : getDrawableFromResource(ivCheck, R.drawable.cb_item_shoplist_normal);
            }
            if ((dirtyFlags & 0x1a00L) != 0) {
                ObservableInt vmPriceTextSize = null;
                if (vm != null) {
                    vmPriceTextSize = vm.priceTextSize;
                }
                updateRegistration(9, vmPriceTextSize);
                if (vmPriceTextSize != null) {
                    vmPriceTextSizeGet = vmPriceTextSize.get();
                }
            }
            if ((dirtyFlags & 0x1c00L) != 0) {
                ObservableInt vmNameColor = null;
                if (vm != null) {
                    vmNameColor = vm.nameColorValue;
                }
                updateRegistration(10, vmNameColor);
                if (vmNameColor != null) {
                    vmNameColorGet = vmNameColor.get();
                }
            }
        }

        // Writes start only after all reads are done, and each write is gated by its field's mask,
        // so a change to one field rewrites only the views tied to it.
        if ((dirtyFlags & 0x1900L) != 0) {
            ViewBindingAdapter.setBackground(this.ivCheck, vmCheckedDrawable);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            // The single clickable flag controls both rlRoot and rlContent.
            this.rlRoot.setClickable(vmClickableGet);
            this.rlContent.setClickable(vmClickableGet);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            TextViewBindingAdapter.setText(this.tvTips, vmTipsGet);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            this.tvTips.setTextColor(vmTipsColorGet);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            this.tvTips.setVisibility(vmShowTipsVisibility);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            // tvPrice's clickability follows recorded, not clickable.
            this.tvPrice.setClickable(vmRecordedGet);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            TextViewBindingAdapter.setText(this.tvPrice, vmPriceTextGet);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            this.tvPrice.setTextColor(vmPriceColorGet);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {
            // TextView.setTextSize treats the int as sp, so 14 gives 14sp; with no observable the
            // size becomes 0.
            this.tvPrice.setTextSize(vmPriceTextSizeGet);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            TextViewBindingAdapter.setText(this.tvName, vmNameGet);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            this.tvName.setTextColor(vmNameColorGet);
        }
    }

    public static ItemShoplistLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, including none, throws a
        // RuntimeException that shows the actual tag.
        if (!"layout/item_shoplist_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemShoplistLayoutBinding(bindingComponent, view);
    }
}
