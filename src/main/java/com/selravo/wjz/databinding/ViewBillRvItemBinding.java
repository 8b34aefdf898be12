/*
 * Binds one bill list row's views to a BillItemVM. The constructor picks out the row's views and
 * asks for a full bind. After that, setVm or a change in one of ten observed vm fields sets a bit
 * in mDirtyFlags, and executeBindings takes and clears those bits and refreshes only the views
 * whose masks they hit. Four inverse listeners carry view changes back into the vm: tvBaoxiao's
 * visibility into vm.baoxiaoAllowed, and the content of tvNote, tvTime and tvRemark into
 * vm.content, vm.remark and vm.userName. Every read and write of mDirtyFlags happens inside
 * synchronized(this).
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.vm.BillItemVM;
import com.selravo.wjz.budget.widget.BaoxiaoTextView;

/**
 * Bits 0x1 through 0x200 of mDirtyFlags each stand for one observed vm field, in the order of
 * local field ids 0 to 9. 0x400 means the vm variable was replaced and 0x800 means a full
 * invalidate. Every mask that reads a vm value includes both 0x400 and 0x800, so either bit
 * refreshes all data-driven views.
 */
public class ViewBillRvItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Views at indices 11 to 14 are located by id rather than by binding tag. They get no data and
     * their tags are left untouched.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.line_top, 11);
        sViewsWithIds.put(R.id.line_bottom, 12);
        sViewsWithIds.put(R.id.ly_cash, 13);
        sViewsWithIds.put(R.id.view_bottom_id_mark, 14);
    }
    // views
    public final ImageView ivIcon;
    public final ImageView ivExpand;
    public final View lineBottom;
    public final View lineTop;
    public final LinearLayout lyCash;
    /**
     * The row's root view, at index 0. Its visibility follows vm.visible.
     */
    private final LinearLayout rootLayout;
    public final RecyclerView rvList;
    /**
     * Takes two one-way values, its status from vm.baoxiaoHad and its visibility from
     * vm.baoxiaoAllowed. It also writes its visibility back through tvBaoxiaoChangeListener.
     */
    public final BaoxiaoTextView tvBaoxiao;
    public final TextView tvSubtitle;
    public final TextView tvNote;
    public final TextView tvName;
    public final TextView tvTime;
    public final TextView tvCategory;
    public final TextView tvRemark;
    public final View viewBottomMark;
    // variables
    private BillItemVM mVm;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener tvBaoxiaoChangeListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.baoxiaoAllowed.get()
            //         is vm.baoxiaoAllowed.set((boolean) callbackArg_0)
            boolean callbackArg_0 = ViewBindingAdapters.getVisible(tvBaoxiao);
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            BillItemVM vm = mVm;
            // vm.baoxiaoAllowed != null
            boolean vmBaoxiaoAllowedJavaLangObjectNull = false;
            // vm.baoxiaoAllowed
            android.databinding.ObservableBoolean vmBaoxiaoAllowed = null;



            // The change is dropped when there is no vm yet or when its baoxiaoAllowed is null, so
            // the view and vm can differ until the next bind.
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmBaoxiaoAllowed = vm.baoxiaoAllowed;

                vmBaoxiaoAllowedJavaLangObjectNull = (vmBaoxiaoAllowed) != (null);
                if (vmBaoxiaoAllowedJavaLangObjectNull) {




                    // Calling set on the ObservableBoolean notifies its observers, which include
                    // this binding's slot 9, so dirty bit 0x200 is raised and visibility is bound
                    // again from the new value.
                    vmBaoxiaoAllowed.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Runs when tvNote's content changes. It reads the content back as an ObservableString and
     * stores it on the vm.
     */
    private android.databinding.InverseBindingListener tvNoteChangeListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.content
            //         is vm.content = callbackArg_0
            com.lanrovan.wjz.databinding.ObservableString callbackArg_0 = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(tvNote);
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            BillItemVM vm = mVm;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {




                // Assigns the vm field itself rather than a value inside the existing
                // ObservableString, so the object registered in slot 7 is not the one touched
                // here.
                vm.content = (com.lanrovan.wjz.databinding.ObservableString) callbackArg_0;
            }
        }
    };
    /**
     * Pairs with the one-way bind of vm.remark into tvTime, so edits in tvTime land in vm.remark.
     */
    private android.databinding.InverseBindingListener tvTimeChangeListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.remark
            //         is vm.remark = callbackArg_0
            com.lanrovan.wjz.databinding.ObservableString callbackArg_0 = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(tvTime);
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            BillItemVM vm = mVm;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {




                // Replaces the vm.remark reference when a vm is set; with no vm the edit is
                // discarded.
                vm.remark = (com.lanrovan.wjz.databinding.ObservableString) callbackArg_0;
            }
        }
    };
    /**
     * Pairs with the one-way bind of vm.userName into tvRemark, so tvRemark's content ends up in
     * vm.userName.
     */
    private android.databinding.InverseBindingListener tvRemarkChangeListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userName
            //         is vm.userName = callbackArg_0
            com.lanrovan.wjz.databinding.ObservableString callbackArg_0 = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(tvRemark);
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            BillItemVM vm = mVm;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {




                // Replaces the vm.userName reference; nothing is written when mVm is null.
                vm.userName = (com.lanrovan.wjz.databinding.ObservableString) callbackArg_0;
            }
        }
    };

    public ViewBillRvItemBinding(DataBindingComponent bindingComponent, View root) {
        // 10 is the number of local observable slots, matching the ids 0 to 9 passed to
        // updateRegistration and handled in onFieldChange.
        super(bindingComponent, root, 10);
        // 15 is the number of views collected, indices 0 to 14, with index 0 being the root
        // layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[1];
        // The tag marked this view for mapping. Clearing it leaves the tag free for other uses
        // once the view is captured.
        this.ivIcon.setTag(null);
        this.ivExpand = (ImageView) bindings[9];
        this.ivExpand.setTag(null);
        // The views found through sViewsWithIds keep their tags, since they were never tagged for
        // mapping.
        this.lineBottom = (View) bindings[12];
        this.lineTop = (View) bindings[11];
        this.lyCash = (LinearLayout) bindings[13];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rvList = (RecyclerView) bindings[10];
        this.rvList.setTag(null);
        this.tvBaoxiao = (BaoxiaoTextView) bindings[5];
        this.tvBaoxiao.setTag(null);
        this.tvSubtitle = (TextView) bindings[4];
        this.tvSubtitle.setTag(null);
        this.tvNote = (TextView) bindings[7];
        this.tvNote.setTag(null);
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvTime = (TextView) bindings[8];
        this.tvTime.setTag(null);
        this.tvCategory = (TextView) bindings[3];
        this.tvCategory.setTag(null);
        this.tvRemark = (TextView) bindings[6];
        this.tvRemark.setTag(null);
        this.viewBottomMark = (View) bindings[14];
        // Marks the root so this binding can be found from it again.
        setRootTag(root);
        // Queues the first full bind. Views show no vm data until executeBindings runs.
        invalidateAll();
    }
    /**
     * Replaced by 0x800 when the constructor calls invalidateAll, so the all-ones start does not
     * reach executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x800 is enough for a full refresh, and it is the only bit that
                // attaches the four inverse listeners. Any other pending bits are overwritten,
                // which loses nothing because 0x800 covers them.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True between any flag change and the executeBindings pass that clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, java.lang.Object variable)  {
        // Variable id 10 is the only variable this row accepts.
        boolean variableSet = true;
            switch(variableId) {
                case 10 :
                    setVm((BillItemVM) variable);
                break;
                default:
                    // A false result tells the caller this binding has no variable with that id;
                    // the object is ignored.
                    variableSet = false;
                break;
            }
            return variableSet;
    }

    public void setVm(BillItemVM vm) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.mVm = vm;
        synchronized(this) {
            // 0x400 makes the next pass re-read every vm field and re-register every slot against
            // the new vm. It does not re-attach the inverse listeners.
            mDirtyFlags |= 0x400L;
        }
        // Notifies observers of this binding that variable 10 changed, then schedules the rebind.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from local slot N to the handler that sets bit 1<<N. Slots with no case
        // return false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onNameChanged((com.lanrovan.wjz.databinding.ObservableString) object, fieldId);
            case 1 :
                return onCheckedChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onCountChanged((android.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onSubtitleChanged((com.lanrovan.wjz.databinding.ObservableString) object, fieldId);
            case 4 :
                return onFlagChanged((android.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onRemarkChanged((com.lanrovan.wjz.databinding.ObservableString) object, fieldId);
            case 6 :
                return onCategoryChanged((com.lanrovan.wjz.databinding.ObservableString) object, fieldId);
            case 7 :
                return onNoteChanged((com.lanrovan.wjz.databinding.ObservableString) object, fieldId);
            case 8 :
                return onTimeChanged((com.lanrovan.wjz.databinding.ObservableString) object, fieldId);
            case 9 :
                return onEnabledChanged((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Handles slot 0, which executeBindings registers to vm.amountText. Every handler reacts only
     * to fieldId 0, the change of the whole observable; any other fieldId returns false and leaves
     * the flags alone.
     */
    private boolean onNameChanged(com.lanrovan.wjz.databinding.ObservableString vmName, int fieldId) {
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
    /**
     * Slot 1 is vm.visible; bit 0x2 re-binds the root layout's visibility.
     */
    private boolean onCheckedChanged(android.databinding.ObservableBoolean vmChecked, int fieldId) {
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
    /**
     * Slot 2 is vm.catelogIcon; bit 0x4 re-binds ivIcon.
     */
    private boolean onCountChanged(android.databinding.ObservableInt vmCount, int fieldId) {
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
    /**
     * Slot 3 is vm.catelogName; bit 0x8 re-binds tvSubtitle's content.
     */
    private boolean onSubtitleChanged(com.lanrovan.wjz.databinding.ObservableString vmSubtitle, int fieldId) {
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
    /**
     * Slot 4 is vm.baoxiaoHad; bit 0x10 re-binds tvBaoxiao's status.
     */
    private boolean onFlagChanged(android.databinding.ObservableInt vmFlag, int fieldId) {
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
    /**
     * Slot 5 is vm.userName; bit 0x20 re-binds tvRemark's content.
     */
    private boolean onRemarkChanged(com.lanrovan.wjz.databinding.ObservableString vmRemark, int fieldId) {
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
    /**
     * Slot 6 is vm.foreignAmount; bit 0x40 re-binds tvCategory's content.
     */
    private boolean onCategoryChanged(com.lanrovan.wjz.databinding.ObservableString vmCategory, int fieldId) {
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
    /**
     * Slot 7 is vm.content; bit 0x80 re-binds tvNote's content.
     */
    private boolean onNoteChanged(com.lanrovan.wjz.databinding.ObservableString vmNote, int fieldId) {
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
    /**
     * Slot 8 is vm.remark; bit 0x100 re-binds tvTime's content.
     */
    private boolean onTimeChanged(com.lanrovan.wjz.databinding.ObservableString vmTime, int fieldId) {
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
    /**
     * Slot 9 is vm.baoxiaoAllowed; bit 0x200 re-binds tvBaoxiao's visibility.
     */
    private boolean onEnabledChanged(android.databinding.ObservableBoolean vmEnabled, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared in one locked step. A change that arrives while views
        // are being updated sets fresh bits for the next pass instead of being erased at the end.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // vm.catelogIcon.get()
        int vmCatelogIconA = 0;
        // vm.amountText
        com.lanrovan.wjz.databinding.ObservableString vmAmountText = null;
        // vm.baoxiaoHad.get()
        int vmBaoxiaoHadA = 0;
        // vm.catelogIcon
        android.databinding.ObservableInt vmCatelogIcon = null;
        // vm.foreignAmount
        com.lanrovan.wjz.databinding.ObservableString vmForeignAmount = null;
        // vm.catelogName
        com.lanrovan.wjz.databinding.ObservableString vmCatelogName = null;
        // vm.content
        com.lanrovan.wjz.databinding.ObservableString vmContent = null;
        // vm.remark
        com.lanrovan.wjz.databinding.ObservableString vmRemark = null;
        // vm.isContentEmpty()
        boolean vmIsContentEmpty = false;
        // vm.isUserNameEmpty()
        boolean vmIsUserNameEmpty = false;
        // vm.baoxiaoHad
        android.databinding.ObservableInt vmBaoxiaoHad = null;
        // vm.isPicEmpty()
        boolean vmIsPicEmpty = false;
        // vm.baoxiaoAllowed
        android.databinding.ObservableBoolean vmBaoxiaoAllowed = null;
        // vm.isRemarkEmpty()
        boolean vmIsRemarkEmpty = false;
        // vm.baoxiaoAllowed.get()
        boolean vmBaoxiaoAllowedA = false;
        // vm.visible
        android.databinding.ObservableBoolean vmVisible = null;
        // vm.userName
        com.lanrovan.wjz.databinding.ObservableString vmUserName = null;
        // vm.isForeignAmountEmpty()
        boolean vmIsForeignAmountEmpty = false;
        // vm.isPicEmpty() ? View.GONE : View.VISIBLE
        int vmIsPicEmptyViewGoneViewVISIBLE = 0;
        // vm
        BillItemVM vm = mVm;
        // vm.visible.get()
        boolean vmVisibleA = false;
        // vm.isRemarkEmpty() ? View.GONE : View.VISIBLE
        int vmIsRemarkEmptyViewGoneViewVISIBLE = 0;
        // vm.isContentEmpty() ? View.GONE : View.VISIBLE
        int vmIsContentEmptyViewGoneViewVISIBLE = 0;
        // vm.isUserNameEmpty() ? View.GONE : View.VISIBLE
        int vmIsUserNameEmptyViewGoneViewVISIBLE = 0;
        // vm.isForeignAmountEmpty() ? View.GONE : View.VISIBLE
        int vmIsForeignAmountEmptyViewGoneViewVISIBLE = 0;

        // 0xfff covers every input bit. For example, flags of 0x100 (vm.remark changed) pass here,
        // fail every inner mask except 0xd00, and end with only tvTime's content bound again.
        if ((dirtyFlags & 0xfffL) != 0) {


            // Each block below re-reads one observable from the current vm. It then re-registers
            // that observable in its slot, so a replaced vm or field is watched in place of the
            // old one.
            if ((dirtyFlags & 0xc01L) != 0) {

                    if (vm != null) {
                        // read vm.amountText
                        vmAmountText = vm.amountText;
                    }
                    // Ties vm.amountText to slot 0, so its later changes arrive as
                    // onFieldChange(0, ...).
                    updateRegistration(0, vmAmountText);
            }
            if ((dirtyFlags & 0xc02L) != 0) {

                    if (vm != null) {
                        // read vm.visible
                        vmVisible = vm.visible;
                    }
                    updateRegistration(1, vmVisible);


                    // With no vm or a null vm.visible, vmVisibleA stays false and the root is
                    // bound as not visible.
                    if (vmVisible != null) {
                        // read vm.visible.get()
                        vmVisibleA = vmVisible.get();
                    }
            }
            if ((dirtyFlags & 0xc04L) != 0) {

                    if (vm != null) {
                        // read vm.catelogIcon
                        vmCatelogIcon = vm.catelogIcon;
                    }
                    updateRegistration(2, vmCatelogIcon);


                    // A missing vm or catelogIcon leaves the icon value at 0 for bindIcon.
                    if (vmCatelogIcon != null) {
                        // read vm.catelogIcon.get()
                        vmCatelogIconA = vmCatelogIcon.get();
                    }
            }
            // The emptiness checks are methods, not observables, so only a new vm (0x400) or a
            // full invalidate (0x800) re-evaluates them. A later change inside vm.content alone
            // does not re-hide or re-show tvNote.
            if ((dirtyFlags & 0xc00L) != 0) {

                    if (vm != null) {
                        // read vm.isForeignAmountEmpty()
                        vmIsForeignAmountEmpty = vm.isForeignAmountEmpty();
                        // read vm.isUserNameEmpty()
                        vmIsUserNameEmpty = vm.isUserNameEmpty();
                        // read vm.isContentEmpty()
                        vmIsContentEmpty = vm.isContentEmpty();
                        // read vm.isRemarkEmpty()
                        vmIsRemarkEmpty = vm.isRemarkEmpty();
                        // read vm.isPicEmpty()
                        vmIsPicEmpty = vm.isPicEmpty();
                    }
                // These higher bits only record, in the local copy, which branch each emptiness
                // test took. They are never written back to mDirtyFlags.
                if((dirtyFlags & 0xc00L) != 0) {
                    if(vmIsForeignAmountEmpty) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0xc00L) != 0) {
                    if(vmIsUserNameEmpty) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                if((dirtyFlags & 0xc00L) != 0) {
                    if(vmIsContentEmpty) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0xc00L) != 0) {
                    if(vmIsRemarkEmpty) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                if((dirtyFlags & 0xc00L) != 0) {
                    if(vmIsPicEmpty) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read vm.isForeignAmountEmpty() ? View.GONE : View.VISIBLE
                    vmIsForeignAmountEmptyViewGoneViewVISIBLE = ((vmIsForeignAmountEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read vm.isUserNameEmpty() ? View.GONE : View.VISIBLE
                    vmIsUserNameEmptyViewGoneViewVISIBLE = ((vmIsUserNameEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read vm.isContentEmpty() ? View.GONE : View.VISIBLE
                    vmIsContentEmptyViewGoneViewVISIBLE = ((vmIsContentEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read vm.isRemarkEmpty() ? View.GONE : View.VISIBLE
                    vmIsRemarkEmptyViewGoneViewVISIBLE = ((vmIsRemarkEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read vm.isPicEmpty() ? View.GONE : View.VISIBLE
                    vmIsPicEmptyViewGoneViewVISIBLE = ((vmIsPicEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // vm.catelogName goes to slot 3 and later into tvSubtitle.
            if ((dirtyFlags & 0xc08L) != 0) {

                    if (vm != null) {
                        // read vm.catelogName
                        vmCatelogName = vm.catelogName;
                    }
                    updateRegistration(3, vmCatelogName);
            }
            if ((dirtyFlags & 0xc10L) != 0) {

                    if (vm != null) {
                        // read vm.baoxiaoHad
                        vmBaoxiaoHad = vm.baoxiaoHad;
                    }
                    updateRegistration(4, vmBaoxiaoHad);


                    // A missing vm or baoxiaoHad leaves the status at 0 for bindTextStatus.
                    if (vmBaoxiaoHad != null) {
                        // read vm.baoxiaoHad.get()
                        vmBaoxiaoHadA = vmBaoxiaoHad.get();
                    }
            }
            // vm.userName goes to slot 5 and is shown in tvRemark.
            if ((dirtyFlags & 0xc20L) != 0) {

                    if (vm != null) {
                        // read vm.userName
                        vmUserName = vm.userName;
                    }
                    updateRegistration(5, vmUserName);
            }
            // vm.foreignAmount goes to slot 6 and is shown in tvCategory.
            if ((dirtyFlags & 0xc40L) != 0) {

                    if (vm != null) {
                        // read vm.foreignAmount
                        vmForeignAmount = vm.foreignAmount;
                    }
                    updateRegistration(6, vmForeignAmount);
            }
            if ((dirtyFlags & 0xc80L) != 0) {

                    if (vm != null) {
                        // read vm.content
                        vmContent = vm.content;
                    }
                    updateRegistration(7, vmContent);
            }
            // 0xd00 is 0x100 plus the vm and invalidate bits. vm.remark goes to slot 8 and is
            // shown in tvTime.
            if ((dirtyFlags & 0xd00L) != 0) {

                    if (vm != null) {
                        // read vm.remark
                        vmRemark = vm.remark;
                    }
                    updateRegistration(8, vmRemark);
            }
            if ((dirtyFlags & 0xe00L) != 0) {

                    if (vm != null) {
                        // read vm.baoxiaoAllowed
                        vmBaoxiaoAllowed = vm.baoxiaoAllowed;
                    }
                    updateRegistration(9, vmBaoxiaoAllowed);


                    // With no vm or a null baoxiaoAllowed, the value stays false and tvBaoxiao is
                    // bound as not visible.
                    if (vmBaoxiaoAllowed != null) {
                        // read vm.baoxiaoAllowed.get()
                        vmBaoxiaoAllowedA = vmBaoxiaoAllowed.get();
                    }
            }
        }
        // The view updates follow the same masks as the reads above, so each view is touched only
        // when a value it depends on was just read.
        if ((dirtyFlags & 0xc04L) != 0) {

            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindIcon(this.ivIcon, vmCatelogIconA);
        }
        // Each emptiness test gives GONE when true and VISIBLE when false; with no vm every test
        // is false, so all six views become VISIBLE. ivExpand and rvList both follow isPicEmpty.
        if ((dirtyFlags & 0xc00L) != 0) {

            this.ivExpand.setVisibility(vmIsPicEmptyViewGoneViewVISIBLE);
            this.rvList.setVisibility(vmIsPicEmptyViewGoneViewVISIBLE);
            this.tvNote.setVisibility(vmIsContentEmptyViewGoneViewVISIBLE);
            this.tvTime.setVisibility(vmIsRemarkEmptyViewGoneViewVISIBLE);
            this.tvCategory.setVisibility(vmIsForeignAmountEmptyViewGoneViewVISIBLE);
            this.tvRemark.setVisibility(vmIsUserNameEmptyViewGoneViewVISIBLE);
        }
        // Applies vm.visible to the whole row through the root layout.
        if ((dirtyFlags & 0xc02L) != 0) {

            com.selravo.buyadvice.databinding.ViewBindingAdapters.bindVisible(this.rootLayout, vmVisibleA);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindTextStatus(this.tvBaoxiao, vmBaoxiaoHadA);
        }
        // tvBaoxiao's visibility is both set here and watched by tvBaoxiaoChangeListener, so this
        // bind can report back into vm.baoxiaoAllowed.
        if ((dirtyFlags & 0xe00L) != 0) {

            com.selravo.buyadvice.databinding.ViewBindingAdapters.bindVisible(this.tvBaoxiao, vmBaoxiaoAllowedA);
        }
        // The inverse listeners are attached only on a full invalidate. setVm alone sets 0x400 and
        // keeps the listeners already in place.
        if ((dirtyFlags & 0x800L) != 0) {

            ViewBindingAdapters.setVisibleChangeListener(this.tvBaoxiao, tvBaoxiaoChangeListener);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged(this.tvNote, tvNoteChangeListener);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged(this.tvTime, tvTimeChangeListener);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged(this.tvRemark, tvRemarkChangeListener);
        }
        // Each bindContent call below passes the ObservableString itself, not its value, so null
        // reaches the adapter when the vm or field is absent.
        if ((dirtyFlags & 0xc08L) != 0) {

            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.tvSubtitle, vmCatelogName);
        }
        if ((dirtyFlags & 0xc80L) != 0) {

            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.tvNote, vmContent);
        }
        // tvName shows vm.amountText, registered in slot 0.
        if ((dirtyFlags & 0xc01L) != 0) {

            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.tvName, vmAmountText);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.tvTime, vmRemark);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.tvCategory, vmForeignAmount);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.tvRemark, vmUserName);
        }
    }
    public static ViewBillRvItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag matches this layout's marker. Any other view, including an
        // untagged one, throws before any binding is built.
        if (!"layout/view_bill_rv_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewBillRvItemBinding(bindingComponent, view);
    }
}
