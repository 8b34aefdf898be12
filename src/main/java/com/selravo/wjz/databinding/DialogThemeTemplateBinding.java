/*
 * Keeps a dialog layout's root LinearLayout and four text views in step with a DialogVM, in both
 * directions. setViewModel, or a change in an observed ObservableString, sets a bit in mDirtyFlags
 * and asks for a rebind. executeBindings then takes and clears the flags under the lock, re-reads
 * only the view model fields whose bits are set, moves the observers onto them and pushes them
 * into the views. On the first full pass it also attaches four inverse listeners that copy each
 * view's content back into its view model field, and two click callbacks that reach the view model
 * through _internalCallbackOnClick.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.wjz.budget.databinding.ViewBindingAdapters;
import com.selravo.wjz.home.vm.DialogVM;
import com.lanrovan.wjz.databinding.ObservableString;

public class DialogThemeTemplateBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * With no included layouts and no id-only views, mapBindings finds all five views through
     * their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.TextView titleView;
    private final android.widget.TextView subtitleView;
    public final android.widget.TextView footerView;
    public final com.selravo.wjz.budget.widget.ThemeTextView themeView;
    private DialogVM mViewModel;
    /**
     * When the title view reports a content change, this reads the view's ObservableString and
     * stores it in the view model's titleText; if no view model is set, the value is dropped.
     */
    private InverseBindingListener titleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            ObservableString titleGet = ViewBindingAdapters.getContent(titleView);
            DialogVM viewModel = mViewModel;
            final boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                viewModel.titleText = titleGet;
            }
        }
    };
    /**
     * Copies the subtitle view's content into contentText in the same way, and does nothing while
     * mViewModel is null.
     */
    private InverseBindingListener subtitleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            ObservableString subtitleGet = ViewBindingAdapters.getContent(subtitleView);
            DialogVM viewModel = mViewModel;
            final boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                viewModel.contentText = subtitleGet;
            }
        }
    };
    /**
     * Copies the footer view's content into negativeText, and does nothing while mViewModel is
     * null.
     */
    private InverseBindingListener footerListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            ObservableString negativeGet = ViewBindingAdapters.getContent(footerView);
            DialogVM viewModel = mViewModel;
            final boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                viewModel.negativeText = negativeGet;
            }
        }
    };
    /**
     * Copies the theme view's content into positiveText; the cast makes the call use the TextView
     * form of getContent.
     */
    private InverseBindingListener themeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            ObservableString positiveGet = ViewBindingAdapters.getContent((android.widget.TextView) themeView);
            DialogVM viewModel = mViewModel;
            final boolean viewModelJavaLangObjectNull = viewModel != null;
            if (viewModelJavaLangObjectNull) {
                viewModel.positiveText = positiveGet;
            }
        }
    };
    /**
     * Built in the constructor with source ids 1 and 2, which _internalCallbackOnClick switches
     * on.
     */
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;

    /**
     * Pending work, guarded by synchronized(this): 0x1 to 0x8 mark the strings in observer slots 0
     * to 3, 0x10 a new view model and 0x20 a full pass; -1 holds until the constructor's
     * invalidateAll sets 0x20.
     */
    private long mDirtyFlags = -1;

    public DialogThemeTemplateBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the number of observer slots (0 to 3) that updateRegistration fills and
        // onFieldChange receives.
        super(bindingComponent, root, 4);
        // 5 is the number of bound views; each array index matches the view's tag number, with the
        // root at 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Each bound view's tag is cleared once it has been looked up; setRootTag then marks only
        // the root.
        this.rootLayout.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (android.widget.TextView) bindings[2];
        this.subtitleView.setTag(null);
        this.footerView = (android.widget.TextView) bindings[4];
        this.footerView.setTag(null);
        this.themeView = (com.selravo.wjz.budget.widget.ThemeTextView) bindings[3];
        this.themeView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // The first pass must carry the full bit, or the listeners and click callbacks would never
        // be attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, since 0x20 lies inside every mask executeBindings tests
            // (0x31, 0x32, 0x34, 0x38), so every branch runs anyway.
            mDirtyFlags = 0x20L;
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
            // 10 is the view model's variable id; for any other id this returns false to say the
            // variable was not taken.
            case 10:
                setViewModel((DialogVM) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(DialogVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x10 lies inside all four per-field masks, so a new view model refreshes every view
            // but does not re-attach the listeners, which depend on 0x20 alone.
            mDirtyFlags |= 0x10L;
        }
        // Tells listeners on this binding that variable 10 changed, then schedules the rebind.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and slot N sets bit 1<<N; for
        // example, slot 0 holds negativeText, so a change there sets 0x1, which only the footer's
        // 0x31 mask tests. Returning true asks the base class for a rebind.
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((ObservableString) object, fieldId);
            case 1 :
                return onSubtitleChanged((ObservableString) object, fieldId);
            case 2 :
                return onFooterChanged((ObservableString) object, fieldId);
            case 3 :
                return onThemeChanged((ObservableString) object, fieldId);
        }
        return false;
    }

    private boolean onTitleChanged(ObservableString titleContent, int fieldId) {
        // Only fieldId 0, the whole observable changing, marks the slot dirty; any other id
        // returns false.
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onSubtitleChanged(ObservableString subtitleContent, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onFooterChanged(ObservableString negativeContent, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    private boolean onThemeChanged(ObservableString positiveContent, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableString footerViewContentGet = null;
        ObservableString themeViewContentGet = null;
        ObservableString titleViewContentGet = null;
        DialogVM viewModel = mViewModel;
        ObservableString viewModelJavaLangObjectNull2 = null;
        ObservableString subtitleViewContentGet = null;
        ObservableString viewModelJavaLangObjectNull1 = null;
        ObservableString viewModelJavaLangObjectNull3 = null;

        // 0x3f is the union of every bit, so nothing is read when no flags are set.
        if ((dirtyFlags & 0x3fL) != 0) {

            // Example: with only 0x1 set, 0x1 & 0x31 is non-zero while the 0x32, 0x34 and 0x38
            // masks give 0, so only the footer's value is re-read and bound.
            if ((dirtyFlags & 0x31L) != 0) {
                final boolean viewModelJavaLangObjectNull = viewModel != null;
                if (viewModelJavaLangObjectNull) {
                    viewModelJavaLangObjectNull1 = viewModel.negativeText;
                }
                // Points slot 0's observer at the current string, or clears it when the value is
                // null, so later changes to that object come back through onFieldChange.
                updateRegistration(0, viewModelJavaLangObjectNull1);

                footerViewContentGet = viewModelJavaLangObjectNull1;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                final boolean viewModelJavaLangObjectNull = viewModel != null;
                if (viewModelJavaLangObjectNull) {
                    viewModelJavaLangObjectNull2 = viewModel.titleText;
                }
                updateRegistration(1, viewModelJavaLangObjectNull2);

                titleViewContentGet = viewModelJavaLangObjectNull2;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                final boolean viewModelJavaLangObjectNull = viewModel != null;
                if (viewModelJavaLangObjectNull) {
                    viewModelJavaLangObjectNull3 = viewModel.positiveText;
                }
                updateRegistration(2, viewModelJavaLangObjectNull3);

                themeViewContentGet = viewModelJavaLangObjectNull3;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                final boolean viewModelJavaLangObjectNull = viewModel != null;
                if (viewModelJavaLangObjectNull) {
                    // This reuses the local that held negativeText; the footer's value was already
                    // copied into footerViewContentGet, so the reuse does not change it.
                    viewModelJavaLangObjectNull1 = viewModel.contentText;
                }
                updateRegistration(3, viewModelJavaLangObjectNull1);

                subtitleViewContentGet = viewModelJavaLangObjectNull1;
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            ViewBindingAdapters.bindContent(this.titleView, titleViewContentGet);
        }
        // The listeners are attached only on a full pass; they read mViewModel when they fire, so
        // after setViewModel they already write to the new model.
        if ((dirtyFlags & 0x20L) != 0) {
            ViewBindingAdapters.bindContentAttrChanged(this.titleView, titleListener);
            ViewBindingAdapters.bindContentAttrChanged(this.subtitleView, subtitleListener);
            this.footerView.setOnClickListener(mCallback2);
            ViewBindingAdapters.bindContentAttrChanged(this.footerView, footerListener);
            this.themeView.setOnClickListener(mCallback1);
            ViewBindingAdapters.bindContentAttrChanged((android.widget.TextView)this.themeView, themeListener);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            ViewBindingAdapters.bindContent(this.subtitleView, subtitleViewContentGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            ViewBindingAdapters.bindContent(this.footerView, footerViewContentGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            ViewBindingAdapters.bindContent(this.themeView, themeViewContentGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // mViewModel is read once, and a click is ignored while it is null. Source 1 comes from
        // themeView and calls onPositiveClick; source 2 comes from footerView and calls
        // onNegativeClick.
        DialogVM viewModel = mViewModel;

        switch(sourceId) {
            case 1: {
                final boolean viewModelJavaLangObjectNull = viewModel != null;
                if (viewModelJavaLangObjectNull) {
                    viewModel.onPositiveClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                final boolean viewModelJavaLangObjectNull = viewModel != null;
                if (viewModelJavaLangObjectNull) {
                    viewModel.onNegativeClick(callbackArg_0);
                }
                break;
            }
        }
    }

    public static DialogThemeTemplateBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's tag string; any other tag, null included, throws
        // a RuntimeException that shows the tag found.
        if (!"layout/dialog_theme_template_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogThemeTemplateBinding(bindingComponent, view);
    }
}
