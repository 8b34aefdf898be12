/*
 * Writes a catalog's name into the text below an image. Nothing is observed. Only setCatelog (or
 * setVariable with id 9), which sets bit 0x1, and invalidateAll, which sets 0x2, cause a pass.
 * executeBindings rewrites the text when either bit is present. The top image is located but never
 * bound.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.model.view.VUserSheetCatelog;

public class LayoutTopImageBottomTextBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The top image is found by its view id at index 2 and keeps its tag.
        sViewsWithIds.put(R.id.iv_top_image, 2);
    }

    public final ImageView topImage;
    public final TextView bottomText;
    public final LinearLayout rootLayout;
    private VUserSheetCatelog catelog;
    /**
     * Starts with every bit set, so work is pending until the first pass.
     */
    private long dirtyFlags = -1L;

    public LayoutTopImageBottomTextBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.topImage = (ImageView) bindings[2];
        this.bottomText = (TextView) bindings[1];
        this.bottomText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static LayoutTopImageBottomTextBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/layout_top_image_bottom_text_0".equals(view.getTag())) {
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        } else {
            return new LayoutTopImageBottomTextBinding(bindingComponent, view);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the full-refresh bit; together with 0x1 it makes up mask 0x3.
            dirtyFlags = 2L;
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
                setCatelog((VUserSheetCatelog) variable);
                return true;
            default:
                return false;
        }
    }

    public void setCatelog(VUserSheetCatelog catelog) {
        // Changes made inside the catalog after this call are not watched. The text updates only
        // when this setter runs again or invalidateAll is called.
        this.catelog = catelog;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing the stored flags under the lock keeps a setter call made during this pass
            // for the next pass.
            this.dirtyFlags = 0;
        }
        VUserSheetCatelog catelog = this.catelog;
        String name = null;
        if ((dirtyFlags & 0x3) != 0) {
            if (catelog != null) {
                // A null catalog leaves the name null, so bottomText is cleared.
                name = catelog.getName();
            }
        }
        if ((dirtyFlags & 0x3) != 0) {
            TextViewBindingAdapter.setText(this.bottomText, name);
        }
    }
}
