/*
 * Binds a section view (a title, an optional subtitle with its divider, an arrow image and a
 * RecyclerView of items) to a JwyVM. Six observables of the model are watched under local ids 0 to
 * 5: two flags, the title, the subtitle visibility, the subtitle and the item list. Each change
 * sets one bit of mDirtyFlags, while bit 0x40 marks a new view model and 0x80 a full refresh.
 * executeBindings consumes those bits, reloads and re-registers only the affected observables, and
 * hands the results to the view and RecyclerView binding adapters. The click handler and item
 * binder are plain fields of the model, read only when the model itself changes or everything is
 * refreshed.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.buyadvice.data.viewmodel.BaseJwyItemVm;
import com.selravo.buyadvice.data.viewmodel.JwyVM;
import com.selravo.buyadvice.databinding.ViewBindingAdapters;
import com.selravo.buyadvice.databinding.recylerview.RecyclerViewBindingAdapters;
import com.selravo.wjz.R;
import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;

public class BuyadviceItemJwyBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    /**
     * Holds views that have an id but no binding expression. The title divider is found through it
     * at binding index 6 rather than through a binding tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_title_divider, 6);
    }

    public final ImageView arrowImage;
    public final ImageView titleDividerImage;
    public final View subTitleDividerView;
    public final RecyclerView itemsList;
    public final TextView subTitleText;
    public final TextView titleText;
    private final LinearLayout itemContainer;
    private JwyVM mViewModel;
    /**
     * Bits 0x01 to 0x20 follow local ids 0 to 5 in onFieldChange, 0x40 is the view model and 0x80
     * is invalidate-all. The initial -1 is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1;

    /**
     * super gets 6, the count of watched observables, while mapBindings gets 7, the count of
     * views. That is six tagged views at indexes 0 to 5 plus the divider at index 6.
     */
    public BuyadviceItemJwyBinding(DataBindingComponent b, View v) {
        super(b, v, 6);
        Object[] arrayOfObject = mapBindings(b, v, 7, sIncludedLayouts, sViewsWithIds);
        this.arrowImage = ((ImageView) arrayOfObject[4]);
        this.arrowImage.setTag(null);
        // This view is located through its id in sViewsWithIds, so there is no binding tag to
        // clear.
        this.titleDividerImage = ((ImageView) arrayOfObject[6]);
        this.subTitleDividerView = ((View) arrayOfObject[2]);
        this.subTitleDividerView.setTag(null);
        this.itemContainer = ((LinearLayout) arrayOfObject[0]);
        this.itemContainer.setTag(null);
        this.itemsList = ((RecyclerView) arrayOfObject[5]);
        this.itemsList.setTag(null);
        this.subTitleText = ((TextView) arrayOfObject[3]);
        this.subTitleText.setTag(null);
        this.titleText = ((TextView) arrayOfObject[1]);
        this.titleText.setTag(null);
        setRootTag(v);
        // Sets the full-refresh bit and requests the first bind, so title, lists and visibility
        // are applied even with no model set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 forces every binding to be refreshed
            this.mDirtyFlags = 128L;
        }
        requestRebind();
    }

    /**
     * Returns true until executeBindings has cleared every dirty bit.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 10 maps to the view model, and other ids return false. An object that is not a JwyVM
     * throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 10:
                setViewModel((JwyVM) variable);
                return true;
        }
        return false;
    }

    /**
     * Setting 0x40 makes every mask in executeBindings match. Apart from invalidateAll, this is
     * the only way the click handler and item binder are re-read, since they have no listener.
     */
    public void setViewModel(JwyVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x40;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * The cast for each id must match the type registered under that id in executeBindings. Ids 0,
     * 1 and 3 are ObservableBoolean, ids 2 and 4 are ObservableField, and id 5 is the
     * ObservableArrayList.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeEnableItemChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeArrowVisible((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeTile((ObservableField) object, fieldId);
            case 3:
                return onChangeSubTitleVisible((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeSubTitle((ObservableField) object, fieldId);
            case 5:
                return onChangeItems((ObservableArrayList) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEnableItemChanged(ObservableBoolean ObservableBoolean, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeArrowVisible(ObservableBoolean ObservableBoolean, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x2;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeTile(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x4;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeSubTitleVisible(ObservableBoolean ObservableBoolean, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x8;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeSubTitle(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x10;
                }
                return true;
        }
        return false;
    }

    /**
     * Only fieldId 0 sets bit 0x20, which makes the next pass hand the list to the RecyclerView
     * again. Other ids return false and request no rebind.
     */
    private boolean onChangeItems(ObservableArrayList<BaseJwyItemVm> ObservableArrayList, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x20;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        boolean enableItemChangedGetEnableItemChanged = false;
        boolean arrowVisibleGetArrowVisible = false;
        String tilePropValue = null;
        boolean subTitleVisibleGetSubTitleVisible = false;
        String subTitlePropValue = null;
        ObservableArrayList<BaseJwyItemVm> items = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        JwyVM viewModel = this.mViewModel;
        ClickHandler<BaseJwyItemVm> itemClickHandler = null;
        ItemBinder itemBinder = null;


        if ((dirtyFlags & 0xFF) != 0) {
            ObservableField<String> textField;
            ObservableBoolean flagField;
            if ((dirtyFlags & 0xC1) != 0) {
                if (viewModel != null) {
                    flagField = viewModel.enable_item_changed;
                } else {
                    flagField = null;
                }
                updateRegistration(0, flagField);
                // ObservableBoolean.get returns a primitive, so no unboxing step is needed here. A
                // missing field leaves the default of false.
                if (flagField != null) enableItemChangedGetEnableItemChanged = flagField.get();

            }

            if ((dirtyFlags & 0xC2) != 0) {
                if (viewModel != null) {
                    flagField = viewModel.arrow_visible;
                } else {
                    flagField = null;
                }
                updateRegistration(1, flagField);
                // With no model the flag falls back to false, so the arrow is hidden.
                arrowVisibleGetArrowVisible = DynamicUtil.safeUnbox(flagField != null ? flagField.get() : false);
            }

            // Mask 0xC0 covers only the new-model and full-refresh bits. Replacing the handler or
            // binder on the same model is therefore not picked up until the model is set again or
            // everything is invalidated.
            if ((dirtyFlags & 0xC0) != 0) {
                if (viewModel != null) {
                    itemClickHandler = viewModel.itemClickHandler;
                    itemBinder = viewModel.itemBinder;
                }
            }
            if ((dirtyFlags & 0xC4) != 0) {
                if (viewModel != null) {
                    textField = viewModel.tile;
                } else {
                    textField = null;
                }
                updateRegistration(2, textField);
                if (textField != null) tilePropValue = textField.get();

            }

            if ((dirtyFlags & 0xC8) != 0) {
                if (viewModel != null) {
                    flagField = viewModel.sub_title_visible;
                } else {
                    flagField = null;
                }
                updateRegistration(3, flagField);
                // A null field gives false, which hides both the subtitle and its divider below.
                subTitleVisibleGetSubTitleVisible = DynamicUtil.safeUnbox(flagField != null ? flagField.get() : false);
            }

            if ((dirtyFlags & 0xD0) != 0) {
                if (viewModel != null) {
                    textField = viewModel.subTitle;
                } else {
                    textField = null;
                }
                updateRegistration(4, textField);
                if (textField != null) subTitlePropValue = textField.get();
            }

            // The list is registered under id 5 like the other observables, and its reference is
            // passed on as is. It is null when there is no model.
            if ((dirtyFlags & 0xE0) != 0) {
                if (viewModel != null) {
                    items = viewModel.items;
                } else {
                    items = null;
                }
                updateRegistration(5, items);

            }
        }
        // Writes happen only after all reads, and each adapter call runs only when the bits
        // covering its value are set.
        if ((dirtyFlags & 0xC2) != 0) {
            ViewBindingAdapters.setVisible(this.arrowImage, arrowVisibleGetArrowVisible);
        }
        if ((dirtyFlags & 0xC8) != 0) {
            // One flag drives both the subtitle divider and the subtitle text, so they are always
            // shown or hidden together.
            ViewBindingAdapters.setVisible(this.subTitleDividerView, subTitleVisibleGetSubTitleVisible);
            ViewBindingAdapters.setVisible(this.subTitleText, subTitleVisibleGetSubTitleVisible);
        }
        // On a full pass, this order gives the RecyclerView its click handler, item binder and
        // item-change flag before setItems hands it the list.
        if ((dirtyFlags & 0xC0) != 0) {
            RecyclerViewBindingAdapters.setClickHandler(this.itemsList, itemClickHandler);
            RecyclerViewBindingAdapters.setItemBinder(this.itemsList, itemBinder);
        }
        if ((dirtyFlags & 0xC1) != 0) {
            RecyclerViewBindingAdapters.setItemChangeEnabled(this.itemsList, enableItemChangedGetEnableItemChanged);
        }
        if ((dirtyFlags & 0xE0) != 0) {
            RecyclerViewBindingAdapters.setItems(this.itemsList, items);
        }
        if ((dirtyFlags & 0xD0) != 0) {
            TextViewBindingAdapter.setText(this.subTitleText, subTitlePropValue);
        }
        if ((dirtyFlags & 0xC4) != 0) {
            TextViewBindingAdapter.setText(this.titleText, tilePropValue);
        }

    }

    public static BuyadviceItemJwyBinding bind(View view, DataBindingComponent component) {
        // Accepts only a root view tagged with this layout's marker string. Any other tag,
        // including null, throws a RuntimeException that names it.
        if (!"layout/buyadvice_item_jwy_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BuyadviceItemJwyBinding(component, view);
    }
}
