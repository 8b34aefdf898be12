/*
 * Binds the goods-search-result fragment's ObservableFooterRecyclerView to a GoodsSearchResultVM.
 * The view model's data list, item click handler, item binder and enable_item_changed flag are
 * pushed into the list through RecyclerViewBindingAdapters. The flag observable sits in slot 0 and
 * the list in slot 1, and changes to either OR a bit into mDirtyFlags and schedule a rebind.
 * executeBindings takes and clears the bits, reloads only the values whose masks match, and
 * applies items first, then handler and binder, then the flag.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selravo.buyadvice.data.viewmodel.GoodsSearchResultVM;
import com.selravo.buyadvice.data.viewmodel.ItemVM;
import com.selravo.buyadvice.databinding.recylerview.RecyclerViewBindingAdapters;
import com.selravo.buyadvice.widget.recyclerview.ObservableFooterRecyclerView;
import com.selravo.wjz.R;
import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;

public class BuyadviceFragmentGoodsSearchResultBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final View firstView;
    public final ImageView topImage;
    public final View secondView;
    public final View thirdView;
    private final FrameLayout frameLayout;
    public final ObservableFooterRecyclerView recyclerView;
    private GoodsSearchResultVM viewModel;
    /**
     * Dirty bits: 1 enable flag, 2 data list, 4 view model, 8 full refresh.
     */
    private long mDirtyFlags = -1L;

    static {
        ViewDataBinding.IncludedLayouts includes = null;
        sIncludes = includes;
        SparseIntArray viewsWithIds = new SparseIntArray();
        // The top image is found by id at bindings index 2; the recycler view takes index 1 and
        // the root index 0.
        viewsWithIds.put(R.id.iv_top, 2);
        sViewsWithIds = viewsWithIds;
    }

    public BuyadviceFragmentGoodsSearchResultBinding(DataBindingComponent bindingComponent, View root) {
        // Two observed-field slots, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2);
        // Three view slots: 0 root, 1 recycler view, 2 top image.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.firstView = ((View) bindings[0]);
        this.firstView.setTag(null);
        this.topImage = ((ImageView) bindings[2]);
        this.frameLayout = ((FrameLayout) bindings[0]);
        this.frameLayout.setTag(null);
        this.recyclerView = ((ObservableFooterRecyclerView) bindings[1]);
        this.recyclerView.setTag(null);
        this.secondView = ((View) bindings[0]);
        this.secondView.setTag(null);
        this.thirdView = ((View) bindings[0]);
        this.thirdView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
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

        return flag;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean flag = true;
        switch (variableId) {
            default:
                flag = false;
                break;
            case 10:
                setViewModel((GoodsSearchResultVM) variable);
                break;
        }

        return flag;
    }

    public void setViewModel(GoodsSearchResultVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4 belongs to masks 0xd, 0xc and 0xe, so replacing the view model reloads every
            // bound value.
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result = false;
        // Slot 0 is enable_item_changed and slot 1 the data list, matching the updateRegistration
        // calls in executeBindings.
        switch (localFieldId) {
            case 0:
                result = onEnableItemChanged((ObservableBoolean) object, fieldId);
                break;
            case 1:
                result = onDataListChanged((ObservableArrayList<ItemVM>) object, fieldId);
                break;
        }

        return result;
    }

    private boolean onEnableItemChanged(ObservableBoolean enableItemChanged, int fieldId) {
        boolean result = true;
        // Only fieldId 0, a whole-object change, sets bit 1; any other id returns false.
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

    private boolean onDataListChanged(ObservableArrayList<ItemVM> dataList, int fieldId) {
        boolean result = true;
        // A whole-list change sets bit 2 and returns true; other ids leave the flags alone and
        // return false.
        switch (fieldId) {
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

    @Override
    protected void executeBindings() {
        boolean flag = false;

        ObservableArrayList<ItemVM> dataList = null;

        ObservableBoolean enableItemChanged = null;
        ClickHandler<ItemVM> clickHandler = null;
        ItemBinder itemBinder = null;

        long dirtyFlags;
        synchronized (this) {
            // Reads and clears the bits together under the lock, so notifications that arrive
            // during the pass are kept for the next one.
            dirtyFlags = this.mDirtyFlags;
            mDirtyFlags = 0;
        }

        GoodsSearchResultVM objViewModel = this.viewModel;
        // 0xf is the union of the masks below; with no bit set nothing is read.
        if ((0xfL & dirtyFlags) != 0L) {

            // 0xd = 1|4|8. Example: the flag observable fires, bit 1, 1 & 0xd = 1, so the flag is
            // re-read; a null view model or observable leaves it false.
            if ((0xdL & dirtyFlags) != 0L) {


                if (objViewModel != null) {
                    enableItemChanged = objViewModel.enable_item_changed;
                }
                updateRegistration(0, enableItemChanged);
                if (enableItemChanged != null) {
                    flag = enableItemChanged.get();
                }
            }

            // 0xc = 4|8: handler and binder are not observed, so they change only with a new view
            // model or a full refresh.
            if ((0xcL & dirtyFlags) != 0L) {

                if (objViewModel != null) {
                    clickHandler = objViewModel.itemClickHandler;
                    itemBinder = objViewModel.itemBinder;
                }
            }
            // 0xe = 2|4|8: a list change alone (bit 2) reloads only the list, since 2 & 0xc and 2
            // & 0xd are both 0.
            if ((0xeL & dirtyFlags) != 0L) {
                if (objViewModel != null) {
                    dataList = objViewModel.dataList;
                }
                // Re-points slot 1 at the current list, or clears it when null, so a replaced list
                // no longer triggers rebinds.
                updateRegistration(1, dataList);
            }
        }

        if ((0xeL & dirtyFlags) != 0L) {
            // The items are set before the handler and binder in this class; the list may be null
            // when the view model or its dataList is null.
            RecyclerViewBindingAdapters.setItems(recyclerView, dataList);
        }
        if ((0xcL & dirtyFlags) != 0L) {
            RecyclerViewBindingAdapters.setClickHandler(recyclerView, clickHandler);
            RecyclerViewBindingAdapters.setItemBinder(recyclerView, itemBinder);
        }
        if ((0xdL & dirtyFlags) != 0L) {
            // Passes false when the view model or its flag is null.
            RecyclerViewBindingAdapters.setEnableItemChanged(recyclerView, flag);
        }
    }

    public static BuyadviceFragmentGoodsSearchResultBinding bind(View root, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's tag string; any other view throws.
        if (!"layout/buyadvice_fragment_goods_search_result_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new BuyadviceFragmentGoodsSearchResultBinding(bindingComponent, root);
    }
}
