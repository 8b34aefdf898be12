/*
 * Binds a goods entry (a root layout with a Fresco image and three text views) to a JwyItemVM.
 * Five observables are watched under local ids 0 to 4: the title, tag info, picture info, price
 * and tag-info visibility. Each owns one bit of mDirtyFlags from 0x01 to 0x10, with 0x20 marking a
 * new item model and 0x40 a full refresh. executeBindings consumes the bits, re-reads only the
 * matching observables and applies them through the binding adapters. The picture is loaded from a
 * RoundImageInfo value rather than a plain URL.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.buyadvice.data.entity.RoundImageInfo;
import com.selravo.buyadvice.data.viewmodel.JwyItemVM;
import com.selravo.buyadvice.databinding.ViewBindingAdapters;

import lib.lhh.fiv.library.FrescoImageView;

public class BuyadviceItemJwyGoodsBinding extends ViewDataBinding {

    /**
     * Both are null because the layout has no included layouts and no id-only views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final FrescoImageView pictureImage;
    private final RelativeLayout rootLayout;
    public final TextView priceText;
    public final TextView tagInfoText;
    public final TextView titleText;
    private JwyItemVM mItemVM;
    /**
     * Starts at -1 so everything is dirty. invalidateAll in the constructor then narrows it to the
     * refresh bit 0x40.
     */
    private long mDirtyFlags = -1;

    /**
     * Five observables and five tagged views: index 0 is the root layout, 1 the image, 2 the
     * title, 3 the tag info and 4 the price.
     */
    public BuyadviceItemJwyGoodsBinding(DataBindingComponent b, View v) {
        super(b, v, 5);
        Object[] arrayOfObject = mapBindings(b, v, 5, sIncludedLayouts, sViewsWithIds);
        this.pictureImage = ((FrescoImageView) arrayOfObject[1]);
        this.pictureImage.setTag(null);
        this.rootLayout = ((RelativeLayout) arrayOfObject[0]);
        this.rootLayout.setTag(null);
        this.priceText = ((TextView) arrayOfObject[4]);
        this.priceText.setTag(null);
        this.tagInfoText = ((TextView) arrayOfObject[3]);
        this.tagInfoText.setTag(null);
        this.titleText = ((TextView) arrayOfObject[2]);
        this.titleText.setTag(null);
        setRootTag(v);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 forces every binding to be refreshed
            this.mDirtyFlags = 64L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit remains unconsumed by executeBindings.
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
     * Id 10 stores the item model through setViewModel. Other ids return false, and an object of
     * another type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 10:
                setViewModel((JwyItemVM) variable);
                return true;
        }
        return false;
    }

    /**
     * The model goes into mItemVM before bit 0x20 is set. That bit makes every mask below match,
     * so all five observables are re-registered on the new model.
     */
    public void setViewModel(JwyItemVM itemVM) {
        this.mItemVM = itemVM;
        synchronized (this) {
            this.mDirtyFlags |= 0x20;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Ids 0 to 3 were registered as ObservableField and id 4 as ObservableBoolean, so the casts
     * here depend on executeBindings keeping that order.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitle((ObservableField) object, fieldId);
            case 1:
                return onChangeTagInfo((ObservableField) object, fieldId);
            case 2:
                return onChangePictureInfo((ObservableField) object, fieldId);
            case 3:
                return onChangePrice((ObservableField) object, fieldId);
            case 4:
                return onChangeTagInfoVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeTagInfo(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x2;
                }
                return true;
        }
        return false;
    }

    /**
     * Marks bit 0x04 when the RoundImageInfo held by the field is replaced as a whole (fieldId 0).
     */
    private boolean onChangePictureInfo(ObservableField<RoundImageInfo> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x4;
                }
                return true;
        }
        return false;
    }

    private boolean onChangePrice(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x8;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeTagInfoVisible(ObservableBoolean ObservableBoolean, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x10;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        String titlePropValue = null;
        boolean tagInfoVisibleGetTagInfoVisible = false;
        String pricePropValue = null;
        RoundImageInfo pictureInfoPropValue = null;
        String tagInfoPropValue = null;
        // Copying and clearing the flags under the lock lets a change made during the view updates
        // set a new bit for a later pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        JwyItemVM itemVM = this.mItemVM;


        // 0x7F covers all seven bits. A pass with nothing dirty skips every read and, since no
        // mask below matches, every write.
        if ((dirtyFlags & 0x7F) != 0) {
            ObservableField field;
            // For example, a tag-visibility change alone gives 0x10, which matches only 0x70. Only
            // bindVisibility runs and the tag text is left as it is.
            if ((dirtyFlags & 0x61) != 0) {
                if (itemVM != null) {
                    field = itemVM.title;
                } else {
                    field = null;
                }
                updateRegistration(0, field);
                if (field != null) titlePropValue = (String) field.get();
            }

            if ((dirtyFlags & 0x62) != 0) {
                if (itemVM != null) {
                    field = itemVM.tagInfo;
                } else {
                    field = null;
                }
                updateRegistration(1, field);
                if (field != null) tagInfoPropValue = (String) field.get();
            }

            if ((dirtyFlags & 0x64) != 0) {
                if (itemVM != null) {
                    field = itemVM.pictureInfo;
                } else {
                    field = null;
                }
                updateRegistration(2, field);
                // With no model or an empty field, null is passed on to loadRoundImage.
                if (field != null) pictureInfoPropValue = (RoundImageInfo) field.get();
            }

            if ((dirtyFlags & 0x68) != 0) {
                if (itemVM != null) {
                    field = itemVM.price;
                } else {
                    field = null;
                }
                updateRegistration(3, field);
                if (field != null) pricePropValue = (String) field.get();
            }

            if ((dirtyFlags & 0x70) != 0) {
                ObservableBoolean tagInfoVisible;
                if (itemVM != null) {
                    tagInfoVisible = itemVM.tagInfoVisible;
                } else {
                    tagInfoVisible = null;
                }
                updateRegistration(4, tagInfoVisible);
                // Falls back to false when there is no model, so the tag text is hidden.
                tagInfoVisibleGetTagInfoVisible = DynamicUtil.safeUnbox(tagInfoVisible != null ? tagInfoVisible.get() : false);
            }
        }
        // Views are written only after all values are read, each under the same mask that guarded
        // its read.
        if ((dirtyFlags & 0x64) != 0) {
            ViewBindingAdapters.loadRoundImage(this.pictureImage, pictureInfoPropValue);
        }
        if ((dirtyFlags & 0x68) != 0) {
            TextViewBindingAdapter.setText(this.priceText, pricePropValue);
        }
        if ((dirtyFlags & 0x62) != 0) {
            TextViewBindingAdapter.setText(this.tagInfoText, tagInfoPropValue);
        }
        // The content and visibility of tagInfoText are applied under separate masks, 0x62 and
        // 0x70, so each updates on its own.
        if ((dirtyFlags & 0x70) != 0) {
            ViewBindingAdapters.bindVisibility(this.tagInfoText, tagInfoVisibleGetTagInfoVisible);
        }
        if ((dirtyFlags & 0x61) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titlePropValue);
        }

    }

    public static BuyadviceItemJwyGoodsBinding bind(View view, DataBindingComponent component) {
        // Only a root view carrying this layout's marker tag is accepted. Any other tag, including
        // null, throws a RuntimeException that names it.
        if (!"layout/buyadvice_item_jwy_goods_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new BuyadviceItemJwyGoodsBinding(component, view);
    }
}
