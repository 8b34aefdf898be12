/*
 * Binds a row layout to one VUserSheet: the sheet's name and observable member count fill two text
 * views, and the sheet's observable isSelected flag shows or hides the selected icon. Registration
 * slots 0, 1 and 2 track memberCount, isSelected and the sheet, each setting dirty bit 0x1, 0x2 or
 * 0x4 through onFieldChange, while 0x8 marks a full refresh. executeBindings takes and clears
 * those bits and updates only the views they cover. The cover image is exposed but never set here.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.ui.tint.TintRelativeLayout;

public class LayoutUserSheetItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the cover image is looked up by id, at slot 4, which is why coverView, unlike the
        // other views, keeps its tag in the constructor.
        sViewsWithIds.put(R.id.iv_cover, 4);
    }
    // views
    public final ImageView coverView;
    public final ImageView selectedIcon;
    public final TintRelativeLayout root;
    public final TextView memberCountView;
    public final TextView nameView;
    // variables
    private VUserSheet sheet;
    // dirty flags
    private long mDirtyFlags = -1L;

    public LayoutUserSheetItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 for sheet.memberCount, 1 for sheet.isSelected and 2 for the
        // sheet.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.coverView = (ImageView) bindings[4];
        this.selectedIcon = (ImageView) bindings[3];
        this.selectedIcon.setTag(null);
        this.root = (TintRelativeLayout) bindings[0];
        this.root.setTag(null);
        this.memberCountView = (TextView) bindings[2];
        this.memberCountView.setTag(null);
        this.nameView = (TextView) bindings[1];
        this.nameView.setTag(null);
        setRootTag(root);
        // Sets only 0x8, which every mask in executeBindings includes, so the first pass fills all
        // views; with no sheet yet, both texts get null and the icon is hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
            // Variable id 8 is the only one accepted; other ids return false and change nothing.
            case 8 :
                setSheet((VUserSheet) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setSheet(VUserSheet Sheet) {
        // Moves slot 2 to the new sheet before storing it, so notifications from the previous
        // sheet no longer mark this row dirty.
        updateRegistration(2, Sheet);
        this.sheet = Sheet;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onMemberCountChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onSelectedChanged((ObservableBoolean) object, fieldId);
            case 2 :
                return onSheetChanged((VUserSheet) object, fieldId);
        }
        return false;
    }
    /**
     * Like the other two handlers, reacts only to field id 0; other ids return false and no rebind
     * is requested.
     */
    private boolean onMemberCountChanged(ObservableField<String> VUserSheetMemberCount, int fieldId) {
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
    private boolean onSelectedChanged(ObservableBoolean VUserSheetSelected, int fieldId) {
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
    private boolean onSheetChanged(VUserSheet Sheet, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so bits set during the pass are kept for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int selectedIconAndroidVisibilityBooleanViewVISIBLEViewGONE = 0;
        java.lang.String sheetMemberCountGet = null;
        java.lang.String sheetName = null;
        com.selravo.wjz.model.view.VUserSheet sheet = this.sheet;
        android.databinding.ObservableBoolean selectedGet = null;
        android.databinding.ObservableField<java.lang.String> sheetMemberCount = null;
        boolean selectedGet1 = false;

        if ((dirtyFlags & 0xfL) != 0) {



                // 0xd covers member count, sheet and full refresh, and 0xe covers isSelected,
                // sheet and full refresh. 0xc covers only sheet and full refresh, because the name
                // comes from getName() and is not observed, so a changed name shows only after
                // setSheet or invalidateAll.
                if ((dirtyFlags & 0xdL) != 0) {


                        // read sheet.memberCount
                        sheetMemberCount = null;
                        if (sheet != null) {
                            // read sheet.memberCount
                            sheetMemberCount = sheet.memberCount;
                        }
                        // Slot 0 follows the current sheet's memberCount field; when the sheet is
                        // null the slot is cleared and the count text is set to null.
                        updateRegistration(0, sheetMemberCount);


                        if (sheetMemberCount != null) {
                            // read sheet.memberCount.get()
                            sheetMemberCountGet = sheetMemberCount.get();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {


                        // read sheet.isSelected
                        selectedGet = null;
                        if (sheet != null) {
                            // read sheet.isSelected
                            selectedGet = sheet.isSelected;
                        }
                        updateRegistration(1, selectedGet);


                        // With no sheet or no isSelected field, selectedGet1 keeps its false
                        // default, so the icon ends up GONE.
                        if (selectedGet != null) {
                            // read sheet.isSelected.get()
                            selectedGet1 = selectedGet.get();
                        }


                        if((dirtyFlags & 0xeL) != 0) {
                            if(selectedGet1) {
                                    dirtyFlags |= 0x20L;
                            }
                            else {
                                    dirtyFlags |= 0x10L;
                            }
                        }


                        // read sheet.isSelected.get() ? View.VISIBLE : View.GONE
                        selectedIconAndroidVisibilityBooleanViewVISIBLEViewGONE = ((selectedGet1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0xcL) != 0) {


                        // read sheet.name
                        sheetName = null;
                        if (sheet != null) {
                            // read sheet.name
                            sheetName = sheet.getName();
                        }
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.selectedIcon.setVisibility(selectedIconAndroidVisibilityBooleanViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.memberCountView, sheetMemberCountGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            TextViewBindingAdapter.setText(this.nameView, sheetName);
        }
    }

    public static LayoutUserSheetItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a root view whose tag isn't this layout's tag string, including an untagged one,
        // with a RuntimeException naming the tag it found.
        if (!"layout/layout_user_sheet_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutUserSheetItemBinding(bindingComponent, view);
    }
}
