/*
 * Keeps a currency row's content text and selected label in step with a VCountryExchange whose
 * currency_content and isSelected fields are observable. setExchange registers the exchange
 * itself, and each binding pass registers the two inner observables, so a change to the exchange
 * or to either field sets a dirty bit and schedules another pass. The bits are 1 for the content
 * field, 2 for the selected flag, 4 for the exchange and 8 for a full refresh. executeBindings
 * then touches only the views whose bits are set.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.model.view.VCountryExchange;

public class LayoutCurrencyItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = null;
    public final TextView contentText;
    public final TextView selectedLabel;
    private VCountryExchange exchange;
    private long mDirtyFlags;
    private final RelativeLayout root;

    public LayoutCurrencyItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three local observer slots: 0 for the content field, 1 for the selected flag and 2 for
        // the exchange.
        super(bindingComponent, root, 3);
        this.mDirtyFlags = -1;
        // viewIdMap is null, so all three views are found by their binding tags.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIdMap);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.selectedLabel = (TextView) bindings[2];
        this.selectedLabel.setTag(null);
        this.contentText = (TextView) bindings[1];
        this.contentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 lies in both view masks, 13 and 14, so a full refresh updates the text and the
            // label.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 9:
                setExchange((VCountryExchange) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Registering slot 2 moves the listener from the previous exchange to the new one; a null
     * exchange only drops the old registration.
     */
    public void setExchange(VCountryExchange Exchange) {
        updateRegistration(2, Exchange);
        this.exchange = Exchange;
        synchronized (this) {
            // Bit 4 lies in both view masks, so a new exchange redraws both views.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; returning true makes the base
        // class request a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeContent((ObservableField) object, fieldId);
            case 1:
                return onChangeSelected((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeExchange((VCountryExchange) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeContent(ObservableField<String> content, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeSelected(ObservableBoolean selected, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeExchange(VCountryExchange exchange, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the exchange dirty; any other property id returns false and
            // schedules nothing.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int selectedLabelAndroidViewViewVISIBLEViewGONE;
        ObservableField<String> observableField = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        VCountryExchange exchange = this.exchange;
        String contentGet = null;
        // Mask 15 covers every bit; with none set, no value is read and no view is touched.
        if ((15 & dirtyFlags) != 0) {
            ObservableBoolean observableBoolean;
            // Mask 13 is the content, exchange and full-refresh bits. For example, if only
            // isSelected changed, the flags are 2 and 13 & 2 is 0, so the content is neither read
            // nor re-registered.
            if ((13 & dirtyFlags) != 0) {
                if (exchange != null) {
                    observableField = exchange.currency_content;
                }
                // Registering on each pass moves the slot 0 listener to the current exchange's
                // field, or clears it when the exchange or the field is null.
                updateRegistration(0, observableField);
                if (observableField != null) {
                    contentGet = observableField.get();
                }
            }
            if ((14 & dirtyFlags) != 0) {
                if (exchange != null) {
                    observableBoolean = exchange.isSelected;
                } else {
                    observableBoolean = null;
                }
                // Mask 14 is the selected, exchange and full-refresh bits; slot 1 is re-pointed
                // the same way as the content field.
                updateRegistration(1, observableBoolean);
                boolean isSelectedGet = false;
                if (observableBoolean != null) {
                    isSelectedGet = observableBoolean.get();
                }
                if ((14 & dirtyFlags) != 0) {
                    if (isSelectedGet) {
                        dirtyFlags |= 32;
                    } else {
                        dirtyFlags |= 16;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so the label shows only while isSelected
                // is true; a null exchange or flag hides it.
                if (isSelectedGet) {
                    selectedLabelAndroidViewViewVISIBLEViewGONE = 0;
                } else {
                    selectedLabelAndroidViewViewVISIBLEViewGONE = 8;
                }
            } else {
                selectedLabelAndroidViewViewVISIBLEViewGONE = 0;
            }
        } else {
            contentGet = null;
            selectedLabelAndroidViewViewVISIBLEViewGONE = 0;
        }
        if ((14 & dirtyFlags) != 0) {
            this.selectedLabel.setVisibility(selectedLabelAndroidViewViewVISIBLEViewGONE);
        }
        // A null contentGet, from a null exchange or field, clears the text.
        if ((dirtyFlags & 13) != 0) {
            TextViewBindingAdapter.setText(this.contentText, contentGet);
        }
    }

    public static LayoutCurrencyItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check rejects views inflated from any other layout with a RuntimeException.
        if ("layout/layout_currency_item_0".equals(view.getTag())) {
            return new LayoutCurrencyItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
