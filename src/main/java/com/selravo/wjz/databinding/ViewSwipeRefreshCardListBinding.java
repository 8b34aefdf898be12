/*
 * Holds the views of a swipe-refresh list layout: a VPSwipeRefreshLayout and a
 * RecyclerViewWithFooter inside a root RelativeLayout. It accepts a CardHomeVM but binds no
 * expressions. No fields are observed, and executeBindings only clears the dirty flags. Callers
 * reach the two views through the public fields.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.home.vm.CardHomeVM;

public class ViewSwipeRefreshCardListBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;
    /**
     * Both child views are found by id rather than by a binding tag, taking slots 1 and 2 after
     * the root at 0.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.id_swipe_ly, 1);
        viewsWithIds.put(R.id.swipe_target, 2);
    }

    public final com.selravo.wjz.ui.swipeviewlayout.VPSwipeRefreshLayout swipeRefreshLayout;
    public final com.selravo.wjz.ui.recycleview.RecyclerViewWithFooter recyclerView;
    private final RelativeLayout rootLayout;
    // view models
    private CardHomeVM viewModel;
    // runtime
    private long dirtyFlags = -1;

    public ViewSwipeRefreshCardListBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed-field slots, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        this.swipeRefreshLayout = (com.selravo.wjz.ui.swipeviewlayout.VPSwipeRefreshLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (com.selravo.wjz.ui.recycleview.RecyclerViewWithFooter) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until executeBindings runs.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 10:
                // Id 10 is accepted so the model can be set through the same variable id as the
                // other row bindings.
                setViewModel(((com.selravo.wjz.home.vm.CardHomeVM) variable));
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(com.selravo.wjz.home.vm.CardHomeVM viewModel) {
        // Only stores the reference; no dirty bit or rebind follows because no view here reads the
        // model.
        this.viewModel = viewModel;
    }

    /**
     * Called when an observed field is changed or a property field is changed
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // No field is ever registered, so every change callback returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing the flags is the only work, and it lets hasPendingBindings return false
            // afterwards.
            this.dirtyFlags = 0;
        }
    }

    public static ViewSwipeRefreshCardListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's name is accepted; anything else throws a
        // RuntimeException.
        if ("layout/view_swipe_refresh_card_list_0".equals(view.getTag())) {
            return new ViewSwipeRefreshCardListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
