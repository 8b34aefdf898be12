/*
 * Binds a bill-stream section header to a SectionItemVM: a title, a subtitle and a value, each
 * filled from an observable SpannableStringBuilder field, with the subtitle and value hidden by
 * the model's noIncome and noExpense flags. The same dirty-bit scheme as the item binding applies.
 * Bits 0x1 to 0x10 stand for observed slots 0 to 4, 0x20 for setVm and 0x40 for invalidateAll.
 * executeBindings takes and clears these bits under the lock and updates only the views whose
 * masks match.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.budget.vm.SectionItemVM;

public class ViewRvItemCardBillStreamSectionBinding extends ViewDataBinding{

    public final TextView txvTitle;
    public final TextView txvSubTitle;
    public final TextView txvValue;
    private final RelativeLayout headerLayout;
    private SectionItemVM vm;
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdsIndex;
    static {
        includedLayouts = null;
        viewIdsIndex = null;
    }
    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 0x40.
     */
    private long dirtyFlags = -0x1L;

    public ViewRvItemCardBillStreamSectionBinding(DataBindingComponent bindingComponent, View root) {
        // Five observable slots, matching localFieldId 0 to 4 in onFieldChange.
        super(bindingComponent, root,5);
        // Four tagged views, indices 0 to 3. The header layout at index 0 is held but never
        // changed by executeBindings.
        final Object[] bindings = mapBindings(bindingComponent, root, 4,includedLayouts, viewIdsIndex);
        this.headerLayout = ((RelativeLayout)bindings[(int)0]);
        this.headerLayout.setTag(null);
        this.txvTitle = ((TextView)bindings[(int)1]);
        this.txvTitle.setTag(null);
        this.txvSubTitle = ((TextView)bindings[(int)2]);
        this.txvSubTitle.setTag(null);
        this.txvValue = ((TextView)bindings[(int)3]);
        this.txvValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed: 0x40 is in every mask executeBindings tests (0x61, 0x62, 0x64,
            // 0x68, 0x70), so it alone refreshes all three texts and both visibilities.
            this.dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
         // As in the item binding, only variable id 10 is accepted, and any other returns false
         // without touching the model.
         if (10 == variableId) {
            setVm((SectionItemVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x20 is also in every mask, so assigning a model, or null, re-reads all five fields and
     * moves each registration to the new model's objects.
     */
    public void setVm(SectionItemVM Vm) {
        this.vm = Vm;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Slots map to fields as 0 simpleDateDesc, 1 totalExpenseDesc, 2 noIncome, 3 noExpense, 4
        // totalIncomeDesc, and each case sets bit 1 << slot. The helper names do not match the
        // views these fields feed: slot 1 drives txvValue and slot 4 drives txvSubTitle.
        switch (localFieldId) {
            case 0 :
                return markTitleDirty((ObservableField<SpannableStringBuilder>) obj, fieldId);
            case 1 :
                return markSubtitleDirty((ObservableField<SpannableStringBuilder>) obj, fieldId);
            case 2 :
                return markLeftFlagDirty((ObservableBoolean) obj, fieldId);
            case 3 :
                return markRightFlagDirty((ObservableBoolean) obj, fieldId);
            case 4 :
                return markValueDirty((ObservableField<SpannableStringBuilder>) obj, fieldId);
        }
        return false;
    }

    private boolean markTitleDirty(ObservableField<SpannableStringBuilder> ObservableField, int fieldId) {
        // Only fieldId 0, a change of the whole observable, marks the slot dirty. The other four
        // helpers apply the same rule to their own bit.
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
            }
            default :
                return false;
        }
    }

    private boolean markSubtitleDirty(ObservableField<SpannableStringBuilder> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                    this.dirtyFlags |= 0x2L;
                }
                return true;
            }
            default :
                return false;
        }
    }

    private boolean markLeftFlagDirty(ObservableBoolean ObservableBoolean, int fieldId) {
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                    this.dirtyFlags |= 0x4L;
                }
                return true;
            }
            default :
                return false;
        }
    }

    private boolean markRightFlagDirty(ObservableBoolean ObservableBoolean, int fieldId) {
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                    this.dirtyFlags |= 0x8L;
                }
                return true;
            }
            default :
                return false;
        }
    }

    private boolean markValueDirty(ObservableField<SpannableStringBuilder> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                    this.dirtyFlags |= 0x10L;
                }
                return true;
            }
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a change that arrives during the pass
        // schedules a new one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SectionItemVM vm = this.vm;
        ObservableField<SpannableStringBuilder> vmSimpleDateDesc = null;
        SpannableStringBuilder vmSimpleDateDescGet = null;
        SpannableStringBuilder vmTotalIncomeDescGet = null;
        SpannableStringBuilder vmTotalExpenseDescGet = null;
        boolean boolExpenseNotEmpty = false;
        boolean boolIncomeNotEmpty = false;

        // 0x7f covers the five slot bits plus 0x20 and 0x40. Each inner test pairs one slot bit
        // with those two, for example 0x64 is noIncome changing, a new model or a full rebind.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                if (vm != null) {
                    // read vm.simpleDateDesc
                    vmSimpleDateDesc = vm.simpleDateDesc;
                }
                updateRegistration(0, vmSimpleDateDesc);
                if (vmSimpleDateDesc != null) {
                    vmSimpleDateDescGet = vmSimpleDateDesc.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableField<SpannableStringBuilder> vmTotalExpenseDesc = null;
                if (vm != null) {
                    // read vm.totalExpenseDesc
                    vmTotalExpenseDesc = vm.totalExpenseDesc;
                }
                updateRegistration(1, vmTotalExpenseDesc);
                if (vmTotalExpenseDesc != null) {
                    vmTotalExpenseDescGet = vmTotalExpenseDesc.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableBoolean vmIncomeEmpty = null;
                if (vm != null) {
                    // read vm.noIncome
                    vmIncomeEmpty = vm.noIncome;
                }
                updateRegistration(2, vmIncomeEmpty);
                // a missing flag counts as "not empty"
                boolIncomeNotEmpty = (vmIncomeEmpty != null) ? !vmIncomeEmpty.get() : true;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableBoolean vmExpenseEmpty = null;
                if (vm != null) {
                    // read vm.noExpense
                    vmExpenseEmpty = vm.noExpense;
                }
                updateRegistration(3, vmExpenseEmpty);
                // Example: noExpense true gives false and hides txvValue. With no model, both
                // flags are null, so the subtitle and value stay visible.
                boolExpenseNotEmpty = (vmExpenseEmpty != null) ? !vmExpenseEmpty.get() : true;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableField<SpannableStringBuilder> vmTotalIncomeDesc = null;
                if (vm != null) {
                    // read vm.totalIncomeDesc
                    vmTotalIncomeDesc = vm.totalIncomeDesc;
                }
                updateRegistration(4, vmTotalIncomeDesc);
                if (vmTotalIncomeDesc != null) {
                    vmTotalIncomeDescGet = vmTotalIncomeDesc.get();
                }
            }
        }

        if ((dirtyFlags & 0x61L) != 0) {
            // The title shows simpleDateDesc and receives null when the model or field is absent.
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentText(this.txvTitle, vmSimpleDateDescGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // The subtitle's text comes from totalIncomeDesc under mask 0x70, and its visibility
            // from noIncome under 0x64. Either can update without the other.
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentText(this.txvSubTitle, vmTotalIncomeDescGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.txvSubTitle, boolIncomeNotEmpty);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // The value's text comes from totalExpenseDesc under 0x62, and its visibility from
            // noExpense under 0x68.
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentText(this.txvValue, vmTotalExpenseDescGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.txvValue, boolExpenseNotEmpty);
        }
    }

    public static ViewRvItemCardBillStreamSectionBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag, or a RuntimeException reporting the
        // actual tag is thrown before any binding is built.
        if (!"layout/view_rv_item_card_bill_stream_section_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewRvItemCardBillStreamSectionBinding(bindingComponent, view);
    }
}
