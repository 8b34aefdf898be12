/*
 * Binds a dialog layout with two text inputs to an InputDialogViewModel: the vm's price field
 * feeds noteEdit and its name field feeds titleEdit. setVm and changes to the observed fields set
 * bits in dirtyFlags and request a rebind. executeBindings then snapshots and clears those bits
 * and writes only the affected strings into the EditTexts. Bit 0x1 is the price slot, 0x2 the name
 * slot, 0x4 a new vm and 0x8 a full invalidation. The constructor triggers a full invalidation so
 * the first pass fills both fields, and bind accepts only a root tagged with this layout.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.TabLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.shoplist.vm.InputDialogViewModel;

public class DialogInputFragmentLayoutBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the layout ids of views with no bound expression to slots 3 to 7 of the array that
     * mapBindings fills; slots 0 to 2 hold the views located through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 3);
        sViewsWithIds.put(R.id.rlTab, 4);
        sViewsWithIds.put(R.id.tabLayout, 5);
        sViewsWithIds.put(R.id.tvSaveShoplist, 6);
        sViewsWithIds.put(R.id.rlShow, 7);
    }
    public final EditText titleEdit;
    public final EditText noteEdit;
    public final View lineView;
    public final RelativeLayout rlShow;
    private final LinearLayout rootLayout;
    public final RelativeLayout rlTab;
    public final TabLayout tabLayout;
    public final TextView tvSaveShoplist;
    // variables
    private InputDialogViewModel vm;
    /**
     * Pending-work bit set; the -1 start value is replaced by invalidateAll before the constructor
     * returns.
     */
    private long dirtyFlags = -1L;

    public DialogInputFragmentLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two observer slots: slot 0 for vm.price and slot 1 for vm.name, as
        // registered in executeBindings.
        super(bindingComponent, root, 2);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        titleEdit = (EditText) bindings[1]
        ;
        // Clears the tag that mapBindings used to locate this view; the same is done for noteEdit
        // and rootLayout.
        this.titleEdit.setTag(null);
        this.noteEdit = (EditText) bindings[2]
        ;
        this.noteEdit.setTag(null);
        this.lineView = (View) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0]
        ;
        this.rootLayout.setTag(null);
        this.rlShow = (RelativeLayout) bindings[7];
        this.rlTab = (RelativeLayout) bindings[4];
        this.tabLayout = (TabLayout) bindings[5];
        this.tvSaveShoplist = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only 0x8, which both masks in executeBindings include, so the next pass rereads
            // both fields and rewrites both EditTexts.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 10 is the variable id for vm; any other id returns false and leaves the binding
            // unchanged.
            case 10:
                setVm((InputDialogViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * The vm itself is not registered as an observable; only its price and name fields are
     * observed, and only from the next executeBindings. Bit 0x4 makes that pass reread both fields
     * from the new vm.
     */
    public void setVm(InputDialogViewModel vm) {
        this.vm = vm;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Slot 0 holds vm.price and goes to
        // onChangeTitle, which sets 0x1. Slot 1 holds vm.name and goes to onChangeNote, which sets
        // 0x2.
        switch (localFieldId) {
            case 0:
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeNote((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        // Only field id 0 marks the binding dirty and returns true; any other id returns false and
        // causes no rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeNote(ObservableField<String> Note, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a change arriving during this pass
        // sets fresh bits and gets its own rebind instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String TitleGet = null;
        com.selravo.wjz.shoplist.vm.InputDialogViewModel vm = this.vm;
        java.lang.String NoteGet = null;
        ObservableField<String> TitleVmName = null;
        ObservableField<String> NoteVmPrice = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x8|0x4|0x1: a full invalidation, a new vm or a price change. For example,
            // after only a price change the flags are 0x1, so this block runs and the 0xe name
            // block below is skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (vm != null) {
                        // read vm.price
                        NoteVmPrice = vm.price;
                    }
                    // Runs even when vm is null; passing null drops the earlier price field's
                    // registration in slot 0.
                    updateRegistration(0, NoteVmPrice);
                if (NoteVmPrice != null) {
                    // read vm.price.get()
                    NoteGet = NoteVmPrice.get();
                }
            }
            // 0xe is 0x8|0x4|0x2: a full invalidation, a new vm or a name change.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (vm != null) {
                        // read vm.name
                        TitleVmName = vm.name;
                    }
                    updateRegistration(1, TitleVmName);
                if (TitleVmName != null) {
                    // read vm.name.get()
                    TitleGet = TitleVmName.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // A null vm or an empty name field leaves TitleGet null, and that null is passed to
            // the adapter as is.
            TextViewBindingAdapter.setText(this.titleEdit, TitleGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.noteEdit, NoteGet);
        }
    }

    /**
     * Throws a RuntimeException when the root's tag is not this layout's tag, including when the
     * tag is null.
     */
    public static DialogInputFragmentLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/dialog_input_fragment_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogInputFragmentLayoutBinding(bindingComponent, view);
    }
}
