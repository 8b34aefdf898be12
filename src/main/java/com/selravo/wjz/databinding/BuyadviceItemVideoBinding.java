/*
 * Shows a video row's cover image and sends taps on its close icon to the current VideoVM. A
 * coverUrl change, a new view model and a full rebind all reach executeBindings as dirty bits, and
 * each reloads the image through ViewBindingAdapters.loadImageUrl. The click listener is installed
 * only on a full rebind. It reads mViewModel when tapped, so it still works after the view model
 * is swapped.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.buyadvice.data.viewmodel.VideoVM;

/**
 * Binds the video intro row to a VideoVM: bit 0 is coverUrl, 1 the view model, 2 a full rebind. The
 * close icon calls onCloseClick on the current view model.
 */
public class BuyadviceItemVideoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    private final android.widget.RelativeLayout mboundView0;
    public final lib.lhh.fiv.library.FrescoImageView videoImage;
    public final android.widget.ImageView closeImage;
    private VideoVM mViewModel;
    /**
     * -1 keeps every bit pending until the constructor's invalidateAll sets exactly 0x4.
     */
    private long mDirtyFlags = -1;

    public BuyadviceItemVideoBinding(DataBindingComponent bindingComponent, View root) {
        // 1 observable slot, which holds the listener on coverUrl.
        super(bindingComponent, root, 1);
        // Three views, all found by tag: 0 is the root RelativeLayout, 1 is videoImage and 2 is
        // closeImage.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.videoImage = (lib.lhh.fiv.library.FrescoImageView) bindings[1];
        this.videoImage.setTag(null);
        this.closeImage = (android.widget.ImageView) bindings[2];
        this.closeImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only this full-rebind bit installs the close listener. setViewModel's 0x2 and a
            // field change's 0x1 do not.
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
        // 10 is the id of the viewModel variable
        if (10 == variableId) {
            setViewModel((VideoVM) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(VideoVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x2 & 0x7 is nonzero, so the next pass loads the new model's cover, while the
            // listener block is skipped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public VideoVM getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id 0 means the whole value changed; each local id owns the bit of the same
        // number.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId < 1) {
            synchronized (this) {
                // Slot 0 sets 0x1, which reaches the image block but not the listener block.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoVM viewModel = mViewModel;
        // bit 0: viewModel.coverUrl
        if ((dirtyFlags & 0x7L) != 0) {
            // With no view model the field is null, its registration is removed, and loadImageUrl
            // receives null.
            ObservableField<String> field0 = viewModel != null ? viewModel.coverUrl : null;
            updateRegistration(0, field0);
            String value0 = field0 != null ? field0.get() : null;
            // Any of 0x1, 0x2 or 0x4 reloads the image. For example, a mask of 0x5 gives 0x5 & 0x7
            // = 0x5, so the image runs once even though two causes are set.
            com.selravo.buyadvice.databinding.ViewBindingAdapters.loadImageUrl(videoImage, value0);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The lambda reads the field on each tap, so one listener serves every later view
            // model. A tap with no view model set does nothing.
            closeImage.setOnClickListener(v -> {
                if (mViewModel != null) {
                    mViewModel.onCloseClick();
                }
            });
        }
    }

    public static BuyadviceItemVideoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view not inflated from buyadvice_item_video by throwing a RuntimeException.
        if (!"layout/buyadvice_item_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BuyadviceItemVideoBinding(bindingComponent, view);
    }
}
