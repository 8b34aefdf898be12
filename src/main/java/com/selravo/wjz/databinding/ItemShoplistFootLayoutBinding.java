/*
 * Binds the wish list's foot row, a LinearLayout holding a TextView, and keeps a
 * ShopListItemFootVM without reading any of its values. The text view is found by its resource id
 * and exposed as a public field, so callers work with it directly. As in the other list bindings,
 * setViewModel sets bit 0 and invalidateAll sets bit 1; both end in requestRebind, and
 * executeBindings only clears the flags. bind() checks the root's layout tag first.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.wjz.shoplist.data.ShopListItemFootVM;

/**
 * Binds the foot row of the wish list; its click is wired by ShopListItemFootVM, so the view model
 * is only stored.
 */
public class ItemShoplistFootLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the view's resource id to slot 1, so mapBindings finds it by id rather than by a
        // binding tag. That is why only the root's tag is cleared in the constructor.
        sViewsWithIds.put(com.selravo.wjz.R.id.tvShowAlreadyBuyRecycler1, 1);
    }

    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvShowAlreadyBuyRecycler1;
    private ShopListItemFootVM mViewModel;
    private long mDirtyFlags = -1;

    public ItemShoplistFootLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields: nothing in this layout listens to the model.
        super(bindingComponent, root, 0);
        // Two slots: the root at 0 and the id-mapped text view at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvShowAlreadyBuyRecycler1 = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit, separate from the view model's bit 0.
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
            setViewModel((ShopListItemFootVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(ShopListItemFootVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0 marks a new view model. No expression reads it, so the pass it triggers
            // changes no view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public ShopListItemFootVM getViewModel() {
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
            // Clearing the flags is the whole pass, and it turns hasPendingBindings false.
            mDirtyFlags = 0;
        }
        ShopListItemFootVM viewModel = mViewModel;
    }

    public static ItemShoplistFootLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_shoplist_foot_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemShoplistFootLayoutBinding(bindingComponent, view);
    }
}
