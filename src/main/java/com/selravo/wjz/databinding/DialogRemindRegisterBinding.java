/*
 * Holds typed references to a dialog's views: a content RelativeLayout holding two images and two
 * TextViews, inside a RelativeLayout root. It uses the same view ids, slots and field names as
 * DialogRemindBindBinding, but bind checks for its own layout tag, so a root inflated for the
 * other layout is rejected. Nothing is bound or observed, and a pass only clears the pending flag.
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

public class DialogRemindRegisterBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps five ids to slots 1 to 5; slot 0 is the root, located through its binding tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ly_dialog_content, 1);
        sViewsWithIds.put(R.id.iv_register_remind, 2);
        sViewsWithIds.put(R.id.tv_register_remind, 3);
        sViewsWithIds.put(R.id.tv_bind_immediate, 4);
        sViewsWithIds.put(R.id.iv_close, 5);
    }
    public final ImageView ivClose;
    public final ImageView ivRegisterRemind;
    public final RelativeLayout lyDialogContent;
    public final RelativeLayout rootLayout;
    public final TextView tvBindImmediate;
    public final TextView tvRegisterRemind;
    private long dirtyFlags = -1L;

    public DialogRemindRegisterBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observer slots; mapBindings fills 6 slots.
        super(bindingComponent, root, 0);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        ivClose = (ImageView) bindings[5];
        ivRegisterRemind = (ImageView) bindings[2];
        lyDialogContent = (RelativeLayout) bindings[1];
        rootLayout = (RelativeLayout) bindings[0];
        // Only the root is located by tag here, so only the root has its tag cleared.
        rootLayout.setTag(null);
        tvBindImmediate = (TextView) bindings[4];
        tvRegisterRemind = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x1 is the only bit this class uses.
        synchronized (this) {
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables, so every id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The only work of a pass is clearing the flag.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    /**
     * Throws a RuntimeException when the root's tag is not this layout's tag.
     */
    public static DialogRemindRegisterBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/dialog_remind_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogRemindRegisterBinding(bindingComponent, view);
    }
}
