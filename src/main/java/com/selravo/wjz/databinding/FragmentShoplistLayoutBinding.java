/*
 * Feeds the wish list page's RecyclerView from a ShopListVM. setViewModel sets bit 0x1 and
 * requests a rebind. executeBindings then passes the model's click handler, items, item binder and
 * long-click handler to RecyclerViewBindingAdapters in that order. No observable fields are
 * registered, so the only triggers are a new view model and a full rebind.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.selravo.wjz.budget.databinding.RecyclerViewBindingAdapters;
import com.selravo.wjz.shoplist.vm.ShopListVM;

/**
 * Binds the wish list page to a ShopListVM: the list takes the view model's items, binder and
 * click handlers. Bit 0 is the view model, bit 1 a full rebind.
 */
public class FragmentShoplistLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The add button and the network error panel have ids but no expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.selravo.wjz.R.id.ivAddShopList, 2);
        sViewsWithIds.put(com.selravo.wjz.R.id.rlNetError, 3);
    }

    private final RelativeLayout mboundView0;
    public final RecyclerView recyclerShoplistAll;
    public final FloatingActionButton ivAddShopList;
    public final RelativeLayout rlNetError;
    private ShopListVM mViewModel;
    /**
     * -1 keeps every bit pending until the constructor's invalidateAll sets exactly 0x2.
     */
    private long mDirtyFlags = -1;

    public FragmentShoplistLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observable slots, so onFieldChange is never reached.
        super(bindingComponent, root, 0);
        // Four views: 0 is the root and 1 is the RecyclerView, both found by tag, while 2 and 3
        // are found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerShoplistAll = (RecyclerView) bindings[1];
        this.recyclerShoplistAll.setTag(null);
        this.ivAddShopList = (FloatingActionButton) bindings[2];
        this.rlNetError = (RelativeLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 falls inside the 0x3 test. The first pass binds the list if a view model has
            // already been set, and otherwise does nothing.
            mDirtyFlags = 0x2L;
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
        // 10 is the id of the viewModel variable
        if (10 == variableId) {
            setViewModel((ShopListVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(ShopListVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Adds 0x1. Since 0x1 & 0x3 = 0x1, the next pass rebinds all four adapters from the
            // new model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public ShopListVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Read and zeroed under the lock, so a setViewModel that arrives during the pass sets
            // a fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        ShopListVM viewModel = mViewModel;
        // The item list itself tells the adapter about its changes, so only a new view model
        // rebinds it.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // A null view model skips the whole block, so the list keeps whatever it was given
            // last.
            RecyclerViewBindingAdapters.bindClickHandler(recyclerShoplistAll, viewModel.clickHandler);
            RecyclerViewBindingAdapters.bindItems(recyclerShoplistAll, viewModel.items);
            RecyclerViewBindingAdapters.bindItemViewBinder(recyclerShoplistAll, viewModel.binder);
            RecyclerViewBindingAdapters.bindLongClickHandler(recyclerShoplistAll, viewModel.longClickHandler);
        }
    }

    public static FragmentShoplistLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view not inflated from fragment_shoplist_layout by throwing a
        // RuntimeException.
        if (!"layout/fragment_shoplist_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentShoplistLayoutBinding(bindingComponent, view);
    }
}
