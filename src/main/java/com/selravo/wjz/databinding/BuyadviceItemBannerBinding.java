/*
 * Binds a buy-advice banner item to a BannerVM by passing the view model's observable banner list
 * to the AutoViewPager through ViewBindingAdapters.setBannerList. The bannerList observable is
 * registered in slot 0, so its whole-value changes set a dirty bit and schedule a rebind. The page
 * indicator is only exposed as a field for the caller.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.selravo.buyadvice.data.response.TopResponse;
import com.selravo.buyadvice.data.viewmodel.BannerVM;
import com.selravo.wjz.R;

import java.util.List;

import com.selravo.wjz.ui.view.AutoCirclePageIndicator;
import com.selravo.wjz.ui.view.AutoViewPager;

public class BuyadviceItemBannerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final AutoCirclePageIndicator indicator;
    private final RelativeLayout rootLayout;
    private BannerVM viewModel;
    public final AutoViewPager bannerPager;
    /**
     * Dirty bits: 1 banner list, 2 view model, 4 full refresh; mask 0x7 covers all three.
     */
    private long mDirtyFlags = -1L;

    static {
        ViewDataBinding.IncludedLayouts includes = null;
        sIncludes = includes;
        SparseIntArray viewsWithIds = new SparseIntArray();
        // The indicator is found by id at bindings index 2; the pager is index 1 and the root
        // index 0.
        viewsWithIds.put(R.id.indicator, 2);
        sViewsWithIds = viewsWithIds;
    }

    public BuyadviceItemBannerBinding(DataBindingComponent bindingComponent, View root) {
        // One observed-field slot, used for the bannerList observable.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.indicator = ((AutoCirclePageIndicator) bindings[2]);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.bannerPager = ((AutoViewPager) bindings[1]);
        this.bannerPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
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
                setViewModel((BannerVM) variable);
                break;
        }

        return flag;
    }

    public void setViewModel(BannerVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 falls in mask 0x7, so the next pass re-reads bannerList from the new view
            // model.
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result = false;
        switch (localFieldId) {
            // Slot 0 is the only registered observable; any other slot returns false.
            case 0:
                result = onBannerListChanged((ObservableField<List<TopResponse.Banner>>) object, fieldId);
                break;
        }

        return result;
    }

    private boolean onBannerListChanged(ObservableField<List<TopResponse.Banner>> bannerList, int fieldId) {
        boolean result = true;
        // Only fieldId 0, a whole-value change such as a set() on the field, sets bit 1; any other
        // id returns false.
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

    @Override
    protected void executeBindings() {
        List<TopResponse.Banner> banners = null;
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears the bits together under the lock, so a change made during the pass
            // is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        BannerVM objViewModel = this.viewModel;
        if ((0x7L & dirtyFlags) != 0L) {
            ObservableField<List<TopResponse.Banner>> bannerList = null;
            if (objViewModel != null) {
                bannerList = objViewModel.bannerList;
            }
            // Re-points slot 0 at the current view model's observable, or clears it when that is
            // null, so a replaced view model no longer triggers rebinds.
            updateRegistration(0, bannerList);

            if (bannerList != null) {
                // Example: a new view model whose bannerList holds 3 banners sets bit 2, 2 & 7 =
                // 2, so banners becomes that 3-item list. A null view model or field leaves
                // banners null.
                banners = bannerList.get();
            }
        }
        // Same mask as the read block, so the pager is updated whenever the view model, the
        // observable's value or a full refresh is pending, and null is passed as it is.
        if ((0x7L & dirtyFlags) != 0L) {
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setBannerList(bannerPager, banners);
        }
    }

    public static BuyadviceItemBannerBinding bind(View root, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's tag string; any other view throws.
        if (!"layout/buyadvice_item_banner_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new BuyadviceItemBannerBinding(bindingComponent, root);
    }
}
