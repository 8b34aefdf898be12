/*
 * Binds one item view (a card root, a Fresco image and four text views) to the observable fields
 * of an HyVM. Each of the six observable fields is registered under a local id from 0 to 5, and a
 * change to one of them sets that field's own bit in mDirtyFlags. Bit 0x40 marks a new view model
 * and bit 0x80 marks a full refresh. executeBindings takes and clears those bits under the lock,
 * then re-reads and re-registers only the fields whose bits (or 0x40/0x80) are set. It then pushes
 * the values into the views through the binding adapters, and bind checks the root view's tag
 * before building the binding.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selravo.buyadvice.data.viewmodel.HyVM;
import com.selravo.buyadvice.databinding.ViewBindingAdapters;

import lib.lhh.fiv.library.FrescoImageView;

public class BuyadviceItemHyBinding extends ViewDataBinding {

    /**
     * Both are null because the layout has no included layouts and no views that are found only by
     * id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final FrescoImageView pictureImage;
    private final CardView cardView;
    public final TextView tagInfoText;
    public final TextView priceText;
    public final TextView titleText;
    public final TextView volumeText;
    private HyVM mViewModel;
    /**
     * Bits 0x01 to 0x20 follow local field ids 0 to 5, 0x40 is the view model and 0x80 is
     * invalidate-all. Starting at -1 leaves everything dirty until invalidateAll replaces it in
     * the constructor.
     */
    private long mDirtyFlags = -1;

    /**
     * The 6 passed to super is the number of observable fields the binding can listen to.
     * mapBindings returns the six tagged views by binding index: index 0 is the card root and
     * indexes 1 to 5 are the image and text views.
     */
    public BuyadviceItemHyBinding(DataBindingComponent b, View v) {
        super(b, v, 6);
        Object[] arrayOfObject = mapBindings(b, v, 6, sIncludedLayouts, sViewsWithIds);
        this.pictureImage = ((FrescoImageView) arrayOfObject[1]);
        // Clearing the tag removes the binding marker that mapBindings used to find the view.
        this.pictureImage.setTag(null);
        this.cardView = ((CardView) arrayOfObject[0]);
        this.cardView.setTag(null);
        this.tagInfoText = ((TextView) arrayOfObject[4]);
        this.tagInfoText.setTag(null);
        this.priceText = ((TextView) arrayOfObject[3]);
        this.priceText.setTag(null);
        this.titleText = ((TextView) arrayOfObject[2]);
        this.titleText.setTag(null);
        this.volumeText = ((TextView) arrayOfObject[5]);
        this.volumeText.setTag(null);
        setRootTag(v);
        // Marks every binding dirty and schedules the first bind, so the views are filled even
        // before a view model is set.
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
     * Returns true while any dirty bit is set, that is, until executeBindings has consumed the
     * flags.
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
     * Only variable id 10 is known, and any other id returns false so the caller can tell it was
     * not accepted. The cast throws ClassCastException if the object is not an HyVM.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 10:
                setViewModel((HyVM) variable);
                return true;
        }
        return false;
    }

    /**
     * The model is stored before the 0x40 bit is set, so the rebind it requests reads the new
     * fields. With 0x40 set, every mask in executeBindings matches and all six fields are
     * re-registered against the new model.
     */
    public void setViewModel(HyVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x40;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Called by the listener that updateRegistration installs, with localFieldId being the id
     * passed there. The cast follows that id, so the ids here and in executeBindings must stay in
     * step.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePricePropValue((ObservableField) object, fieldId);
            case 1:
                return onChangeTitle((ObservableField) object, fieldId);
            case 2:
                return onChangeTagInfo((ObservableField) object, fieldId);
            case 3:
                return onChangePictUrl((ObservableField) object, fieldId);
            case 4:
                return onChangeTagInfoVisible((ObservableField) object, fieldId);
            case 5:
                return onChangeVolumeProp((ObservableField) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, a change of the field as a whole, marks bit 0x01. Returning true tells the
     * base class that a rebind is needed.
     */
    private boolean onChangePricePropValue(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x2;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeTagInfo(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x4;
                }
                return true;
        }
        return false;
    }

    private boolean onChangePictUrl(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x8;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeTagInfoVisible(ObservableField<Boolean> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x10;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeVolumeProp(ObservableField<String> ObservableField, int fieldId) {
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
        String pricePropValuePricePropValue = null;
        long dirtyFlags = 0L;
        String titlePropValue = null;
        String volumePropValue = null;
        boolean tagInfoVisibleGetTagInfoVisible = false;
        String tagInfoPropValue = null;
        String pictUrlGetPictUrl = null;
        // Flags are copied and cleared in one locked step. A change that arrives while views are
        // being updated therefore sets a fresh bit and gets its own later pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        HyVM viewModel = this.mViewModel;


        if ((dirtyFlags & 0xFF) != 0) {
            ObservableField field;
            // Each mask is the field's own bit plus 0x40 and 0x80. For example, a price change
            // alone gives dirtyFlags 0x01, which matches 0xC1 and none of the other masks, so only
            // the price is re-read and only priceText is updated.
            if ((dirtyFlags & 0xC1) != 0) {
                if (viewModel != null) {
                    field = viewModel.pricePropValue;
                } else {
                    field = null;
                }
                // Re-registering moves the listener to the current model's field. Passing null
                // when there is no view model drops the old listener, and the value stays null so
                // the text is cleared.
                updateRegistration(0, field);
                if (field != null) {
                    pricePropValuePricePropValue = (String) field.get();
                }
            }


            if ((dirtyFlags & 0xC2) != 0) {
                if (viewModel != null) {
                    field = viewModel.title;
                } else {
                    field = null;
                }
                updateRegistration(1, field);
                if (field != null) {
                    titlePropValue = (String) field.get();
                }
            }


            if ((dirtyFlags & 0xC4) != 0) {
                if (viewModel != null) {
                    field = viewModel.tagInfo;
                } else {
                    field = null;
                }
                updateRegistration(2, field);
                if (field != null) tagInfoPropValue = (String) field.get();
            }

            if ((dirtyFlags & 0xC8) != 0) {
                if (viewModel != null) {
                    field = viewModel.pictUrl;
                } else {
                    field = null;
                }
                updateRegistration(3, field);
                if (field != null) pictUrlGetPictUrl = (String) field.get();
            }

            if ((dirtyFlags & 0xD0) != 0) {
                if (viewModel != null) {
                    field = viewModel.tagInfoVisible;
                } else {
                    field = null;
                }
                updateRegistration(4, field);
                Object obj = null;
                if (field != null) {
                    obj = field.get();
                }
                // safeUnbox turns a null Boolean, from a missing model or an empty field, into
                // false, so the tag text is hidden rather than failing on unboxing.
                tagInfoVisibleGetTagInfoVisible = DynamicUtil.safeUnbox((Boolean) obj);
            }

            if ((dirtyFlags & 0xE0) != 0) {
                if (viewModel != null) {
                    field = viewModel.volumeProp;
                } else {
                    field = null;
                }
                updateRegistration(5, field);
                if (field != null) volumePropValue = (String) field.get();
            }
        }
        // Views are written only here, after all reads, and each view is touched only when its
        // mask matched, so the other views keep their current content.
        if ((dirtyFlags & 0xC8) != 0) {
            ViewBindingAdapters.loadImageUrl(this.pictureImage, pictUrlGetPictUrl);
        }
        if ((dirtyFlags & 0xC4) != 0) {
            TextViewBindingAdapter.setText(this.tagInfoText, tagInfoPropValue);
        }
        if ((dirtyFlags & 0xD0) != 0) {
            // The same tag text view gets its content under mask 0xC4 and its visibility under
            // mask 0xD0, so either one can change without the other being reapplied.
            ViewBindingAdapters.setVisible(this.tagInfoText, tagInfoVisibleGetTagInfoVisible);
        }
        if ((dirtyFlags & 0xC1) != 0) {
            TextViewBindingAdapter.setText(this.priceText, pricePropValuePricePropValue);
        }
        if ((dirtyFlags & 0xC2) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titlePropValue);
        }
        if ((dirtyFlags & 0xE0) != 0) {
            TextViewBindingAdapter.setText(this.volumeText, volumePropValue);
        }

    }

    public static BuyadviceItemHyBinding bind(View view, DataBindingComponent component) {
        // Only a root view whose tag equals this layout's marker string is accepted. Any other
        // tag, including null, throws a RuntimeException that names the tag found.
        if (!"layout/buyadvice_item_hy_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BuyadviceItemHyBinding(component, view);
    }
}
