/*
 * Holds the image-share dialog's preview image, close button and two share buttons so dialog code
 * can fill the image and attach clicks. The four views are found by id through sViewsWithIds and
 * the root RelativeLayout by its tag. The one-bit mask is set by invalidateAll and cleared by
 * executeBindings, and nothing is bound from data.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.wjz.R;

/**
 * Binding for dialog_image_share. It has no variables; it exposes the views the dialog wires up.
 */
public class DialogImageShareBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Indexes 1 to 4 must line up with the casts in the constructor, or those casts fail.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_share_image, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.tv_wechat, 3);
        sViewsWithIds.put(R.id.tv_moments, 4);
    }
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.ImageView shareImage;
    public final android.widget.ImageView closeButton;
    public final android.widget.TextView wechatButton;
    public final android.widget.TextView momentsButton;
    /**
     * -1 marks every bit pending until invalidateAll replaces it with 0x1.
     */
    private long dirtyFlags = -1L;

    public DialogImageShareBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 is the root plus the four id views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        rootLayout = (android.widget.RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        shareImage = (android.widget.ImageView) bindings[1];
        closeButton = (android.widget.ImageView) bindings[2];
        wechatButton = (android.widget.TextView) bindings[3];
        momentsButton = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding uses, and it stands for a full rebind.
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
        // The layout declares no variables, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // super was given 0 observable slots, so no field change arrives here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the mask is the whole pass. It makes hasPendingBindings false.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static DialogImageShareBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view not inflated from dialog_image_share by throwing a RuntimeException.
        if (!"layout/dialog_image_share_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogImageShareBinding(bindingComponent, view);
    }
}
