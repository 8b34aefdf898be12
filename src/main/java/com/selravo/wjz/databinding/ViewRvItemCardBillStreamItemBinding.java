/*
 * Binds one bill-stream list item to a BillItemVM. The constructor caches thirteen tagged views,
 * setVm stores the model and schedules a rebind, and executeBindings copies the model's observable
 * fields and emptiness checks into text, icons and visibilities. A single dirtyFlags long, guarded
 * by synchronizing on this, records what changed: onFieldChange sets one bit per observed field,
 * setVm sets 0x200 and invalidateAll sets 0x400. executeBindings takes and clears those bits, then
 * refreshes only the views whose masks intersect them. Four inverse listeners push view-side
 * changes back into the model's baoxiaoAllowed, content, remark and userName fields.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.budget.vm.BillItemVM;
import com.selravo.wjz.budget.widget.BaoxiaoTextView;
import com.lanrovan.wjz.databinding.ObservableString;

/**
 * Each public field is a view taken from the bindings array at a fixed index. The private
 * mboundView fields are containers and an image whose visibility, and for index 0 the whole row's
 * visibility, is all executeBindings changes.
 */
public class ViewRvItemCardBillStreamItemBinding extends ViewDataBinding{

    private final LinearLayout mboundView0;
    private final LinearLayout mboundView10;
    private final LinearLayout mboundView5;
    private final LinearLayout mboundView7;
    private final ImageView mboundView8;
    public final ImageView imvCateIcon;
    public final ImageView imvFlag;
    public final BaoxiaoTextView txvTitle;
    public final TextView txvUserName;
    public final TextView txvValue;
    public final TextView txvContent;
    public final TextView txvEdgeTag;
    public final TextView txvOwner;
    /**
     * The current model, which may be null. In that case every read in executeBindings falls back
     * to null, 0 or false, and the inverse listeners write nothing.
     */
    private BillItemVM vm;

