/*
 * Binds a ToolBarVM to the common toolbar layout, keeping the TintAppBarLayout's visibility and
 * viewModel.visible in step in both directions. Forward changes come from setViewModel,
 * invalidateAll and the visible observable; they are recorded as bits of mDirtyFlags and applied
 * in executeBindings. Reverse changes come from toolbarListener, which the first full pass
 * attaches to the app bar and which writes the bar's visibility into viewModel.visible. The inner
 * Toolbar is only looked up and exposed, with no binding of its own.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.shoplist.vm.ToolBarVM;
import com.selravo.wjz.ui.tint.TintAppBarLayout;

public class ViewCommonToolbarBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // The toolbar has an id rather than a binding tag, so this table maps it to slot 1.
        viewIdMap.put(R.id.common_toolbar, 1);
    }
    public final TintAppBarLayout appBarLayout;
    public final Toolbar toolbar;
    // variables
    private ToolBarVM viewModel;
    // Inverse Binding Event Handlers
    private InverseBindingListener toolbarListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the visibility of appBarLayout back into viewModel.visible
            boolean callbackArg_0 = ViewBindingAdapters.getVisible(ViewCommonToolbarBinding.this.appBarLayout);
            android.databinding.ObservableBoolean viewModelVisible = null;
            // The view model is read when the event fires, so the listener follows later
            // setViewModel calls.
            ToolBarVM viewModel = ViewCommonToolbarBinding.this.viewModel;

            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // read viewModel.visible
                viewModelVisible = viewModel.visible;

                boolean viewModelVisibleJavaLangObjectNull = (viewModelVisible) != (null);
                if (viewModelVisibleJavaLangObjectNull) {
                    // When the value actually changes, set notifies onExpandedChanged, and the
                    // resulting rebind writes the same visibility back to the app bar.
                    viewModelVisible.set((callbackArg_0));
                }
            }
        }
    };
    /**
     * 0x1 means visible changed, 0x2 a new view model and 0x4 a full refresh; the value stays -1
     * until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ViewCommonToolbarBinding(DataBindingComponent bindingComponent, View root) {
        // One observable local field, id 0, which is viewModel.visible.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewIdMap);
        this.appBarLayout = (TintAppBarLayout) bindings[0];
        this.appBarLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // 10 is the id of the view model variable
            case 10 :
                setViewModel((ToolBarVM) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(ToolBarVM viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the visible observable registered in executeBindings; only
                // fieldId 0 sets bit 0x1 and requests a rebind.
                return onExpandedChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onExpandedChanged(ObservableBoolean object, int fieldId) {
        boolean rebound = false;
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return rebound;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so changes arriving during the pass are kept for
            // the next one.
            mDirtyFlags = 0;
        }
        android.databinding.ObservableBoolean viewModelVisible = null;
        boolean viewModelVisibleBoolean = false;
        ToolBarVM viewModel = this.viewModel;

        // 0x7 is any of the three bits; a null view model or field leaves visibility false.
        if ((dirtyFlags & 0x7L) != 0) {


                // read viewModel.visible
                viewModelVisible = (viewModel != null) ? viewModel.visible : null;
                updateRegistration(0, viewModelVisible);


                if (viewModelVisible != null) {
                    // read viewModel.visible.a()
                    viewModelVisibleBoolean = viewModelVisible.get();
                }
        }

        if ((dirtyFlags & 0x7L) != 0) {

            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.appBarLayout, viewModelVisibleBoolean);
        }
        // Only the full refresh attaches the listener, so setViewModel does not register it again.
        if ((dirtyFlags & 0x4L) != 0) {

            ViewBindingAdapters.setVisibleChangeListener(this.appBarLayout, this.toolbarListener);
        }
    }

    public static ViewCommonToolbarBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root tagged for another layout is rejected with a RuntimeException that names the tag
        // found.
        if (!"layout/view_common_toolbar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewCommonToolbarBinding(bindingComponent, view);
    }
}
