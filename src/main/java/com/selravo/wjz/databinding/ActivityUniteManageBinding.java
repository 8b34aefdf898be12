/*
 * Binds the unite-manage activity layout to a FamilyAccountModel and a FamilyAccountPresenter. The
 * constructor maps the inflated views, including a nested top-view binding, and marks everything
 * dirty. Setters and observable callbacks OR bits into mDirtyFlags under the object lock and
 * request a rebind. executeBindings then takes and clears those bits and applies only the affected
 * updates. The model's isShowQRShare observable sets the share container's visibility, and a click
 * on the action text reaches the presenter's onShareClick through mCallback130. The nested
 * top-view binding is invalidated and executed together with this one.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.model.FamilyAccountModel;
import com.selravo.wjz.mvp.presenter.FamilyAccountPresenter;

/**
 * Serves as the listener target for the share click: mCallback130 forwards to
 * _internalCallbackOnClick with source id 1.
 */
public class ActivityUniteManageBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout shareContainer;
    private final View.OnClickListener mCallback130;
    public final LayoutUniteTopViewBinding topViewBinding;
    private FamilyAccountPresenter presenter;
    public final View emptyView;
    public final RelativeLayout rootLayout;
    public final RecyclerView unitList;
    public final TextView actionText;
    private FamilyAccountModel model;
    /**
     * Dirty bits: 1 share flag, 2 top view, 4 model, 8 presenter, 16 full refresh. The field
     * starts with every bit set until the constructor's invalidateAll replaces it with 16.
     */
    private long mDirtyFlags = -1L;

    static {
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(6);
        String[] layouts = new String[1];
        layouts[0] = "layout_unite_top_view";
        int[] indexes = new int[1];
        indexes[0] = 3;
        int[] layoutIds = new int[1];
        layoutIds[0] = R.layout.layout_unite_top_view;
        // Places layout_unite_top_view as an include under the root (entry 0) at bindings index 3,
        // so mapBindings builds its nested binding there.
        includes.setIncludes(0, layouts, indexes, layoutIds);
        sIncludes = includes;
        SparseIntArray viewsWithIds = new SparseIntArray();
        // The list view has no other binding, so it is found by id and stored at bindings index 4.
        viewsWithIds.put(R.id.rlv_unite_list, 4);
        sViewsWithIds = viewsWithIds;
    }

    public ActivityUniteManageBinding(DataBindingComponent bindingComponent, View root) {
        // Three observed-field slots: 0 the share flag, 1 the top view, 2 the model, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 3);
        // Walks the view tree into five slots: 0 root, 1 share container, 2 action text, 3
        // included top view, 4 list.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.shareContainer = ((LinearLayout) bindings[1]);
        // Clears the layout tag that was used to find this view once it has been mapped.
        this.shareContainer.setTag(null);
        this.topViewBinding = ((LayoutUniteTopViewBinding) bindings[3]);
        setContainedBinding(this.topViewBinding);
        this.emptyView = ((View) bindings[0]);
        this.emptyView.setTag(null);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.unitList = ((RecyclerView) bindings[4]);
        this.actionText = ((TextView) bindings[2]);
        this.actionText.setTag(null);
        setRootTag(root);
        // Source id 1 comes back in _internalCallbackOnClick; it is the only click source here, so
        // that method does not check it.
        this.mCallback130 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets the full-refresh bit so the first executeBindings applies every expression and
        // installs the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 16 alone passes the 21 mask and the separate 16 test in
            // executeBindings.
            this.mDirtyFlags = 16L;
        }
        // Cascades so the nested top view is refreshed in full as well.
        this.topViewBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean flag = true;
        synchronized (this) {
            // Any pending bit of its own returns true at once; only when none are pending is the
            // nested binding asked.
            if (this.mDirtyFlags != 0L) {
                return flag;
            }
        }
        flag = false;
        if (topViewBinding.hasPendingBindings()) {
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean flag = true;
        // Only ids 5 (presenter) and 9 (model) are taken; any other id returns false so the caller
        // knows it is not this layout's variable.
        switch (variableId) {
            default:
                flag = false;
                break;
            case 5:
                setPresenter((FamilyAccountPresenter) variable);
                break;
            case 9:
                setModel((FamilyAccountModel) variable);
                break;
        }

        return flag;
    }

    public void setPresenter(FamilyAccountPresenter presenter) {
        // The presenter is read only at click time, so bit 8 drives no view update: 8 & 21 = 0.
        this.presenter = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setModel(FamilyAccountModel model) {
        // Moves observation slot 2 to the new model so its change notifications reach
        // onModelChanged.
        updateRegistration(2, model);
        this.model = model;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result = false;
        // localFieldId is the slot number given to updateRegistration; an unknown slot returns
        // false and marks nothing.
        switch (localFieldId) {
            case 0:
                result = onShowQRShareChanged((ObservableBoolean) object, fieldId);
                break;
            case 1:
                result = onTopViewChanged((LayoutUniteTopViewBinding) object, fieldId);
                break;
            case 2:
                result = onModelChanged((FamilyAccountModel) object, fieldId);
                break;
        }

        return result;
    }

    private boolean onShowQRShareChanged(ObservableBoolean showQRShare, int fieldId) {
        boolean result = true;
        // Only fieldId 0, a change of the whole observable, sets bit 1; any other id returns
        // false.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                break;
            default:
                result = false;
        }

        return result;
    }

    private boolean onTopViewChanged(LayoutUniteTopViewBinding topView, int fieldId) {
        boolean result = true;
        switch (fieldId) {
            // Same rule as onShowQRShareChanged, setting bit 2.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }
                break;
            default:
                result = false;
        }

        return result;
    }

    private boolean onModelChanged(FamilyAccountModel changedModel, int fieldId) {
        boolean result = true;
        switch (fieldId) {
            // Same rule, setting bit 4, the same bit setModel uses, so the share visibility is
            // recomputed.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4L;
                }
                break;
            default:
                result = false;
        }

        return result;
    }

    @Override
    protected void executeBindings() {
        FamilyAccountModel objModel;
        ObservableBoolean showQRShare;
        boolean flag;
        int visibility;
        long dirtyFlags;
        // Reads and clears the bits together under the lock, so changes that arrive during this
        // pass are kept for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        objModel = this.model;
        showQRShare = null;

        // 21 = show-QR-share flag, model or full invalidation
        if ((dirtyFlags & 21L) != 0L) {

            if (objModel != null) {
                showQRShare = objModel.isShowQRShare;
            }
            // Re-points slot 0 at the current model's observable, or clears it when that is null,
            // so a replaced model no longer triggers rebinds.
            updateRegistration(0, showQRShare);
            if (showQRShare != null) {
                flag = showQRShare.get();
            } else {
                // A null model or observable hides the share container. Example: setModel(null)
                // sets bit 4, 4 & 21 = 4, flag becomes false and visibility becomes GONE.
                flag = false;
            }
            if ((dirtyFlags & 21L) != 0L) {
                if (flag) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }
            if (flag)
                visibility = View.VISIBLE;
            else {
                visibility = View.GONE;
            }

        } else {
            visibility = 0;
        }

        if ((dirtyFlags & 21L) != 0L)
            shareContainer.setVisibility(visibility);
        // Bit 16 is set only by invalidateAll, so the listener is attached on the first pass and
        // after full invalidations, not on model changes.
        if ((dirtyFlags & 16L) != 0L) {
            actionText.setOnClickListener(mCallback130);
        }
        // Runs the nested binding's pending updates after this binding's own.
        executeBindingsOn(topViewBinding);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {

        // The presenter is looked up at click time, so a click before setPresenter, or after it
        // was set to null, does nothing.
        boolean flag = presenter != null;
        if (flag) {
            presenter.onShareClick();
        }
    }

    public static ActivityUniteManageBinding bind(View root, DataBindingComponent bindingComponent) {
        // Accepts only a root carrying this layout's tag string; any other view, including one
        // with no tag, throws.
        if (!"layout/activity_unite_manage_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityUniteManageBinding(bindingComponent, root);
    }
}
