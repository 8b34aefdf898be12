/*
 * Binds one row of a catalog manager list: a name text and a count text, each fed by an
 * ObservableField<String> on a VUserCatelogManager. setCatelogManager (or setVariable with id 9)
 * watches the manager in slot 2 and sets bit 0x4. executeBindings watches its countText and name
 * fields in slots 0 and 1, and their changes set bits 0x1 and 0x2. Each TextView is rewritten only
 * when its own field, the manager or a full refresh (0x8) is dirty. The catalog and sort images
 * are located but never bound.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.model.view.VUserCatelogManager;

public class LayoutUserCatelogManagerItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_catelog, 3);
        // Both images are found by view id, at indexes 3 and 4, and keep their tags.
        sViewsWithIds.put(R.id.iv_sort, 4);
    }

    public final TextView nameText;
    public final ImageView catelogImage;
    public final ImageView sortImage;
    private final RelativeLayout rootLayout;
    private final TextView countText;
    private VUserCatelogManager catelogManager;
    /**
     * Starts with every bit set, so work is pending until the first pass.
     */
    private long dirtyFlags = -1L;

    public LayoutUserCatelogManagerItemBinding(DataBindingComponent bindingComponent, View root) {
        // 3 observable slots: 0 for countText, 1 for name and 2 for the manager.
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.catelogImage = (ImageView) bindings[3];
        this.sortImage = (ImageView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.countText = (TextView) bindings[2];
        this.countText.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static LayoutUserCatelogManagerItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/layout_user_catelog_manager_item_0".equals(view.getTag())) {
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        } else {
            return new LayoutUserCatelogManagerItemBinding(bindingComponent, view);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is the full-refresh bit and passes all three masks in executeBindings.
            dirtyFlags = 8L;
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
                setCatelogManager((VUserCatelogManager) variable);
                return true;
            default:
                return false;
        }
    }

    public void setCatelogManager(VUserCatelogManager catelogManager) {
        // Slot 2 watches the manager itself. Its two fields get slots 0 and 1 during the next
        // executeBindings.
        this.updateRegistration(2, catelogManager);
        this.catelogManager = catelogManager;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatch is by slot number: 0 is the count, 1 the name and 2 the manager; any other slot
        // returns false.
        switch (localFieldId) {
            case 0: {
                return onCountTextChanged((ObservableField<String>) object, fieldId);
            }
            case 1: {
                return onNameChanged((ObservableField<String>) object, fieldId);
            }
            case 2: {
                return onCatelogManagerChanged((VUserCatelogManager) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Only fieldId 0 marks 0x1; other field ids cause no rebind.
     */
    private boolean onCountTextChanged(ObservableField<String> countText, int fieldId) {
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

    /**
     * Only fieldId 0 marks 0x2; other field ids cause no rebind.
     */
    private boolean onNameChanged(ObservableField<String> name, int fieldId) {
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

    private boolean onCatelogManagerChanged(VUserCatelogManager catelogManager, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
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
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock keeps any change made during this pass for the next pass.
            this.dirtyFlags = 0;
        }
        VUserCatelogManager catelogManager = this.catelogManager;
        java.lang.String countTextGet = null;
        android.databinding.ObservableField<java.lang.String> countText = null;
        java.lang.String nameGet = null;
        android.databinding.ObservableField<java.lang.String> name = null;
        // 0xd is count, manager and full refresh; 0xe is name, manager and full refresh. Example:
        // a new name string sets 0x2, which passes 0xe but not 0xd (0x2 & 0xd = 0), so the count
        // field is neither re-read nor re-registered.
        if ((dirtyFlags & 0xf) != 0) {
            if ((dirtyFlags & 0xd) != 0) {
                if (catelogManager != null) {
                    countText = catelogManager.countText;
                }
                // Ties slot 0 to the current manager's countText, so that field's later changes
                // reach onCountTextChanged. With no manager, the count stays null.
                updateRegistration(0, countText);
                if (countText != null) {
                    countTextGet = countText.get();
                }
            }
            if ((dirtyFlags & 0xe) != 0) {
                if (catelogManager != null) {
                    name = catelogManager.name;
                }
                // Ties slot 1 to the current manager's name field in the same way.
                updateRegistration(1, name);
                if (name != null) {
                    nameGet = name.get();
                }
            }
        }
        if ((dirtyFlags & 0xd) != 0) {
            // A null manager or a null field leaves the value null, so the text is cleared.
            TextViewBindingAdapter.setText(this.countText, countTextGet);
        }
        if ((dirtyFlags & 0xe) != 0) {
            TextViewBindingAdapter.setText(this.nameText, nameGet);
        }
    }
}
