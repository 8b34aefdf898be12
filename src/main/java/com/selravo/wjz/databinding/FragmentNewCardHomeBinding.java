/*
 * Binds the card home screen: a RelativeLayout root, a swipe-refresh layout matched by id, a
 * RecyclerView and an included notice layout with its own child binding. setViewModel, or a change
 * in the view model's displayCards list or emptyState flag, sets dirty bits. executeBindings then
 * re-reads only the affected CardHomeVM fields, moves the observers onto them, passes items, click
 * handler, item binder and a flag to the RecyclerView through RecyclerViewBindingAdapters, and
 * gives the noticeVM to the child binding. invalidateAll, hasPendingBindings and executeBindings
 * each reach the child binding too.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;
import com.selravo.wjz.budget.databinding.RecyclerViewBindingAdapters;
import com.selravo.wjz.home.card.template.CardTemplate;
import com.selravo.wjz.home.vm.CardHomeVM;
import com.selravo.wjz.home.vm.NoticeVM;

public class FragmentNewCardHomeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // views
    public final com.selravo.wjz.ui.swipeviewlayout.VPSwipeRefreshLayout refreshLayout;
    private final com.selravo.wjz.databinding.ViewNoticeTextBinding noticeBinding;
    public final android.widget.RelativeLayout rootLayout;
    public final com.selravo.wjz.home.widget.CustomNestedRecyclerView recyclerView;
    // variables
    private CardHomeVM mViewModel;

    private long mDirtyFlags = -1;
    static {
        // setIncludes on slot 0 says the root holds the view_notice_text layout, whose binding
        // goes into slot 2; the swipe-refresh id takes slot 3, and the RecyclerView keeps slot 1
        // through its tag.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"view_notice_text"}, new int[] {2}, new int[] {com.selravo.wjz.R.layout.view_notice_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.selravo.wjz.R.id.ly_swipe_refresh, 3);
    }
    public FragmentNewCardHomeBinding(DataBindingComponent bindingComponent, View root) {
        // Two observer slots: 0 for the card list and 1 for the emptyState flag.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.refreshLayout = (com.selravo.wjz.ui.swipeviewlayout.VPSwipeRefreshLayout) bindings[3];
        this.noticeBinding = (com.selravo.wjz.databinding.ViewNoticeTextBinding) bindings[2];
        // Registers the included binding as a child of this one, so it is handled together with
        // its parent.
        setContainedBinding(this.noticeBinding);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (com.selravo.wjz.home.widget.CustomNestedRecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 marks a full pass and lies inside every mask executeBindings tests; the child is
            // invalidated too, so both redraw together.
            mDirtyFlags = 0x8L;
        }
        noticeBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True when this binding or the included notice binding still has work pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (noticeBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 10 is the view model's variable id; any other id returns false.
            case 10 :
                setViewModel((CardHomeVM) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
    public void setViewModel(CardHomeVM viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x4 lies inside the 0xd, 0xc and 0xe masks, so a new view model refreshes the list,
            // the handler, binder and notice, and the flag.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 (the list) maps to bit 0x1 and slot 1 (emptyState) to bit 0x2; returning true
        // requests a rebind.
        switch (localFieldId) {
            case 0 :
                return onListChanged((ObservableArrayList<CardTemplate>) object, fieldId);
            case 1 :
                return onLoadingChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onListChanged(ObservableArrayList<CardTemplate> list, int fieldId) {
        // Only fieldId 0 marks the list dirty; other ids return false.
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onLoadingChanged(ObservableBoolean loading, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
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
        ObservableArrayList<CardTemplate> listGet = null;
        boolean loadingGetValue = false;
        NoticeVM viewModelNoticeVM = null;
        ClickHandler<CardTemplate> viewModelHandler = null;
        CardHomeVM viewModel = mViewModel;
        ItemBinder viewModelItemViewBinder = null;
        ObservableBoolean loading = null;

        // 0xf is the union of all bits, so no view model field is read when no flags are set.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is 0x1, 0x4 and 0x8. Example: a list change sets only 0x1, and 0x1 & 0xd is 1
            // while 0x1 & 0xc and 0x1 & 0xe are 0, so only bindItems runs.
            if ((dirtyFlags & 0xdL) != 0) {
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    listGet = viewModel.displayCards;
                }

                // Moves slot 0's observer to the current list, or clears it when the list is null,
                // so later list changes come back through onFieldChange.
                updateRegistration(0, listGet);
            }
            // noticeVM, clickHandler and itemBinder are not observed; they are read again only for
            // a new view model or a full pass.
            if ((dirtyFlags & 0xcL) != 0) {

                if ((viewModel) != (null)) {
                    viewModelNoticeVM = viewModel.noticeVM;
                    viewModelHandler = viewModel.clickHandler;
                    viewModelItemViewBinder = viewModel.itemBinder;
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if ((viewModel) != (null)) {
                    loading = viewModel.emptyState;
                }

                // Moves slot 1's observer onto the current emptyState object, or clears it when
                // that is null.
                updateRegistration(1, loading);

                // With no view model or a null emptyState, false is passed on.
                if (loading != null) {
                    loadingGetValue = loading.get();
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            noticeBinding.setVm(viewModelNoticeVM);
            RecyclerViewBindingAdapters.bindClickHandler(this.recyclerView, viewModelHandler);
            RecyclerViewBindingAdapters.bindItemViewBinder(this.recyclerView, viewModelItemViewBinder);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            RecyclerViewBindingAdapters.bindEnableItemChanged(this.recyclerView, loadingGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            RecyclerViewBindingAdapters.bindItems(this.recyclerView, listGet);
        }
        // Runs the child's pending bindings after setVm, so the notice view model given above
        // takes effect in this same pass.
        executeBindingsOn(this.noticeBinding);
    }
    public static FragmentNewCardHomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException showing the actual tag unless the root carries this layout's
        // tag.
        if (!"layout/fragment_new_card_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNewCardHomeBinding(bindingComponent, view);
    }
}
