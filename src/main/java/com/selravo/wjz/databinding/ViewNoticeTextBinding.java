/*
 * Binds a notice bar to a NoticeVM. The model's visible flag shows or hides the whole bar, and its
 * text observable is passed to the scrolling notice view. A tap on the close icon calls the
 * model's onClose. Changes set bits in mDirtyFlags: 0x1 for visible, 0x2 for text, 0x4 for a new
 * model and 0x8 for a full refresh. executeBindings then rebinds only the parts whose masks match.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.wjz.home.vm.NoticeVM;
import com.lanrovan.wjz.databinding.ObservableString;

public class ViewNoticeTextBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private NoticeVM mVm;

    /**
     * Starts with all bits set; the constructor replaces it with 0x8.
     */
    private long mDirtyFlags = -1;
    public final android.widget.RelativeLayout rootLayout;
    private final android.widget.ImageView closeIcon;
    private final com.selravo.wjz.ui.view.MarqueeView noticeView;
    /**
     * Delivers close-icon taps to _internalCallbackOnClick with source id 1.
     */
    private final android.view.View.OnClickListener mCallback54;

    static {
        sViewsWithIds = null;
    }

    public ViewNoticeTextBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 watches vm.visible and 1 watches vm.text.
        super(bindingComponent, root, 2);
        // Three views; the root layout is index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeIcon = (android.widget.ImageView) bindings[2];
        this.closeIcon.setTag(null);
        this.noticeView = (com.selravo.wjz.ui.view.MarqueeView) bindings[1];
        this.noticeView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback54 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is part of every mask, so it alone forces all bindings, including the close
            // listener.
            mDirtyFlags = 0x8L;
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
                setVm((com.selravo.wjz.home.vm.NoticeVM) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setVm(com.selravo.wjz.home.vm.NoticeVM vm) {
        // The model is not registered, so a visible or text field reassigned inside the same model
        // is picked up only on the next setVm or full refresh.
        this.mVm = vm;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onVisibleChanged((android.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onTextChanged((ObservableString) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-object change of the flag sets 0x1, which reaches only the visibility update,
     * through mask 0xd.
     */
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
    /**
     * A whole-object change of the text sets 0x2, which rebinds only the notice content, through
     * mask 0xe.
     */
    private boolean onTextChanged(ObservableString Text, int fieldId) {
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
            // Snapshot and clear under the lock, so a change arriving during this pass is kept for
            // the next one.
            mDirtyFlags = 0;
        }
        // vm.text
        ObservableString vmText = null;
        // vm
        com.selravo.wjz.home.vm.NoticeVM vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm.visible.get()
        boolean vmVisibleGet = false;
        // vm.visible
        android.databinding.ObservableBoolean vmVisible = null;

        if ((dirtyFlags & 0xfL) != 0) {
            vmJavaLangObjectNull = (vm) != (null);

            // 0xd is 0x8 | 0x4 | 0x1, so a text-only change (0x2) skips this branch.
            if ((dirtyFlags & 0xdL) != 0) {
                if (vmJavaLangObjectNull) {
                    // read vm.visible
                    vmVisible = vm.visible;
                }
                // Null drops the previously watched flag, and the bar is then given false.
                updateRegistration(0, vmVisible);

                if (vmVisible != null) {
                    // read vm.visible.get()
                    vmVisibleGet = vmVisible.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (vmJavaLangObjectNull) {
                    // read vm.text
                    vmText = vm.text;
                }
                // The text is not unpacked; the observable is watched here and passed whole to
                // setContent.
                updateRegistration(1, vmText);
            }
        }

        if ((dirtyFlags & 0xdL) != 0) {
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.rootLayout, vmVisibleGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            ViewBindingAdapters.setContent(this.noticeView, vmText);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Attached only on a full refresh; the callback reads mVm when tapped.
            this.closeIcon.setOnClickListener(mCallback54);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // vm
        com.selravo.wjz.home.vm.NoticeVM vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;

        // A tap with no model is ignored; sourceId is unused because there is one callback.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {
            vm.onClose(callbackArg_0);
        }
    }
    public static ViewNoticeTextBinding bind(View view, DataBindingComponent component) {
        final Object tag = view.getTag();
        // Rejects any view not inflated from this layout by throwing a RuntimeException.
        if (!"layout/view_notice_text_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ViewNoticeTextBinding(component, view);
    }
}
