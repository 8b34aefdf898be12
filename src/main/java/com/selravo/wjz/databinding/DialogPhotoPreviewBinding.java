/*
 * Holds typed references to a photo preview dialog's views: share, save and cancel TextViews, an
 * lvShare view and a LinearLayout root. No variables are bound, nothing is observed and no
 * listeners are attached here. A binding pass only clears the pending flag set by the constructor
 * or invalidateAll.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;

public class DialogPhotoPreviewBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the four view ids to slots 1 to 4; slot 0 is the root, which is located through its
     * binding tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_share, 1);
        sViewsWithIds.put(R.id.lv_share, 2);
        sViewsWithIds.put(R.id.tv_save, 3);
        sViewsWithIds.put(R.id.tv_cancel, 4);
    }
    public final View lvShare;
    public final TextView tvCancel;
    public final TextView tvSave;
    public final TextView tvShare;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public DialogPhotoPreviewBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observer slots; mapBindings fills 5 slots.
        super(bindingComponent, root, 0);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        lvShare = (View) bindings[2];
        rootLayout = (LinearLayout) bindings[0];
        // Only the root is located by tag here, so only the root has its tag cleared.
        rootLayout.setTag(null);
        tvCancel = (TextView) bindings[4];
        tvSave = (TextView) bindings[3];
        tvShare = (TextView) bindings[1];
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
    public static DialogPhotoPreviewBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/dialog_photo_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogPhotoPreviewBinding(bindingComponent, view);
    }
}
