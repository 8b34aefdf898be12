/*
 * Binds the wish-list tab activity layout to a WishListTabVM and hands its toolBar view model to
 * the included common toolbar binding. The fragment container view is exposed for the caller to
 * fill. No observable fields are watched, so only setViewModel and invalidateAll mark the binding
 * dirty. executeBindings passes the toolbar model down and then runs the toolbar binding.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.shoplist.vm.ToolBarVM;
import com.selravo.wjz.shoplist.vm.WishListTabVM;

public class ActivityWishListTabBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout fragmentContainer;
    private final ViewCommonToolbarBinding toolbarBinding;
    private final LinearLayout rootLayout;
    private WishListTabVM viewModel;
    /**
     * Dirty bits: 1 view model, 2 full refresh; mask 3 in executeBindings covers both.
     */
    private long mDirtyFlags = -1L;

    static {
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(3);
        String[] layouts = new String[1];
        layouts[0] = "view_common_toolbar";
        int[] indexes = new int[1];
        indexes[0] = 1;
        int[] layoutIds = new int[1];
        layoutIds[0] = R.layout.view_common_toolbar;
        // Places view_common_toolbar under the root at bindings index 1; the fragment container is
        // found by id at index 2.
        includes.setIncludes(0, layouts, indexes, layoutIds);
        sIncludes = includes;
        SparseIntArray viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.ly_fragment, 2);
        sViewsWithIds = viewsWithIds;
    }

    public ActivityWishListTabBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed-field slots, so nothing is registered and onFieldChange always returns
        // false.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.fragmentContainer = ((LinearLayout) bindings[2]);
        this.toolbarBinding = ((ViewCommonToolbarBinding) bindings[1]);
        setContainedBinding(this.toolbarBinding);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean flag = true;
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return flag;
            }
        }
        flag = false;
        if (toolbarBinding.hasPendingBindings()) {
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean flag = true;
        // Only id 10 is taken; any other id returns false.
        switch (variableId) {
            default:
                flag = false;
                break;
            case 10:
                setViewModel((WishListTabVM) variable);
                break;
        }

        return flag;
    }

    public void setViewModel(WishListTabVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Notifies listeners of property 10 and schedules a rebind; bit 1 makes the next pass
        // re-read toolBar.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result = false;
        switch (localFieldId) {
        }

        return result;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToolBarVM objViewModel = null;
        // Example: setViewModel(vm) sets bit 1, 1 & 3 = 1, so vm.toolBar is read. A null view
        // model leaves objViewModel null, and that null is passed on to the toolbar.
        if ((dirtyFlags & 3L) != 0L && viewModel != null) {
            objViewModel = viewModel.toolBar;
        }

        if ((dirtyFlags & 3L) != 0L) {
            // Setting the nested binding's variable marks it dirty; executeBindingsOn below
            // applies that in the same pass.
            toolbarBinding.setViewModel(objViewModel);
        }
        // Runs on every pass, even when no bit here was set, so pending toolbar updates are
        // applied.
        executeBindingsOn(toolbarBinding);
    }

    public static ActivityWishListTabBinding bind(View root, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's tag string; any other view throws.
        if (!"layout/activity_wish_list_tab_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityWishListTabBinding(bindingComponent, root);
    }
}
