/*
 * Binds the image share dialog to a ShareViewModel through click callbacks only; no view model
 * field is read while binding and no observable is registered. The constructor wraps numbered
 * click callbacks, and executeBindings attaches them to three views. _internalCallbackOnClick maps
 * each number to a view model action, reading this.viewModel at click time. Because of that,
 * swapping the view model needs no view update, and a click with no view model set does nothing.
 */
package com.selravo.usercenter.databinding;

import com.selravo.usercenter.R;

public class UsercenterDialogImageShareBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views located by id rather than by binding tag, placed at slots 4 and 5 of the array
        // that mapBindings returns.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_content, 4);
        sViewsWithIds.put(R.id.ll_share, 5);
    }

    // views
    public final com.makeramen.roundedimageview.RoundedImageView ivShare;
    public final android.widget.LinearLayout shareLayout;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView textView19;
    public final android.widget.TextView textView20;
    public final android.widget.ImageView contentView;
    // variables
    private com.selravo.usercenter.data.viewmodel.widgetvm.ShareViewModel viewModel;
    // listeners
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback8;
    // 0x1: viewModel, 0x2: rebind everything
    private long mDirtyFlags = -1;

    public UsercenterDialogImageShareBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Zero observable slots, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0);
        // Six slots: the root, three views with click bindings at 1 to 3, and the two id-mapped
        // views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivShare = (com.makeramen.roundedimageview.RoundedImageView) bindings[4];
        this.shareLayout = (android.widget.LinearLayout) bindings[5];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView19 = (android.widget.TextView) bindings[3];
        this.textView19.setTag(null);
        this.textView20 = (android.widget.TextView) bindings[2];
        this.textView20.setTag(null);
        this.contentView = (android.widget.ImageView) bindings[1];
        this.contentView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            case 10:
                setViewModel((com.selravo.usercenter.data.viewmodel.widgetvm.ShareViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Sets only bit 0x1, which executeBindings does not test, so no listener is re-attached; the
     * callbacks pick up the new view model when clicked.
     */
    public void setViewModel(com.selravo.usercenter.data.viewmodel.widgetvm.ShareViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selravo.usercenter.data.viewmodel.widgetvm.ShareViewModel viewModel = this.viewModel;
        // Only bit 0x2, set by invalidateAll (including the call in the constructor), attaches the
        // listeners.
        if ((dirtyFlags & 0x2L) != 0) {

            this.contentView.setOnClickListener(mCallback7);
            this.textView19.setOnClickListener(mCallback9);
            this.textView20.setOnClickListener(mCallback8);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        boolean callbackArg_0_ = true;
        // For example, a tap on textView20 arrives as sourceId 2 and calls shareToCircle, which
        // the view model forwards to its window listener with argument 1.
        switch(sourceId) {
            case 3: {
            com.selravo.usercenter.data.viewmodel.widgetvm.ShareViewModel viewModel = this.viewModel;
            callbackArg_0_ = (viewModel != null);
            if (callbackArg_0_) {




                viewModel.shareToWechat();
            }
            break;
        }
        // sourceId 1 comes from contentView, so tapping the image ends the dialog through cancle.
        case 1: {
            com.selravo.usercenter.data.viewmodel.widgetvm.ShareViewModel viewModel = this.viewModel;
            callbackArg_0_ = (viewModel != null);
            if (callbackArg_0_) {




                viewModel.cancle();
            }
            break;
        }
        case 2: {
            com.selravo.usercenter.data.viewmodel.widgetvm.ShareViewModel viewModel = this.viewModel;
            callbackArg_0_ = (viewModel != null);
            if (callbackArg_0_) {




                viewModel.shareToCircle();
            }
            break;
        }
        }
    }


    /**
     * Rejects any view whose tag is not this layout's root tag, throwing a RuntimeException.
     */
    public static UsercenterDialogImageShareBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/usercenter_dialog_image_share_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UsercenterDialogImageShareBinding(bindingComponent, view);
    }


}
