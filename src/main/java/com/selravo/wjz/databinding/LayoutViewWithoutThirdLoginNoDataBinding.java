/*
 * Holds typed references to the views of a dialog layout that has no variables or bound
 * expressions: a content container, a title, a bind text and a close icon. Callers reach these
 * views through the public fields and wire any behaviour themselves. setVariable rejects every id,
 * and a binding pass only clears the dirty flags.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;

public class LayoutViewWithoutThirdLoginNoDataBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // All four non-root views are found by these ids at slots 1 to 4, so the constructor
        // clears the tag of the root only.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ly_dialog_content, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_bind_immediate, 3);
        sViewsWithIds.put(R.id.iv_close, 4);
    }
    // views
    public final ImageView closeIcon;
    public final RelativeLayout dialogContent;
    private final RelativeLayout root;
    public final TextView bindButton;
    public final TextView titleView;
    // dirty flags
    private long mDirtyFlags = -1L;

    public LayoutViewWithoutThirdLoginNoDataBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots and 5 views: the root at slot 0 plus the four mapped above.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.closeIcon = (ImageView) bindings[4];
        this.dialogContent = (RelativeLayout) bindings[1];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.bindButton = (TextView) bindings[3];
        this.titleView = (TextView) bindings[2];
        setRootTag(root);
        // Sets bit 0x1 so hasPendingBindings reports true until the first pass clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // No variables exist here, so every id returns false.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no views to update; the pass still clears mDirtyFlags so hasPendingBindings
        // turns false.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static LayoutViewWithoutThirdLoginNoDataBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any root tag other than this layout's string, or no tag at all, throws.
        if (!"layout/layout_view_without_third_login_no_data_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutViewWithoutThirdLoginNoDataBinding(bindingComponent, view);
    }
}
