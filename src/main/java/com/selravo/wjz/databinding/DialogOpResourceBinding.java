/*
 * Connects a ResourceVM to a dialog made of two images in a RelativeLayout root. vm.visible shows
 * or hides both images, the vm's touch handler is installed on the root, the vm itself supplies
 * the avatar's resource, and clicks on imageView go to vm.handleClick. Observer slots 0, 1 and 2
 * watch vm.visible, the touch handler field and the vm; each change sets bit 0x1, 0x2 or 0x4 and
 * requests a rebind, while 0x8 means a full invalidation. executeBindings snapshots the bits and
 * runs only the adapters whose mask matches.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.selravo.wjz.op.base.ITouchHandler;
import com.selravo.wjz.op.vm.ResourceVM;

public class DialogOpResourceBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Null because all three bound views are located through their binding tags in slots 0 to 2.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView imageView;
    public final ShapedImageView avatarImage;
    public final RelativeLayout rootLayout;
    // variables
    private ResourceVM vm;
    private long dirtyFlags = -1L;
    // listeners
    private final View.OnClickListener clickListener;

    public DialogOpResourceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        imageView = (ImageView) bindings[2];
        this.imageView.setTag(null);
        this.avatarImage = (ShapedImageView) bindings[1];
        this.avatarImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        switch (variableId) {
            case 6:
                setVm((ResourceVM) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setVm(ResourceVM vm) {
        // Registers the vm in slot 2 before storing it, so changes the vm object reports set 0x4,
        // which reapplies the resource and rereads both fields. Passing null drops the earlier
        // vm's registration.
        updateRegistration(2, vm);
        this.vm = vm;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        // Slot ids match the updateRegistration calls: 0 is vm.visible, 1 is the touch handler
        // field and 2 is the vm.
        switch (localFieldId) {
            case 0:
                return onChangeVmFlag((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeVmHandler((ObservableField<ITouchHandler>) object, fieldId);
            case 2:
                return onChangeVm((ResourceVM) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmFlag(ObservableBoolean VmFlag, int fieldId) {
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

    private boolean onChangeVmHandler(ObservableField<ITouchHandler> VmHandler, int fieldId) {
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

    private boolean onChangeVm(ResourceVM Vm, int fieldId) {
        // As in the other handlers, only field id 0 marks the binding dirty; any other field id
        // the vm reports returns false and triggers no rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean vmVisibleGet = false;
        ITouchHandler vmTouchHandlerGet = null;
        ResourceVM vm = this.vm;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is 0x8|0x4|0x1. When only vm.visible flips, the flags are 0x1: this block and
            // the visibility adapters run, while 0x1&0xc and 0x1&0xe are 0, so the resource and
            // touch handler are left as they were.
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableBoolean vmVisible = null;
                if (vm != null) {
                    // read vm.visible
                    vmVisible = vm.visible;
                }
                // Runs even with a null vm, which clears slot 0; vmVisibleGet then stays false.
                updateRegistration(0, vmVisible);
                if (vmVisible != null) {
                    vmVisibleGet = vmVisible.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableField<ITouchHandler> vmTouchHandler = null;
                if (vm != null) {
                    // read vm.getTouchHandler()
                    vmTouchHandler = vm.getTouchHandler();
                }
                // Same for slot 1: with a null vm or an empty field, a null handler reaches the
                // adapter.
                updateRegistration(1, vmTouchHandler);
                if (vmTouchHandler != null) {
                    vmTouchHandlerGet = vmTouchHandler.get();
                }
            }
        }
        // Only a full invalidation attaches the listener, because the listener reads the vm at
        // click time and does not depend on bound values.
        if ((dirtyFlags & 0x8L) != 0) {

            this.imageView.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Both images always receive the same visibility value.
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.imageView, vmVisibleGet);
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.avatarImage, vmVisibleGet);
        }
        // 0xc is 0x8|0x4, so the resource is reapplied only on a full pass or a new or changed vm,
        // not when only visible or the handler changes.
        if ((dirtyFlags & 0xcL) != 0) {

            com.selravo.wjz.databinding.ViewBindingAdapters.setResource(this.avatarImage, vm);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            com.selravo.wjz.databinding.ViewBindingAdapters.setOnTouchHandler(this.rootLayout, vmTouchHandlerGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        com.selravo.wjz.op.vm.ResourceVM vm = this.vm;
        boolean vmNotNull = (vm != null) ? true : false;
        if (vmNotNull) {


            // With no vm set, the click is dropped.
            vm.handleClick(callbackArg_0);
        }
    }

    /**
     * Throws a RuntimeException when the root's tag is not this layout's tag.
     */
    public static DialogOpResourceBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/dialog_op_resource_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogOpResourceBinding(bindingComponent, view);
    }
}
