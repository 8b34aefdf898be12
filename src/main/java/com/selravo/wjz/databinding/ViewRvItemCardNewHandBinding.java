/*
 * Binds a layout with no variables and no observable fields; it keeps only the root LinearLayout,
 * and its binding pass leaves every view unchanged.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class ViewRvItemCardNewHandBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    public ViewRvItemCardNewHandBinding(DataBindingComponent dataBindingComponent, View view) {
        // No observable slots; mapBindings fills one slot, the root.
        super(dataBindingComponent, view, 0);
        this.rootLayout = (LinearLayout) mapBindings(dataBindingComponent, view, 1, includedLayouts, viewIdMap)[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit only marks that one pass is still due.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Every variable id is rejected, since the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared and nothing else happens, so hasPendingBindings turns false after
        // this.
        synchronized (this) {
            long j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ViewRvItemCardNewHandBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // A root without this layout's tag string is refused with a RuntimeException.
        if ("layout/view_rv_item_card_new_hand_0".equals(view.getTag())) {
            return new ViewRvItemCardNewHandBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
