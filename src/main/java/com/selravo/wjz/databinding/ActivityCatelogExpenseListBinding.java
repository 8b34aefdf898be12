/*
 * Binds a bill-list view model to a layout: a root layout, a header layout whose visibility is
 * bound both ways to vm.empty, and a RecyclerView fed with items, click handler, item binder and
 * loading state. Setters and observable callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the lock, reads only the vm
 * fields whose bits are set, re-registers the observables it read, and pushes the values to the
 * views. The bits are 0x1 loading, 0x2 empty, 0x4 items, 0x8 vm and 0x10 full refresh.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.budget.vm.CatelogBillListVM;

public class ActivityCatelogExpenseListBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the empty-state image id to binding slot 3, so mapBindings finds that view by id rather
     * than by tag.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_catelog_bill_empty, 3);
    }
    // variables
    private CatelogBillListVM mVm;
    // listeners
    private InverseBindingListener headerLayoutandroidVisibleAttrChanged = new InverseBindingListener() {
        
        // Runs when the header's visibility changes and copies it into vm.empty, so the view model
        // follows the view; if vm or vm.empty is null the change is dropped.
        @Override
        public void onChange() {
            // visibility of mboundView1, written back to vm.empty
            boolean vmHeaderLayoutGetVisible = ViewBindingAdapters.getVisible(mboundView1);
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm
            CatelogBillListVM vm = mVm;

            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                ObservableBoolean vmEmpty = vm.empty;
                if (vmEmpty != null) {
                    vmEmpty.set(vmHeaderLayoutGetVisible);
                }
            }
        }
    };
    // runtime
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    public final View bill0minus01;
    public final ImageView ivCatelogBillEmpty;
    private final RelativeLayout mboundView0;
    /**
     * Header layout in slot 2; its visibility is both set from vm.empty and written back to it.
     */
    private final RelativeLayout mboundView1;
    public final RecyclerView rvBillList;
    
    public ActivityCatelogExpenseListBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observable slots used by updateRegistration and onFieldChange: 0
        // loading, 1 empty, 2 items.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Slot 0 is the root view, held twice: as the plain View bill0minus01 and as the
        // RelativeLayout mboundView0.
        this.bill0minus01 = (View) bindings[0];
        this.bill0minus01.setTag(null);
        this.ivCatelogBillEmpty = (ImageView) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[2];
        this.mboundView1.setTag(null);
        this.rvBillList = (RecyclerView) bindings[1];
        this.rvBillList.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings pushes every value before the views
        // are shown.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x10 alone forces a full refresh because every mask tested in
                // executeBindings includes 0x10; for example 0x19 & 0x10 is non-zero, so loading
                // is re-read.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Id 10 is the vm variable; any other id returns false to tell the caller it was not
            // taken here.
            case 10 :
                setVm((CatelogBillListVM) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
        
    public void setVm(CatelogBillListVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Every vm-derived mask (0x18, 0x19, 0x1a, 0x1c) contains 0x8, so a new vm re-reads
            // loading, handlers, empty and items.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 loading, 1
        // empty, 2 items.
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 2 :
                return onItemsChanged((ObservableArrayList<BaseViewModel>) object, fieldId);
            case 1 :
                return onEmptyChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onLoadingChanged(ObservableBoolean Loading, int fieldId) {
        // Only field id 0 sets the bit; any other id returns false and schedules nothing.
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
    private boolean onItemsChanged(ObservableArrayList<BaseViewModel> Items, int fieldId) {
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
    private boolean onEmptyChanged(ObservableBoolean Empty, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving during the pass sets fresh bits
        // for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variable values
        android.databinding.ObservableBoolean vmLoading = null;
        boolean vmLoadingGet = false;
        com.selravo.wjz.budget.adapter.ClickHandler<com.selravo.wjz.budget.vm.BaseViewModel> vmClickHandler = null;
        android.databinding.ObservableBoolean vmEmpty = null;
        android.databinding.ObservableArrayList<com.selravo.wjz.budget.vm.BaseViewModel> vmItems = null;
        com.selravo.wjz.budget.adapter.binder.ItemBinder vmItemBinder = null;
        com.selravo.wjz.budget.vm.CatelogBillListVM vm = mVm;
        boolean vmEmptyGet = false;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: only loading changed, so dirtyFlags is 0x1; 0x1 & 0x19 is non-zero and this
            // block runs, while the 0x18, 0x1a and 0x1c blocks are skipped.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (vm != null) {
                        // read vm.loading
                        vmLoading = vm.loading;
                    }
                    // Registration also runs with null, so an observable from a replaced vm stops
                    // reporting into slot 0.
                    updateRegistration(0, vmLoading);


                    if (vmLoading != null) {
                        // read vm.loading.get()
                        vmLoadingGet = vmLoading.get();
                    }
            }
            // Click handler and item binder are plain fields, not observables, so they are re-read
            // only when vm is replaced or a full refresh is pending.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (vm != null) {
                        // read vm.clickHandler
                        vmClickHandler = vm.clickHandler;
                        // read vm.itemBinder
                        vmItemBinder = vm.itemBinder;
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (vm != null) {
                        // read vm.empty
                        vmEmpty = vm.empty;
                    }
                    updateRegistration(1, vmEmpty);


                    if (vmEmpty != null) {
                        // read vm.empty.get()
                        vmEmptyGet = vmEmpty.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (vm != null) {
                        // read vm.items
                        vmItems = vm.items;
                    }
                    updateRegistration(2, vmItems);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {

                com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.mboundView1, vmEmptyGet);
        }
        // The inverse listener is attached only on a full refresh; it reads mVm when it fires, so
        // replacing vm does not need a new attach.
        if ((dirtyFlags & 0x10L) != 0) {

                com.selravo.wjz.databinding.ViewBindingAdapters.setVisibleChangeListener(this.mboundView1, headerLayoutandroidVisibleAttrChanged);
        }
        if ((dirtyFlags & 0x18L) != 0) {

                com.selravo.wjz.budget.databinding.RecyclerViewBindingAdapters.bindClickHandler(this.rvBillList, vmClickHandler);
                com.selravo.wjz.budget.databinding.RecyclerViewBindingAdapters.bindItemViewBinder(this.rvBillList, vmItemBinder);
        }
        if ((dirtyFlags & 0x19L) != 0) {

                // Receives false when vm or vm.loading is null.
                com.selravo.wjz.budget.databinding.RecyclerViewBindingAdapters.bindEnableItemChanged(this.rvBillList, vmLoadingGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

                // Receives null when vm is null.
                com.selravo.wjz.budget.databinding.RecyclerViewBindingAdapters.bindItems(this.rvBillList, vmItems);
        }
    }
    public static ActivityCatelogExpenseListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root view carrying this layout tag; any other view throws
        // RuntimeException.
        if (!"layout/activity_catelog_expense_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCatelogExpenseListBinding(bindingComponent, view);
    }

}
