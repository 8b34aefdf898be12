/*
 * Binds a MineVerticalAdsVM to a single RecyclerView and uses bit flags to track which bindings
 * need applying again. Setting the view model sets a dirty bit and requests a rebind, and so does
 * a change in its observed enable flag or item list. executeBindings later takes a snapshot of the
 * flags and clears them. It reads only the view-model fields that the set bits touch, re-registers
 * the two observables, and pushes the values into the RecyclerView through
 * RecyclerViewBindingAdapters. Bit 0x1 is the enable flag, 0x2 the items, 0x4 the view model and
 * 0x8 a full invalidation.
 */
package com.selravo.usercenter.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.usercenter.data.viewmodel.BaseVerticalVM;
import com.selravo.usercenter.data.viewmodel.MineVerticalAdsVM;
import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;

public class UsercenterItemVerticalAdsBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final RecyclerView recyclerView;
    private MineVerticalAdsVM mViewModel;

    /**
     * Starts with every bit set and is only read or written while holding the lock on this.
     */
    private long mDirtyFlags = -1L;

    public UsercenterItemVerticalAdsBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observable slots, local ids 0 and 1, that executeBindings
        // registers through updateRegistration.
        super(bindingComponent, root, 2);
        // Maps one view; bindings[0] is the root itself, which is the RecyclerView.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[0];
        // Clears the layout tag left on the view before setRootTag attaches this binding to the
        // root.
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 falls inside every mask tested in
                // executeBindings (0xf, 0xd, 0xc, 0xe), so a full invalidation re-applies all
                // three adapter groups anyway.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 10 is the same id setViewModel announces through notifyPropertyChanged; any other
            // id returns false so the caller knows this binding does not hold that variable.
            case 10 :
                setViewModel((MineVerticalAdsVM) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setViewModel(MineVerticalAdsVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 falls inside masks 0xd, 0xc and 0xe, so a new view model makes every field be
            // read again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateRegistration slots in executeBindings: 0 is the enable flag
        // and 1 is the item list.
        switch (localFieldId) {
            case 0 :
                return onChangeEnableItemChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeItems((ObservableArrayList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnableItemChanged(ObservableBoolean EnableItemChanged, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0, a change of the whole observable, marks the binding dirty; other
            // property ids return false and cause no rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItems(ObservableArrayList<BaseVerticalVM> Items, int fieldId) {
        switch (fieldId) {
            // As with the enable flag, only fieldId 0 counts; it sets bit 0x2, which only the 0xe
            // read and apply blocks test.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a change that arrives while binding
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MineVerticalAdsVM viewModel = mViewModel;
        ObservableBoolean enableItemChangedGetEnableItemChanged = null;
        boolean getEnableItemChangedInt0 = false;
        ClickHandler<BaseVerticalVM> viewModelItemClickHandler = null;
        ItemBinder viewModelItemBinder = null;
        ObservableArrayList<BaseVerticalVM> viewModelItems = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xd covers the enable bit, the view model and full invalidation; for example,
            // an items-only change (0x2) gives 0x2 & 0xd = 0 and skips this block.
            if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.enable_item_changed
                            enableItemChangedGetEnableItemChanged = viewModel.enable_item_changed;
                        }
                        // Points slot 0 at whatever observable is current, so its later changes
                        // return through onFieldChange with local id 0.
                        updateRegistration(0, enableItemChangedGetEnableItemChanged);


                        // With a null view model or a null field, the value stays false and false
                        // is what gets applied.
                        if (enableItemChangedGetEnableItemChanged != null) {
                            // read viewModel.enable_item_changed.get()
                            getEnableItemChangedInt0 = enableItemChangedGetEnableItemChanged.get();
                        }
            }
            // The click handler and item binder are plain fields that are not observed, so they
            // are read again only when the view model is replaced or everything is invalidated.
            if ((dirtyFlags & 0xcL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.itemClickHandler
                            viewModelItemClickHandler = viewModel.itemClickHandler;
                            // read viewModel.itemBinder
                            viewModelItemBinder = viewModel.itemBinder;
                        }
            }
            // Mask 0xe covers the items bit, the view model and full invalidation.
            if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.items
                            viewModelItems = viewModel.items;
                        }
                        updateRegistration(1, viewModelItems);
            }
        }
        // The apply phase uses the same masks as the read phase; with a null view model the
        // adapters receive null or false.
        if ((dirtyFlags & 0xcL) != 0) {

            RecyclerViewBindingAdapters.setClickHandler(this.recyclerView, viewModelItemClickHandler);
            RecyclerViewBindingAdapters.setItemViewBinder(this.recyclerView, viewModelItemBinder);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            RecyclerViewBindingAdapters.setEnableItemChanged(this.recyclerView, getEnableItemChangedInt0);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            RecyclerViewBindingAdapters.setUsercenterItems(this.recyclerView, viewModelItems);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.enable_item_changed
        flag 1 (0x2L): viewModel.items
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
    public static UsercenterItemVerticalAdsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The inflated root must carry this exact layout tag; any other tag, or none, throws with
        // the tag that was actually found.
        if ("layout/usercenter_item_vertical_ads_0".equals(view.getTag())) {
            return new UsercenterItemVerticalAdsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
