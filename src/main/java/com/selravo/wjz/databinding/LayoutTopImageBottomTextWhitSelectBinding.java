/*
 * Binds a selectable theme tile: the item's name goes under an image, and a select icon shows only
 * while the item's observable isSelected flag is true. setItem (or setVariable with id 9) and
 * change notices from the item set bit 0x2. A flip of isSelected sets 0x1, and invalidateAll sets
 * 0x4. executeBindings re-reads the name only for 0x2 or 0x4, but re-reads the selected flag on
 * any of the three bits. All access to dirtyFlags is made under the instance lock.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.model.view.VThemeItem;

public class LayoutTopImageBottomTextWhitSelectBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_image, 3);
        // The image and its container are found by view id at indexes 4 and 3 and keep their tags.
        sViewsWithIds.put(R.id.iv_image, 4);
    }

    public final ImageView selectIcon;
    public final TextView nameText;
    public final RelativeLayout imageLayout;
    public final RelativeLayout rootLayout;
    public final ImageView image;
    private VThemeItem item;
    /**
     * Starts with every bit set, so hasPendingBindings is true right away.
     */
    private long dirtyFlags = -1L;

    public LayoutTopImageBottomTextWhitSelectBinding(DataBindingComponent bindingComponent, View root) {
        // 2 observable slots: 0 for the item's isSelected flag and 1 for the item itself.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.selectIcon = (ImageView) bindings[1];
        this.selectIcon.setTag(null);
        this.image = (ImageView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageLayout = (RelativeLayout) bindings[3];
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static LayoutTopImageBottomTextWhitSelectBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/layout_top_image_bottom_text_whit_select_0".equals(view.getTag())) {
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        } else {
            return new LayoutTopImageBottomTextWhitSelectBinding(bindingComponent, view);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the full-refresh bit and passes both masks, 0x7 and 0x6.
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
            case 9:
                // Id 9 is the only accepted variable; any other id returns false and the value is
                // not stored.
                setItem((VThemeItem) variable);
                return true;
            default:
                return false;
        }
    }

    public void setItem(VThemeItem item) {
        // Moves slot 1 onto the new item so that its change notices reach onItemChanged.
        this.updateRegistration(1, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onSelectedChanged((ObservableBoolean) object, fieldId);
            }
            case 1: {
                return onItemChanged((VThemeItem) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Only fieldId 0 marks bit 0x1; other field ids cause no rebind.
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

    private boolean onItemChanged(VThemeItem item, int fieldId) {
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
            // Snapshot and clear under the lock, so a toggle made during this pass triggers
            // another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VThemeItem item = this.item;
        android.databinding.ObservableBoolean IsSelected = null;
        int IsSelectedInt0 = 0;
        boolean IsSelectedBoolean = false;
        String name = null;
        if ((dirtyFlags & 0x7) != 0) {
            // A bare selection toggle sets only 0x1, and 0x1 & 0x6 is 0, so the name is neither
            // re-read nor rewritten.
            if ((dirtyFlags & 0x6) != 0) {
                if (item != null) {
                    name = item.getName();
                }
            }
            if (item != null) {
                IsSelected = item.isSelected;
            }
            // Points slot 0 at the current item's flag so that later toggles arrive through
            // onSelectedChanged. With no item, the flag stays false.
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
            // 0 is View.VISIBLE and 8 is View.GONE. Example: deselecting sets 0x1, which passes
            // 0x7, so the icon becomes GONE.
            IsSelectedInt0 = IsSelectedBoolean ? 0 : 8;
        }
        if ((dirtyFlags & 0x7) != 0) {
            this.selectIcon.setVisibility(IsSelectedInt0);
        }
        if ((dirtyFlags & 0x6) != 0) {
            // A null item leaves the name null, so a change of item or a full refresh clears the
            // text.
            TextViewBindingAdapter.setText(this.nameText, name);
        }
    }
}