    // writes the view state of txvTitle back into vm.baoxiaoAllowed
    private InverseBindingListener amountListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads txvTitle's current visibility. The write-back is skipped when no model, or no
            // baoxiaoAllowed field, is set, so view changes made before setVm are dropped.
            boolean x = ViewBindingAdapters.getVisible(txvTitle);
            BillItemVM obj = vm;
            if ((obj != null) && (obj.baoxiaoAllowed != null)){
                obj.baoxiaoAllowed.set(x);
            }
        }
    };
    /**
     * Replaces the model's content reference with the ObservableString read from txvContent
     * instead of setting a value inside the existing one. The slot 6 registration therefore still
     * points at the earlier object until executeBindings reads vm.content again.
     */
    private InverseBindingListener nameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            ObservableString x = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(txvContent);
            BillItemVM obj = vm;
            if ((obj != null)){
                obj.content = x;
            }
        }
    };
    /**
     * Same reference swap for txvEdgeTag into vm.remark. The slot 7 registration follows only
     * after the next pass with bit 0x200 or 0x400.
     */
    private InverseBindingListener noteListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            ObservableString x = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(txvEdgeTag);
            BillItemVM obj = vm;
            if ((obj != null)){
                obj.remark = x;
            }
        }
    };
    /**
     * Same reference swap for txvOwner into vm.userName. This is the field that executeBindings
     * binds back into txvOwner under mask 0x620.
     */
    private InverseBindingListener labelListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            ObservableString x = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(txvOwner);
            BillItemVM obj = vm;
            if ((obj != null)){
                obj.userName = x;
            }
        }
    };
    /**
     * Both stay null because the layout declares no included layouts and no extra views found by
     * id, so every view comes from its binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdsIndex;
    static {
        includedLayouts = null;
        viewIdsIndex = null;
    }
    /**
     * Starts with every bit set, so hasPendingBindings is true from creation. The constructor's
     * invalidateAll then overwrites it with 0x400.
     */
    private long dirtyFlags = -0x1L;

    public ViewRvItemCardBillStreamItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 9 is the number of observable slots this binding can register, matching localFieldId
        // 0 to 8 in onFieldChange.
        super(bindingComponent, root,9);
        // 13 tagged views are expected, indices 0 to 12, and each index below is cast to the
        // widget type the layout uses at that position.
        final Object[] bindings = mapBindings(bindingComponent, root, 13,includedLayouts, viewIdsIndex);
        this.imvCateIcon = ((ImageView)bindings[(int)1]);
        // The tag only served to locate the view, so it is cleared once the reference is held.
        this.imvCateIcon.setTag(null);
        this.imvFlag = ((ImageView)bindings[(int)11]);
        this.imvFlag.setTag(null);
        this.mboundView0 = ((LinearLayout)bindings[(int)0]);
        this.mboundView0.setTag(null);
        this.mboundView10 = ((LinearLayout)bindings[(int)10]);
        this.mboundView10.setTag(null);
        this.mboundView5 = ((LinearLayout)bindings[(int)5]);
        this.mboundView5.setTag(null);
        this.mboundView7 = ((LinearLayout)bindings[(int)7]);
        this.mboundView7.setTag(null);
        this.mboundView8 = ((ImageView)bindings[(int)8]);
        this.mboundView8.setTag(null);
        this.txvTitle = ((BaoxiaoTextView)bindings[(int)4]);
        this.txvTitle.setTag(null);
        this.txvUserName = ((TextView)bindings[(int)2]);
        this.txvUserName.setTag(null);
        this.txvValue = ((TextView)bindings[(int)3]);
        this.txvValue.setTag(null);
        this.txvContent = ((TextView)bindings[(int)9]);
        this.txvContent.setTag(null);
        this.txvEdgeTag = ((TextView)bindings[(int)12]);
        this.txvEdgeTag.setTag(null);
        this.txvOwner = ((TextView)bindings[(int)6]);
        this.txvOwner.setTag(null);
        // Stores this binding on the root view so later lookups of that root return this instance.
        setRootTag(root);
        // Sets 0x400 so the first executeBindings runs every section, including the listener setup
        // that only bit 0x400 triggers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Every mask tested against the incoming flags contains
            // 0x400, so this one bit is enough to refresh all views, and stale slot bits add
            // nothing.
            this.dirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, for example after setVm and before the scheduled
            // executeBindings clears the flags.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
         // Only id 10, the same id setVm announces through notifyPropertyChanged, is accepted. Any
         // other id leaves the binding unchanged and returns false, so the caller can tell the
         // variable does not belong here.
         if (10 == variableId) {
            setVm((BillItemVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model without a null check. Bit 0x200 is part of every model-derived mask (0x601
     * to 0x700 and 0x600), so a new model, or null, refreshes every view except the one-time
     * listener setup.
     */
    public void setVm(BillItemVM Vm) {
        this.vm = Vm;
        synchronized (this) {
            this.dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 visible, 1
        // catelogIcon, 2 amountSpannable, 3 catelogName, 4 baoxiaoHad, 5 userName, 6 content, 7
        // remark, 8 baoxiaoAllowed. Each case sets bit 1 << slot, for example slot 5 gives 0x20.
        // Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return markBoolDirty((ObservableBoolean) obj, fieldId);
            case 1 :
                return markIntDirty((ObservableInt) obj, fieldId);
            case 2 :
                return markSpannableDirty((ObservableField<SpannableStringBuilder>) obj, fieldId);
            case 3 :
                return markStringDirty((ObservableString) obj, fieldId);
            case 4 :
                return markCountDirty((ObservableInt) obj, fieldId);
            case 5 :
                return markLabelDirty((ObservableString) obj, fieldId);
            case 6 :
                return markNameDirty((ObservableString) obj, fieldId);
            case 7 :
                return markNoteDirty((ObservableString) obj, fieldId);
            case 8 :
                return markFlagDirty((ObservableBoolean) obj, fieldId);
        }
        return false;
    }

    private boolean markBoolDirty(ObservableBoolean ObservableBoolean, int fieldId) {
        // Only fieldId 0, a change of the whole observable, sets the bit. Any other field id
        // returns false and causes no rebind. The eight helpers below follow the same rule for
        // their own bit.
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

    private boolean markIntDirty(ObservableInt ObservableInt, int fieldId) {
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

    private boolean markSpannableDirty(ObservableField<SpannableStringBuilder> ObservableField, int fieldId) {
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

    private boolean markStringDirty(ObservableString ObservableString, int fieldId) {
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

    private boolean markCountDirty(ObservableInt ObservableInt, int fieldId) {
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

    private boolean markLabelDirty(ObservableString ObservableString, int fieldId) {
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                    this.dirtyFlags |= 0x20L;
                }
                return true;
            }
            default :
                return false;
        }
    }

    private boolean markNameDirty(ObservableString ObservableString, int fieldId) {
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                    this.dirtyFlags |= 0x40L;
                }
                return true;
            }
            default :
                return false;
        }
    }

    private boolean markNoteDirty(ObservableString ObservableString, int fieldId) {
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                    this.dirtyFlags |= 0x80L;
                }
                return true;
            }
            default :
                return false;
        }
    }

    /**
     * Slot 8's bit 0x100 combines with 0x200 and 0x400 into mask 0x700, which drives both the
     * baoxiaoAllowed read and txvTitle's visibility.
     */
    private boolean markFlagDirty(ObservableBoolean ObservableBoolean, int fieldId) {
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                    this.dirtyFlags |= 0x100L;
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
        // Snapshots and clears the flags under the lock. A change arriving during this pass sets
        // fresh bits and schedules another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // A local copy, so a setVm on another thread cannot swap the model halfway through the
        // pass.
        BillItemVM vm = this.vm;
        boolean boolVisibleGet = false;
        int vmBaoxiaoHadGetInt = 0;
        int vmCatelogIconGetInt = 0;
        int vmIsPicEmptyInt8 = 0;
        ObservableBoolean boolVisible = null;
        ObservableString vmCatelogName = null;
        int vmIsRemindEmptyInt8 = 0;
        int vmIsUserNameEmptyInt8 = 0;
        ObservableString vmUserName = null;
        SpannableStringBuilder vmAmountSpannableGet = null;
        ObservableString vmContent = null;
        ObservableString vmRemark = null;
        boolean vmIsPicEmpty = false;
        boolean vmIsUserNameEmpty = false;
        boolean vmIsRemindEmpty = false;
        boolean vmBaoxiaoAllowedGet = false;

        // 0x7ff covers bits 0 to 10: the nine slot bits plus 0x200 and 0x400. With none of them
        // set, all reads are skipped and the locals keep their defaults.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // Mask 0x601 is slot 0's bit, a new model or a full rebind. For example, flags 0x1
            // from vm.visible changing match here but skip every other slot's read.
            if ((dirtyFlags & 0x601L) != 0) {
                if (vm != null) {
                    // read vm.visible
                    boolVisible = vm.visible;
                }
                // Registering null removes the listener from the previous model's field, and
                // registering the new object listens for its changes. Either way slot 0 tracks
                // only the current model.
                updateRegistration(0, boolVisible);
                if (boolVisible != null) {
                    boolVisibleGet = boolVisible.get();
                }
            }
            if ((dirtyFlags & 0x602L) != 0) {
                ObservableInt vmCatelogIcon = null;
                if (vm != null) {
                    // read vm.catelogIcon
                    vmCatelogIcon = vm.catelogIcon;
                }
                updateRegistration(1, vmCatelogIcon);
                if (vmCatelogIcon != null) {
                    vmCatelogIconGetInt = vmCatelogIcon.get();
                }
            }
            if ((dirtyFlags & 0x604L) != 0) {
                ObservableField<SpannableStringBuilder> vmAmountSpannable = null;
                if (vm != null) {
                    // read vm.amountSpannable
                    vmAmountSpannable = vm.amountSpannable;
                }
                updateRegistration(2, vmAmountSpannable);
                if (vmAmountSpannable != null) {
                    vmAmountSpannableGet = vmAmountSpannable.get();
                }
            }
            // isUserNameEmpty, isRemarkEmpty and isPicEmpty are plain method calls with no
            // observable behind them. They are re-evaluated only on a new vm or a full rebind, not
            // when the underlying fields change.
            if ((dirtyFlags & 0x600L) != 0) {
                if (vm != null) {
                    vmIsUserNameEmpty = vm.isUserNameEmpty();
                    vmIsRemindEmpty = vm.isRemarkEmpty();
                    vmIsPicEmpty = vm.isPicEmpty();
                }
                // the local flag bits select which dependent expressions are evaluated below
                if((dirtyFlags & 0x600L) != 0) {
                    if(vmIsUserNameEmpty) {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                    }
                }
                if((dirtyFlags & 0x600L) != 0) {
                    if(vmIsRemindEmpty) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                if((dirtyFlags & 0x600L) != 0) {
                    if(vmIsPicEmpty) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }

                    // Empty maps to GONE and non-empty to VISIBLE. With a null model all three
                    // emptiness flags stay false, so the remark tag, picture views and user-name
                    // row are all left visible.
                    vmIsRemindEmptyInt8 = ((vmIsRemindEmpty) ? (View.GONE) : (View.VISIBLE));
                    vmIsPicEmptyInt8 = ((vmIsPicEmpty) ? (View.GONE) : (View.VISIBLE));
                if((dirtyFlags & 0x600L) != 0) {
                    if(!vmIsUserNameEmpty) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                    vmIsUserNameEmptyInt8 = ((vmIsUserNameEmpty) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x608L) != 0) {
                if (vm != null) {
                    // read vm.catelogName
                    vmCatelogName = vm.catelogName;
                }
                // Only registered, not unwrapped: the ObservableString itself is handed to
                // bindContent under mask 0x608.
                updateRegistration(3, vmCatelogName);
            }
            if ((dirtyFlags & 0x610L) != 0) {
                ObservableInt vmBaoxiaoHad = null;
                if (vm != null) {
                    // read vm.baoxiaoHad
                    vmBaoxiaoHad = vm.baoxiaoHad;
                }
                updateRegistration(4, vmBaoxiaoHad);
                if (vmBaoxiaoHad != null) {
                    vmBaoxiaoHadGetInt = vmBaoxiaoHad.get();
                }
            }
            if ((dirtyFlags & 0x620L) != 0) {
                if (vm != null) {
                    // read vm.userName
                    vmUserName = vm.userName;
                }
                // Same as catelogName: the userName object is passed whole to bindContent for
                // txvOwner.
                updateRegistration(5, vmUserName);
            }
            if ((dirtyFlags & 0x640L) != 0) {
                if (vm != null) {
                    // read vm.content
                    vmContent = vm.content;
                }
                updateRegistration(6, vmContent);
            }
            if ((dirtyFlags & 0x680L) != 0) {
                if (vm != null) {
                    // read vm.remark
                    vmRemark = vm.remark;
                }
                updateRegistration(7, vmRemark);
            }
            if ((dirtyFlags & 0x700L) != 0) {
                ObservableBoolean vmBaoxiaoAllowed = null;
                if (vm != null) {
                    // read vm.baoxiaoAllowed
                    vmBaoxiaoAllowed = vm.baoxiaoAllowed;
                }
                updateRegistration(8, vmBaoxiaoAllowed);
                if (vmBaoxiaoAllowed != null) {
                    vmBaoxiaoAllowedGet = vmBaoxiaoAllowed.get();
                }
            }
        }

        // content row: shown when the user name is empty and the content is not
        boolean vmIsContentEmpty = false;
        boolean contentRowShown = false;
        // Bits 0x4000 and 0x10000 are set above only when isUserNameEmpty is true, so
        // isContentEmpty is called only then. Example: user name empty and content "x" gives
        // contentRowShown true.
        if ((dirtyFlags & 0x14000L) != 0) {
            if (vm != null) {
                vmIsContentEmpty = vm.isContentEmpty();
            }
            if ((dirtyFlags & 0x4000L) != 0) {
                contentRowShown = !vmIsContentEmpty;
            }
        }
        int contentRowVisibility = 0;
        // When a user name is present, both values are forced false, so the content row is hidden
        // and the extra-row checks below see content as not empty.
        if ((dirtyFlags & 0x600L) != 0) {
            if (!vmIsUserNameEmpty) {
                contentRowShown = false;
                vmIsContentEmpty = false;
            }
            if((dirtyFlags & 0x600L) != 0) {
                if(contentRowShown) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x600L) != 0) {
                if(vmIsContentEmpty) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
            // The content row, mboundView7, is visible only for an empty user name with non-empty
            // content.
            contentRowVisibility = ((contentRowShown) ? (View.VISIBLE) : (View.GONE));
        }
        else {
            // Reached without a new model or full rebind, when no visibility below is applied and
            // this value is not used.
            vmIsContentEmpty = false;
        }

        // extra row: shown when user name and content are empty but a picture or remark exists
        boolean hasPic = false;
        // 0x1000000 is set above only when content is empty, which itself requires an empty user
        // name, so the picture check runs only in that case.
        if ((dirtyFlags & 0x1000000L) != 0) {
            hasPic = !vmIsPicEmpty;
            if((dirtyFlags & 0x1000000L) != 0) {
                if(hasPic) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
        }
        boolean extraRowShown = false;
        // 0x80000 marks "no picture". The remark is then re-read, and the row is shown if a remark
        // exists.
        if ((dirtyFlags & 0x80000L) != 0) {
            if (vm != null) {
                vmIsRemindEmpty = vm.isRemarkEmpty();
            }
            if((dirtyFlags & 0x600L) != 0) {
                if(vmIsRemindEmpty) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
            extraRowShown = !vmIsRemindEmpty;
        }
        // Example: empty user name, empty content, no picture and remark "r" set 0x1000000 and
        // 0x80000, so extraRowShown is !isRemarkEmpty, true, and stays true here. If content is
        // not empty, 0x1000000 is unset and the row is forced hidden.
        if ((dirtyFlags & 0x1000000L) != 0) {
            if (hasPic) {
                extraRowShown = true;
            }
        }
        else {
            extraRowShown = false;
        }
        int extraRowVisibility = 0;
        if ((dirtyFlags & 0x600L) != 0) {
            // Keeps the extra row, mboundView10, hidden whenever content has text, matching the
            // else branch above.
            if (!vmIsContentEmpty) {
                extraRowShown = false;
            }
            if((dirtyFlags & 0x600L) != 0) {
                if(extraRowShown) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            extraRowVisibility = ((extraRowShown) ? (View.VISIBLE) : (View.GONE));
        }

        if ((dirtyFlags & 0x602L) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindIcon(this.imvCateIcon, vmCatelogIconGetInt);
        }
        // All seven visibilities are applied together, only on a new model or full rebind. imvFlag
        // and mboundView8 share the picture result, and mboundView5 and txvOwner share the
        // user-name result.
        if ((dirtyFlags & 0x600L) != 0) {
            this.imvFlag.setVisibility(vmIsPicEmptyInt8);
            this.mboundView10.setVisibility(extraRowVisibility);
            this.mboundView5.setVisibility(vmIsUserNameEmptyInt8);
            this.mboundView7.setVisibility(contentRowVisibility);
            this.mboundView8.setVisibility(vmIsPicEmptyInt8);
            this.txvEdgeTag.setVisibility(vmIsRemindEmptyInt8);
            this.txvOwner.setVisibility(vmIsUserNameEmptyInt8);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            // vm.visible controls the whole item's root layout.
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.mboundView0, boolVisibleGet);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            // txvTitle takes its status from baoxiaoHad here and its visibility from
            // baoxiaoAllowed below. The two are driven by separate bits, 0x10 and 0x100.
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindTextStatus(this.txvTitle, vmBaoxiaoHadGetInt);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.txvTitle, vmBaoxiaoAllowedGet);
        }
        // Listeners are attached only when 0x400 is set, at construction or after invalidateAll.
        // setVm does not reattach them, but they read this.vm when fired, so they always write
        // into the current model.
        if ((dirtyFlags & 0x400L) != 0) {
            ViewBindingAdapters.setVisibleChangeListener(this.txvTitle, amountListener);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged(this.txvContent, nameListener);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged(this.txvEdgeTag, noteListener);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged(this.txvOwner, labelListener);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            // txvUserName receives the amountSpannable text, which may be null when there is no
            // model or the field is unset.
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentText(this.txvUserName, vmAmountSpannableGet);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.txvValue, vmCatelogName);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.txvContent, vmContent);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.txvEdgeTag, vmRemark);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.txvOwner, vmUserName);
        }
    }

    public static ViewRvItemCardBillStreamItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag. Any other tag, including null, throws a
        // RuntimeException that reports the tag found.
        if (!"layout/view_rv_item_card_bill_stream_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewRvItemCardBillStreamItemBinding(bindingComponent, view);
    }
}
