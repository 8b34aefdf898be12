/*
 * Finds the drawer layout's views, a NavigationView root plus seven children matched by id, and
 * exposes all eight as public fields. It accepts a MainViewModel as variable 3 and a
 * MainViewPresenter as variable 5, but their setters only store the references: they set no dirty
 * bit and request no rebind. executeBindings only clears the flags, so no view content here is
 * driven by those variables. bind checks the root's tag before building the binding.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.model.MainViewModel;
import com.selravo.wjz.mvp.presenter.MainViewPresenter;

public class DrawerViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the seven child ids to binding slots 1 to 7; slot 0 is the NavigationView root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.skin_layout_bg_id, 1);
        sViewsWithIds.put(R.id.fl_scan, 2);
        sViewsWithIds.put(R.id.iv_scan, 3);
        sViewsWithIds.put(R.id.v_scan_point, 4);
        sViewsWithIds.put(R.id.sl_item, 5);
        sViewsWithIds.put(R.id.ll_drawer_parent, 6);
        sViewsWithIds.put(R.id.rlv_sheets, 7);
    }
    // views
    public final android.widget.FrameLayout scanFrame;
    public final android.widget.ImageView scanIcon;
    public final android.widget.LinearLayout drawerParent;
    public final android.support.design.widget.NavigationView navigationView;
    public final android.support.v7.widget.RecyclerView sheetsList;
    public final com.selravo.wjz.ui.tint.TintRelativeLayout backgroundLayout;
    public final com.selravo.wjz.ui.MyScrollView itemScroll;
    public final android.view.View scanPoint;
    // variables
    private MainViewModel mViewModel;
    private MainViewPresenter mPresenter;

    private long mDirtyFlags = -1;

    public DrawerViewBinding(DataBindingComponent bindingComponent, View root) {
        // One observer slot, which onFieldChange sends to onViewModelChanged; no call in this
        // class puts an object into it.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.scanFrame = (android.widget.FrameLayout) bindings[2];
        this.scanIcon = (android.widget.ImageView) bindings[3];
        this.drawerParent = (android.widget.LinearLayout) bindings[6];
        this.navigationView = (android.support.design.widget.NavigationView) bindings[0];
        // Only the root's tag is cleared; the seven children are matched by id.
        this.navigationView.setTag(null);
        this.sheetsList = (android.support.v7.widget.RecyclerView) bindings[7];
        this.backgroundLayout = (com.selravo.wjz.ui.tint.TintRelativeLayout) bindings[1];
        this.itemScroll = (com.selravo.wjz.ui.MyScrollView) bindings[5];
        this.scanPoint = (android.view.View) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 marks a full pass and 0x1 a view model change; either one only makes
            // hasPendingBindings true until executeBindings clears the flags.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 3 takes the view model and id 5 the presenter; any other id returns false.
        switch (variableId) {
            case 3 :
                setViewModel((MainViewModel) variable);
                break;
            case 5 :
                setPresenter((MainViewPresenter) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
    /**
     * Only stores the reference: it sets no flag and requests no rebind.
     */
    public void setViewModel(MainViewModel viewModel) {
        this.mViewModel = viewModel;
    }
    /**
     * Only stores the presenter; nothing else in this class reads mPresenter.
     */
    public void setPresenter(MainViewPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((MainViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelChanged(MainViewModel viewModel, int fieldId) {
        // fieldId 0 sets 0x1 and returns true so that a rebind is requested; other ids are
        // ignored.
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, without updating any view.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static DrawerViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException with the actual tag unless the root is tagged with this
        // layout's tag.
        if (!"layout/drawer_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DrawerViewBinding(bindingComponent, view);
    }
}
