/*
 * Binds a single-image ad item, whose root is a FrescoImageView, to a MineHorizontalAdVM: the view
 * model's iconUrl is loaded into the image, and a click on the image calls the view model's
 * click(). A three-bit dirty mask holds the state: 0x1 when iconUrl changes, 0x2 when the view
 * model is replaced, 0x4 for a full refresh. executeBindings clears the mask under lock, reloads
 * the image for any of these bits and attaches the click listener only on a full refresh.
 */
package com.selravo.usercenter.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.usercenter.data.viewmodel.MineHorizontalAdVM;

import lib.lhh.fiv.library.FrescoImageView;

public class UsercenterItemHorizontalAdBinding extends ViewDataBinding implements OnClickListener.Listener {


    private final View.OnClickListener clickListener;

    private MineHorizontalAdVM viewModel;

    public UsercenterItemHorizontalAdBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, slot 0, used for iconUrl.
        super(bindingComponent, root, 1);
        // The root at index 0 is the only bound view, and no views are located by id, so
        // sViewsWithIds is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.imageView = (FrescoImageView) bindings[0];
        this.imageView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll(){
        synchronized (this) {
            // Full-refresh bit; the constructor's call replaces the all-ones starting mask with
            // it.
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
        switch (variableId) {
            // Only variable id 10 is accepted; any other id returns false and is ignored.
            case 10 :
                setViewModel((MineHorizontalAdVM) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(MineHorizontalAdVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onIconUrlChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onIconUrlChanged(ObservableField<String> IconUrl, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                        // Only fieldId 0, raised when the ObservableField is set, marks the URL
                        // dirty.
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Bits are read and cleared together so that a change during the pass triggers another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> IconUrl = null;
        com.selravo.usercenter.data.viewmodel.MineHorizontalAdVM viewModel = this.viewModel;
        java.lang.String IconUrlGet = null;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.IconUrl
                    IconUrl = viewModel.iconUrl;
                }
                // Watches the current view model's iconUrl in slot 0; a null view model passes
                // null and stops listening.
                updateRegistration(0, IconUrl);


                if (IconUrl != null) {
                    // read viewModel.IconUrl.get()
                    IconUrlGet = IconUrl.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener never changes, so it is attached only on a full refresh.
            this.imageView.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any of the three bits; a missing view model or field passes a null URL.
            com.selravo.usercenter.databinding.ViewBindingAdapters.setFrescoImage(this.imageView, IconUrlGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.selravo.usercenter.data.viewmodel.MineHorizontalAdVM viewModel = this.viewModel;



        // With a single listener the sourceId is not checked; a click without a view model is
        // ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.click();
        }
    }
    public static UsercenterItemHorizontalAdBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a different or null tag throws before the binding
        // is built.
        if (!"layout/usercenter_item_horizontal_ad_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UsercenterItemHorizontalAdBinding(bindingComponent, view);
    }
    // Static Variables
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final FrescoImageView imageView;
    // Dirty Flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
