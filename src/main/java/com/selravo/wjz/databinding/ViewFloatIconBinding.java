/*
 * Binds a pair of floating icons to a ResourceVM. The model's visible flag shows or hides both
 * icons, the secondary icon is set from the whole model, and a click on the primary icon is handed
 * to the model. Unlike a plain variable, the model itself is registered as an observable, so a
 * change it notifies also rebinds. The bits are 0x1 for the visible flag, 0x2 for the model being
 * set or changed, and 0x4 for a full refresh.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravo.wjz.op.vm.ResourceVM;

public class ViewFloatIconBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private ResourceVM mVm;

    private long mDirtyFlags = -1;
    public final ImageView primaryIcon;
    public final ImageView secondaryIcon;
    private final RelativeLayout mboundView0;
    /**
     * Routes primary-icon clicks to _internalCallbackOnClick with source id 1.
     */
    private final View.OnClickListener mCallback53;

    static {
        sViewsWithIds = null;
    }

    public ViewFloatIconBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for vm.visible and 1 for the model itself.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.primaryIcon = (ImageView) bindings[2];
        this.primaryIcon.setTag(null);
        this.secondaryIcon = (ImageView) bindings[1];
        this.secondaryIcon.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback53 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 appears in every mask, so this single bit rebinds everything, including the
            // click listener.
            mDirtyFlags = 0x4L;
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
            case 6:
                setVm((com.selravo.wjz.op.vm.ResourceVM) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setVm(com.selravo.wjz.op.vm.ResourceVM vm) {
        // Registering first moves slot 1 to the new model and drops the old one, so later
        // notifications from the replaced model no longer mark this binding dirty.
        updateRegistration(1, vm);
        this.mVm = vm;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onVisibleChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onVmChanged((com.selravo.wjz.op.vm.ResourceVM) object, fieldId);
        }
        return false;
    }
    private boolean onVisibleChanged(android.databinding.ObservableBoolean Visible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onVmChanged(com.selravo.wjz.op.vm.ResourceVM Vm, int fieldId) {
        // A whole-object notification from the model (field id 0) sets 0x2, which masks 0x7 and
        // 0x6 act on: visible is reread and the resource is applied again.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // vm
        com.selravo.wjz.op.vm.ResourceVM vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm.visible
        android.databinding.ObservableBoolean vmVisible = null;
        // vm.visible.get()
        boolean vmVisibleGet = false;

        // 0x7 is every bit, so visible is reread on any change; with no model, both icons get
        // false.
        if ((dirtyFlags & 0x7L) != 0) {
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                // read vm.visible
                vmVisible = vm.visible;
            }
            // Passing null drops whatever observable slot 0 watched before.
            updateRegistration(0, vmVisible);

            if (vmVisible != null) {
                // read vm.visible.get()
                vmVisibleGet = vmVisible.get();
            }
        }

        // The click listener is attached once per full refresh; it reads mVm when clicked, so a
        // later model needs no reattachment.
        if ((dirtyFlags & 0x4L) != 0) {
            this.primaryIcon.setOnClickListener(mCallback53);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Both icons always share the same visibility value.
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.primaryIcon, vmVisibleGet);
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.secondaryIcon, vmVisibleGet);
        }
        // 0x6 excludes 0x1, so the resource is not applied again when only the visible flag flips.
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindingAdapters.setResource(this.secondaryIcon, vm);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // vm
        com.selravo.wjz.op.vm.ResourceVM vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;

        // sourceId is not checked because this binding creates one callback; a click with no model
        // is ignored.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {
            vm.handleClick(callbackArg_0);
        }
    }
    public static ViewFloatIconBinding bind(View view, DataBindingComponent component) {
        final Object tag = view.getTag();
        // Rejects any view whose tag is not this layout's by throwing a RuntimeException.
        if (!"layout/view_float_icon_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ViewFloatIconBinding(component, view);
    }
}
