/*
 * Fills the month, income, cash and surplus texts of a month-comparison row from a
 * VMonthCompareItem with four observable string fields. The item sits in observer slot 3 and its
 * fields in slots 0 income, 1 surplus, 2 cash and 4 month; each slot has its own dirty bit of 1,
 * 2, 4, 8 and 16 in that order, plus 32 for a full refresh. executeBindings reads and re-registers
 * only the fields whose masks meet the dirty bits, then sets the matching text views. A change to
 * one field rewrites one view, while a new item or a full refresh rewrites all four.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.model.view.VMonthCompareItem;

public class LayoutMonthCompareItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = null;
    public final TextView cashText;
    public final TextView incomeText;
    public final TextView monthText;
    public final TextView surplusText;
    private VMonthCompareItem item;
    private long mDirtyFlags;
    private final LinearLayout root;

    public LayoutMonthCompareItemBinding(DataBindingComponent bindingComponent, View root) {
        // Five observer slots, 0 to 4, matching the registrations made below.
        super(bindingComponent, root, 5);
        this.mDirtyFlags = -1;
        // Five slots: root 0, month 1, income 2, cash 3 and surplus 4, all found by binding tag
        // since viewIdMap is null.
        Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewIdMap);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.cashText = (TextView) bindings[3];
        this.cashText.setTag(null);
        this.incomeText = (TextView) bindings[2];
        this.incomeText.setTag(null);
        this.surplusText = (TextView) bindings[4];
        this.surplusText.setTag(null);
        this.monthText = (TextView) bindings[1];
        this.monthText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 lies in every mask, so a full refresh reads and writes all four texts.
            this.mDirtyFlags = 32;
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
                setItem((VMonthCompareItem) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Slot 3 follows the new item, and bit 8, present in all four masks, makes the next pass
     * re-read every field.
     */
    public void setItem(VMonthCompareItem Item) {
        updateRegistration(3, Item);
        this.item = Item;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases follow the slot numbers given to updateRegistration, not the order of the views on
        // screen.
        switch (localFieldId) {
            case 0:
                return onChangeIncome((ObservableField) object, fieldId);
            case 1:
                return onChangeSurplus((ObservableField) object, fieldId);
            case 2:
                return onChangeCash((ObservableField) object, fieldId);
            case 3:
                return onChangeItem((VMonthCompareItem) object, fieldId);
            case 4:
                return onChangeMonth((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeIncome(ObservableField<String> income, int fieldId) {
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

    private boolean onChangeSurplus(ObservableField<String> surplus, int fieldId) {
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

    private boolean onChangeCash(ObservableField<String> cash, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeItem(VMonthCompareItem item, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeMonth(ObservableField<String> month, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String monthGet;
        ObservableField<String> observableField;
        String cashGet;
        ObservableField<String> observableField2;
        String incomeGet;
        ObservableField<String> observableField3;
        String surplusGet;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        VMonthCompareItem item = this.item;
        // Mask 63 covers every bit; with none set all four values stay null and no view is
        // written.
        if ((63 & dirtyFlags) != 0) {
            // Mask 41 is income 1, item 8 and refresh 32. For example, if only cash changed the
            // flags are 4: 41 & 4 is 0 and 44 & 4 is 4, so only the cash field is re-read.
            if ((41 & dirtyFlags) != 0) {
                if (item != null) {
                    observableField = item.txt_income;
                } else {
                    observableField = null;
                }
                updateRegistration(0, observableField);
                if (observableField != null) {
                    incomeGet = observableField.get();
                } else {
                    incomeGet = null;
                }
            } else {
                incomeGet = null;
            }
            // Mask 42 is surplus 2, item 8 and refresh 32.
            if ((42 & dirtyFlags) != 0) {
                if (item != null) {
                    observableField3 = item.txt_surplus;
                } else {
                    observableField3 = null;
                }
                updateRegistration(1, observableField3);
                if (observableField3 != null) {
                    surplusGet = observableField3.get();
                } else {
                    surplusGet = null;
                }
            } else {
                surplusGet = null;
            }
            // Mask 44 is cash 4, item 8 and refresh 32.
            if ((44 & dirtyFlags) != 0) {
                if (item != null) {
                    observableField2 = item.txt_cash;
                } else {
                    observableField2 = null;
                }
                updateRegistration(2, observableField2);
                if (observableField2 != null) {
                    cashGet = observableField2.get();
                } else {
                    cashGet = null;
                }
            } else {
                cashGet = null;
            }
            // Mask 56 is month 16, item 8 and refresh 32; observableField is reused here because
            // the income value has already been read from it.
            if ((56 & dirtyFlags) != 0) {
                if (item != null) {
                    observableField = item.txt_month;
                } else {
                    observableField = null;
                }
                // Month goes into slot 4, after the item's slot 3.
                updateRegistration(4, observableField);
                if (observableField != null) {
                    monthGet = observableField.get();
                } else {
                    monthGet = null;
                }
            } else {
                monthGet = null;
            }
        } else {
            incomeGet = null;
            surplusGet = null;
            cashGet = null;
            monthGet = null;
        }
        // Each write uses the same mask as its read block, so a view changes only when its value
        // was read in this pass; a null value clears the text.
        if ((44 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.cashText, cashGet);
        }
        if ((41 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.incomeText, incomeGet);
        }
        if ((42 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.surplusText, surplusGet);
        }
        if ((56 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.monthText, monthGet);
        }
    }

    public static LayoutMonthCompareItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check rejects views from any other layout with a RuntimeException.
        if ("layout/layout_month_compare_item_0".equals(view.getTag())) {
            return new LayoutMonthCompareItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
