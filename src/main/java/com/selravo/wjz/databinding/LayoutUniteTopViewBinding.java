/*
 * Holds a presenter and a model for a view whose root layout is its only mapped view, and writes
 * nothing into that view. Both setters only store their argument: they set no dirty bit, watch
 * nothing and request no pass. invalidateAll sets bit 0x4, and executeBindings just takes and
 * clears the flags, so hasPendingBindings turns false after the first pass. onFieldChange maps
 * slot 0 to the model and marks bit 0x1 for fieldId 0.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.selravo.wjz.mvp.model.FamilyAccountModel;
import com.selravo.wjz.mvp.presenter.FamilyAccountPresenter;

public class LayoutUniteTopViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are looked up by id; the root is the single binding, at index 0.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;
    private FamilyAccountPresenter presenter;
    private FamilyAccountModel model;
    /**
     * Starts with every bit set, so work is pending until the first pass.
     */
    private long dirtyFlags = -1L;

    public LayoutUniteTopViewBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves one observable slot, numbered 0, which onFieldChange treats as the model.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static LayoutUniteTopViewBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/layout_unite_top_view_0".equals(view.getTag())) {
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        } else {
            return new LayoutUniteTopViewBinding(bindingComponent, view);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Id 9 routes to the model and id 5 to the presenter. Both breaks reach return true; any
        // other id returns false.
        switch (variableId) {
            case 9:
                setModel((FamilyAccountModel) variable);
                break;
            case 5:
                setPresenter((FamilyAccountPresenter) variable);
                break;
            default:
                return false;
        }
        return true;
    }

    public void setPresenter(FamilyAccountPresenter presenter) {
        this.presenter = presenter;
    }

    public void setModel(FamilyAccountModel model) {
        this.model = model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onModelChanged((FamilyAccountModel) object, fieldId);
        }
        return false;
    }

    private boolean onModelChanged(FamilyAccountModel model, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are consumed without writing any view or reading the presenter or the
            // model.
            this.dirtyFlags = 0;
        }
    }
}
