/*
 * Holds typed references to a loading dialog's views: a MetaballView and a prompt TextView inside
 * a RelativeLayout root. No variables are bound and nothing is observed. The dirty flag therefore
 * only records the pass that is pending after construction or invalidateAll, and executeBindings
 * just clears it.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.view.MetaballView;

public class DialogLoadingDefaultBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mv_loading, 1);
        sViewsWithIds.put(R.id.tv_prompt, 2);
    }
    private final RelativeLayout rootLayout;
    public final MetaballView loadingView;
    public final TextView promptText;
    private long dirtyFlags = -1L;

    public DialogLoadingDefaultBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observer slots, since nothing is observed; mapBindings fills 3 slots, with the root
        // in 0 and the two id-mapped views in 1 and 2.
        super(bindingComponent, root, 0);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        loadingView = (MetaballView) bindings[1];
        promptText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this class uses.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * There are no variables, so every id is rejected with false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is all a pass does, and it makes hasPendingBindings return false
        // afterwards.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    /**
     * Throws a RuntimeException when the root's tag is not this layout's tag.
     */
    public static DialogLoadingDefaultBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/dialog_loading_default_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogLoadingDefaultBinding(bindingComponent, view);
    }
}
