/*
 * Keeps a catalog list layout, a LinearLayout holding one RecyclerView, in step with a CatalogVM.
 * Setting the view model, or a change to its observed enable_item_changed flag or items list, sets
 * bits in dirtyFlags under the instance lock and requests a rebind. executeBindings later takes
 * and clears those bits and passes only the affected values to RecyclerViewBindingAdapters. Bit
 * meanings follow the flag mapping at the end of the class.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.selravo.buyadvice.data.viewmodel.CatalogItemVM;
import com.selravo.buyadvice.data.viewmodel.CatalogVM;
import com.selravo.buyadvice.databinding.recylerview.RecyclerViewBindingAdapters;
import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;

public class BuyadviceItemCatalogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final RecyclerView recyclerView;
    private final LinearLayout mboundView0;
    private CatalogVM mViewModel;

    public BuyadviceItemCatalogBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument is the count of observed local slots, 0 for enable_item_changed and 1
        // for items, matching the two updateRegistration calls in executeBindings.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * All bits are set until the constructor's invalidateAll replaces them with bit 3 (0x8), which
     * every mask in executeBindings includes, so the first pass applies every value.
     */
    private long dirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning bit 3 alone is enough, since 0xf, 0xd, 0xc and 0xe all contain it.
            dirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // 10 is the id of the viewModel variable
        if (10 == variableId) {
            setViewModel((CatalogVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CatalogVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        // Bit 2 (0x4) makes the next pass reread the handler, binder, enable flag and items from
        // the new model.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelEnableItemChanged((ObservableBoolean) object, fieldId);
            }
            case 1: {
                return onChangeViewModelItems((ObservableArrayList<CatalogItemVM>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModelEnableItemChanged(ObservableBoolean ViewModelEnableItemChanged, int fieldId) {
        // Only fieldId 0 counts; bit 0 (0x1) falls inside 0xd but not 0xc or 0xe, so just the
        // enable flag is rebound.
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

    private boolean onChangeViewModelItems(ObservableArrayList<CatalogItemVM> ViewModelItems, int fieldId) {
        // Bit 1 (0x2) falls inside 0xe but not 0xc or 0xd, so only the items are handed to the
        // list again.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing in one locked step means a change arriving mid-pass sets fresh bits
        // for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelEnableItemChanged = false;
        ObservableArrayList<CatalogItemVM> viewModelItems = null;
        ObservableBoolean viewModelEnableItemChangedView = null;
        ItemBinder viewModelItemBinder = null;
        CatalogVM viewModel = mViewModel;
        ClickHandler<CatalogItemVM> viewModelItemClickHandler = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is bits 0, 2 and 3. A null model leaves the field null, so updateRegistration(0,
            // null) clears slot 0 and the flag stays false.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read ViewModel.enable_item_changed
                    viewModelEnableItemChangedView = viewModel.enable_item_changed;
                }
                updateRegistration(0, viewModelEnableItemChangedView);

                if (viewModelEnableItemChangedView != null) {
                    // read ViewModel.enable_item_changed.get()
                    viewModelEnableItemChanged = viewModelEnableItemChangedView.get();
                }
            }
            // 0xc is bits 2 and 3: handler and binder are not observed, so they are reread only on
            // a new model or full invalidation.
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                // read ViewModel.itemClickHandler
                viewModelItemClickHandler = viewModel.itemClickHandler;
                // read ViewModel.itemBinder
                viewModelItemBinder = viewModel.itemBinder;
            }
            // 0xe is bits 1, 2 and 3; registering slot 1 routes later list changes through
            // onFieldChange as bit 1.
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read ViewModel.items
                    viewModelItems = viewModel.items;
                }
                updateRegistration(1, viewModelItems);
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            RecyclerViewBindingAdapters.setClickHandler(this.recyclerView, viewModelItemClickHandler);
            RecyclerViewBindingAdapters.setItemBinder(this.recyclerView, viewModelItemBinder);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            RecyclerViewBindingAdapters.setEnableItemChanged(this.recyclerView, viewModelEnableItemChanged);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            RecyclerViewBindingAdapters.setItems(this.recyclerView, viewModelItems);
        }
    }

    public static BuyadviceItemCatalogBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, null included, fails before any view is mapped.
        if (!"layout/buyadvice_item_catalog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BuyadviceItemCatalogBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 enable_item_changed
        flag 1 items
        flag 2 ViewModel
        flag 3 invalidate all
    */

}
