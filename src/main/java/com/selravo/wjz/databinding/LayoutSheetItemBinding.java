/*
 * Binds one template row: it shows the template's name and shows or hides a check icon from the
 * template's observable selected flag. Calling setTemplete, or setVariable with id 7, sets bit 0x2
 * in dirtyFlags. A change notice from the template also sets 0x2, and a flip of its isSelected
 * field sets 0x1. Each of these schedules executeBindings through the base class. executeBindings
 * reads the current template and writes the views. Bit 0x4 asks for a full refresh, and every
 * access to dirtyFlags is made under the instance lock.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.model.view.VSheetTemplete;
import com.selravo.wjz.ui.tint.TintRelativeLayout;

/**
 * 模板item布局
 */
public class LayoutSheetItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The cover image is found by its view id at index 3, so the constructor leaves its tag
        // alone.
        sViewsWithIds.put(R.id.iv_cover, 3);
    }

    public final ImageView coverImage;
    public final ImageView checkIcon;
    public final TintRelativeLayout itemLayout;
    public final TextView nameText;
    private VSheetTemplete template;
    /**
     * Starts with every bit set, so hasPendingBindings already reports true before the
     * constructor's invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public LayoutSheetItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 reserves observable slots 0 (the isSelected flag) and 1 (the template), used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.coverImage = (ImageView) bindings[3];
        this.checkIcon = (ImageView) bindings[2];
        // Views located through mapBindings have their tags cleared once they are mapped.
        this.checkIcon.setTag(null);
        this.itemLayout = (TintRelativeLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static LayoutSheetItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is not this layout's marker, and puts the actual tag in the
        // exception message.
        if (!"layout/layout_sheet_item_0".equals(view.getTag())) {
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        } else {
            return new LayoutSheetItemBinding(bindingComponent, view);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the full-refresh bit. It falls inside both masks, 0x7 and 0x6, in
            // executeBindings, so the next pass rewrites both the name and the icon.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 7:
                setTemplete((VSheetTemplete) variable);
                return true;
            default:
                return false;
        }
    }

    public void setTemplete(VSheetTemplete template) {
        // Moves observable slot 1 onto the new template so that its own change notices reach
        // onTemplateChanged.
        this.updateRegistration(1, template);
        this.template = template;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onSelectedChanged((ObservableBoolean) object, fieldId);
            }
            case 1: {
                return onTemplateChanged((VSheetTemplete) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Only fieldId 0 marks bit 0x1. Any other field id returns false and asks for no rebind.
     */
    private boolean onSelectedChanged(ObservableBoolean IsSelected, int fieldId) {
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

    private boolean onTemplateChanged(VSheetTemplete template, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears the flags under the lock. A change that arrives during this
            // pass sets fresh bits and gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VSheetTemplete template = this.template;
        String name = null;
        android.databinding.ObservableBoolean IsSelected = null;
        int IsSelectedInt0 = 0;
        boolean IsSelectedBoolean = false;
        if ((dirtyFlags & 0x7) != 0) {
            // The name is re-read only for a template change or a full refresh. A bare selection
            // toggle (flags 0x1) skips it, because 0x1 & 0x6 is 0.
            if ((dirtyFlags & 0x6) != 0 && template != null) {
                name = template.getName();
            }
            if (template != null) {
                IsSelected = template.isSelected;
            }
            // Points slot 0 at the current template's isSelected so that later toggles arrive
            // through onSelectedChanged. With no template, the flag stays false.
            updateRegistration(0, IsSelected);
            if (IsSelected != null) {
                IsSelectedBoolean = IsSelected.get();
            }

            if ((dirtyFlags & 0x7) != 0) {
                if (IsSelectedBoolean) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // 0 and 8 are View.VISIBLE and View.GONE. Example: a toggle to true sets only 0x1,
            // which passes mask 0x7, so the icon becomes visible and the name is left untouched.
            IsSelectedInt0 = IsSelectedBoolean ? 0 : 8;
        }
        if ((dirtyFlags & 0x7) != 0) {
            this.checkIcon.setVisibility(IsSelectedInt0);
        }
        if ((dirtyFlags & 0x6) != 0) {
            // With a null template the name stays null, so a template change or a full refresh
            // clears the text.
            TextViewBindingAdapter.setText(this.nameText, name);
        }
    }
}
