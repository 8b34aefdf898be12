/*
 * Binds an expense-catalog card object to a card layout: title and subtitle text, a pie chart's
 * center text and items, a recycler list's binder, items and column count, an icon or empty-hint
 * image, and an overlay root. The overlay root's visibility follows the card's selected state, and
 * changes to that visibility are written back into it. setCard and every observed field change
 * only OR a bit into mDirtyFlags and ask for a rebind. executeBindings later takes and clears
 * those bits under the lock, re-reads just the dirty card fields, re-registers their observers and
 * pushes values to views through static adapters.
 */
package com.selravo.wjz.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

public class ViewRvItemCardExpenseCatelogBinding extends android.databinding.ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the view ids of four views that have no bound expression to the slots 9 to 12 in the
     * bindings array that mapBindings fills.
     */
    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
    static {
        viewsWithIds.put(com.selravo.wjz.R.id.ly_title, 9);
        viewsWithIds.put(com.selravo.wjz.R.id.iv_title_divider, 10);
        viewsWithIds.put(com.selravo.wjz.R.id.ly_bottom, 11);
        viewsWithIds.put(com.selravo.wjz.R.id.view_overflow, 12);
    }
    // views
    public final android.widget.ImageView ivIcon;
    public final android.widget.ImageView ivTitleDivider;
    private final android.widget.TextView tvTitle;
    public final android.view.View viewCover;
    public final com.selravo.wjz.home.widget.OverlayRelativeLayout overlayLayout;
    public final android.widget.RelativeLayout lyBottom;
    public final android.widget.RelativeLayout lyTitle;
    public final android.support.v7.widget.RecyclerView rvItems;
    private final android.widget.ImageView ivEmptyHint;
    private final android.widget.LinearLayout llContent;
    public final com.selravo.wjz.home.widget.CustomPieChartLayout pieChart;
    public final android.widget.TextView tvSubtitle;
    public final android.view.View viewOverflow;
    // variables
    private com.selravo.wjz.home.card.product.ExpenseCatelogCard card;
    // listeners
    private android.databinding.InverseBindingListener overlayCheckedListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of card.getSelectedState()
            boolean overlayCheckIsOverlay = ViewBindingAdapters.getVisible(ViewRvItemCardExpenseCatelogBinding.this.overlayLayout);
            // card != null
            boolean cardJavaLangObjectNull = false;
            // card
            com.selravo.wjz.home.card.product.ExpenseCatelogCard card = ViewRvItemCardExpenseCatelogBinding.this.card;
            // card != null
            cardJavaLangObjectNull = (card) != (null);
            // With no card, or a card whose getSelectedState() is null, the visibility change is
            // dropped and nothing is stored.
            if (cardJavaLangObjectNull) {
                // card.getSelectedState()
                android.databinding.ObservableBoolean cardVmOverlayCheckIsOverlay = card.getSelectedState();
                // card.getSelectedState() != null
                boolean cardVmOverlayCheckIsOverlayJavaLangObjectNull = false;
                cardVmOverlayCheckIsOverlayJavaLangObjectNull = (cardVmOverlayCheckIsOverlay) != (null);
                if (cardVmOverlayCheckIsOverlayJavaLangObjectNull) {
                    // Setting the state fires the observers registered under ids 1, 3 and 5, so
                    // the new value comes back through executeBindings to the same overlay and to
                    // the content and title views.
                    cardVmOverlayCheckIsOverlay.set(overlayCheckIsOverlay);
                }
            }
        }
    };
    /**
     * Bits 0x1 to 0x400 match observed ids 0 to 10 (bit = 1 << id), 0x800 marks a new card and
     * 0x1000 a full invalidation. Every mask tested in executeBindings contains 0x1800, so either
     * of those two re-reads all fields. The start value -1 sets every bit until the constructor's
     * invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    public ViewRvItemCardExpenseCatelogBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 11 is the number of observer slots, matching ids 0 to 10 used by onFieldChange and
        // updateRegistration.
        super(bindingComponent, root, 11);
        // 13 views fill indices 0 to 12: views found by tag take 0 to 8, and viewsWithIds supplies
        // 9 to 12.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, includes, viewsWithIds);
        this.ivIcon = (android.widget.ImageView) bindings[4];
        // The tag is cleared once the view has been found; views reached through viewsWithIds get
        // no such call.
        this.ivIcon.setTag(null);
        this.ivTitleDivider = (android.widget.ImageView) bindings[10];
        this.tvTitle = (android.widget.TextView) bindings[3];
        this.tvTitle.setTag(null);
        this.viewCover = (android.view.View) bindings[2];
        this.viewCover.setTag(null);
        this.overlayLayout = (com.selravo.wjz.home.widget.OverlayRelativeLayout) bindings[0];
        this.overlayLayout.setTag(null);
        this.lyBottom = (android.widget.RelativeLayout) bindings[11];
        this.lyTitle = (android.widget.RelativeLayout) bindings[9];
        this.rvItems = (android.support.v7.widget.RecyclerView) bindings[6];
        this.rvItems.setTag(null);
        this.ivEmptyHint = (android.widget.ImageView) bindings[8];
        this.ivEmptyHint.setTag(null);
        this.llContent = (android.widget.LinearLayout) bindings[7];
        this.llContent.setTag(null);
        this.pieChart = (com.selravo.wjz.home.widget.CustomPieChartLayout) bindings[5];
        this.pieChart.setTag(null);
        this.tvSubtitle = (android.widget.TextView) bindings[1];
        this.tvSubtitle.setTag(null);
        this.viewOverflow = (android.view.View) bindings[12];
        setRootTag(root);
        // Schedules the first executeBindings, which at that point sees only 0x1000 and pushes
        // defaults or the card's values into every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, leaving only the full-invalidation bit; because every
                // mask includes it, the next pass refreshes every view and attaches the overlay
                // listener.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any pending bit counts; includes is null, so there are no child bindings to ask as
            // well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        switch(variableId) {
            // Only variable id 10 is accepted; any other id returns false so the caller knows this
            // layout does not use it.
            case 10 :
                setCard((com.selravo.wjz.home.card.product.ExpenseCatelogCard) variable);
                return true;
        }
        return false;
    }

    public void setCard(com.selravo.wjz.home.card.product.ExpenseCatelogCard card) {
        this.card = card;
        synchronized(this) {
            // 0x800 lies in every group mask, so all fields are re-read from the new card and each
            // updateRegistration then moves its observer from the old card's object to the new
            // one.
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each handler accepts only fieldId 0 and returns true after marking its bit, which makes
        // the base class schedule a rebind; any other fieldId returns false and changes nothing.
        switch (localFieldId) {
            case 0 :
                return onChangePieChartText((com.lanrovan.wjz.databinding.ObservableString) object, fieldId);
            case 1 :
                return onChangeBottomVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeSubtitle((com.lanrovan.wjz.databinding.ObservableString) object, fieldId);
            case 3 :
                // Ids 1, 3 and 5 all watch the same getSelectedState() object, so one set() marks
                // 0x2, 0x8 and 0x20 together.
                return onChangeOverlayChecked((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeOverlayFlag((android.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeTitleVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeColumnCount((android.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onChangeTitle((com.lanrovan.wjz.databinding.ObservableString) object, fieldId);
            case 8 :
                return onChangeItems((android.databinding.ObservableArrayList) object, fieldId);
            case 9 :
                return onChangeEmptyVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangePieItems((android.databinding.ObservableArrayList) object, fieldId);
        }
        return false;
    }
    private boolean onChangePieChartText(com.lanrovan.wjz.databinding.ObservableString pieChartText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeBottomVisible(android.databinding.ObservableBoolean bottomVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSubtitle(com.lanrovan.wjz.databinding.ObservableString subtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeOverlayChecked(android.databinding.ObservableBoolean overlayChecked, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeOverlayFlag(android.databinding.ObservableBoolean overlayFlag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTitleVisible(android.databinding.ObservableBoolean titleVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeColumnCount(android.databinding.ObservableInt columnCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTitle(com.lanrovan.wjz.databinding.ObservableString title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItems(android.databinding.ObservableArrayList<com.selravo.wjz.home.vm.product.ExpenseCatelogItemVM> items, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeEmptyVisible(android.databinding.ObservableBoolean emptyVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePieItems(android.databinding.ObservableArrayList<com.selravo.wjz.home.vm.product.ExpenseCatelogItemVM> pieItems, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a change that arrives while views are
            // being updated sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // card
        com.selravo.wjz.home.card.product.ExpenseCatelogCard card = this.card;
        // card.centerText
        com.lanrovan.wjz.databinding.ObservableString cardPieChartText = null;
        // card.typeName
        com.lanrovan.wjz.databinding.ObservableString cardTitle = null;
        // card.items
        android.databinding.ObservableArrayList<com.selravo.wjz.home.vm.product.ExpenseCatelogItemVM> cardItems = null;
        // card.allItems
        android.databinding.ObservableArrayList<com.selravo.wjz.home.vm.product.ExpenseCatelogItemVM> cardPieItems = null;
        // card.subTitle
        com.lanrovan.wjz.databinding.ObservableString cardSubtitle;
        // card.getSelectedState().get()
        boolean cardBottomVisibleGet;
        // card.getSelectedState().get()
        boolean cardOverlayCheckedGet;
        // card.getSelectedState().get()
        boolean cardTitleVisibleGet;
        // card.adviceMode.get()
        boolean cardEmptyVisibleGet;
        // card.spanCount.get()
        int cardColumnCountGet;
        // card.itemBinder
        com.selravo.wjz.budget.adapter.binder.ItemBinder cardItemBinder;
        // !card.adviceMode.get()
        boolean cardEmptyVisibleGetNot;
        // card.showDeleteAction.get()
        boolean cardOverlayFlagGet;

        // 0x1fff covers all thirteen bits; if none is set, every local stays at its default and no
        // view is touched below.
        if ((dirtyFlags & 0x1fffL) != 0) {
            // Example: only card.centerText changes, so the flags are 0x1; 0x1 & 0x1801 is nonzero
            // and the chart text group runs, while 0x1 & 0x1802 and the other masks are zero and
            // skip.
            if ((dirtyFlags & 0x1801L) != 0) {
                if (card != null) {
                    // read card.centerText
                    cardPieChartText = card.centerText;
                }
                // When card is null this registers null, which drops any observer held for id 0.
                updateRegistration(0, cardPieChartText);
            } else {
                cardPieChartText = null;
            }
            if ((dirtyFlags & 0x1802L) != 0) {
                android.databinding.ObservableBoolean cardBottomVisible;
                if (card != null) {
                    // read card.getSelectedState(): the chart and list show once the card has data
                    cardBottomVisible = card.getSelectedState();
                } else {
                    cardBottomVisible = null;
                }
                // Without a card or a selected state, the content layout's visibility falls back
                // to false.
                updateRegistration(1, cardBottomVisible);
                if (cardBottomVisible != null) {
                    cardBottomVisibleGet = cardBottomVisible.get();
                } else {
                    cardBottomVisibleGet = false;
                }
            } else {
                cardBottomVisibleGet = false;
            }
            if ((dirtyFlags & 0x1804L) != 0) {
                if (card != null) {
                    // read card.subTitle
                    cardSubtitle = card.subTitle;
                } else {
                    cardSubtitle = null;
                }
                updateRegistration(2, cardSubtitle);
            } else {
                cardSubtitle = null;
            }
            if ((dirtyFlags & 0x1808L) != 0) {
                android.databinding.ObservableBoolean cardOverlayChecked;
                if (card != null) {
                    // read card.getSelectedState()
                    cardOverlayChecked = card.getSelectedState();
                } else {
                    cardOverlayChecked = null;
                }
                updateRegistration(3, cardOverlayChecked);
                if (cardOverlayChecked != null) {
                    cardOverlayCheckedGet = cardOverlayChecked.get();
                } else {
                    cardOverlayCheckedGet = false;
                }
            } else {
                cardOverlayCheckedGet = false;
            }
            // itemBinder is a plain field with no observer, so it is read again only after setCard
            // or a full invalidation.
            if ((dirtyFlags & 0x1800L) != 0 && card != null) {
                // read card.itemBinder
                cardItemBinder = card.itemBinder;
            } else {
                cardItemBinder = null;
            }
            if ((dirtyFlags & 0x1810L) != 0) {
                android.databinding.ObservableBoolean cardOverlayFlag;
                if (card != null) {
                    // read card.showDeleteAction
                    cardOverlayFlag = card.showDeleteAction;
                } else {
                    cardOverlayFlag = null;
                }
                updateRegistration(4, cardOverlayFlag);
                if (cardOverlayFlag != null) {
                    cardOverlayFlagGet = cardOverlayFlag.get();
                } else {
                    cardOverlayFlagGet = false;
                }
            } else {
                cardOverlayFlagGet = false;
            }
            if ((dirtyFlags & 0x1820L) != 0) {
                android.databinding.ObservableBoolean cardTitleVisible;
                if (card != null) {
                    // read card.getSelectedState(): so does the title
                    cardTitleVisible = card.getSelectedState();
                } else {
                    cardTitleVisible = null;
                }
                updateRegistration(5, cardTitleVisible);
                if (cardTitleVisible != null) {
                    cardTitleVisibleGet = cardTitleVisible.get();
                } else {
                    cardTitleVisibleGet = false;
                }
            } else {
                cardTitleVisibleGet = false;
            }
            if ((dirtyFlags & 0x1840L) != 0) {
                android.databinding.ObservableInt cardColumnCount;
                if (card != null) {
                    // read card.spanCount
                    cardColumnCount = card.spanCount;
                } else {
                    cardColumnCount = null;
                }
                updateRegistration(6, cardColumnCount);
                if (cardColumnCount != null) {
                    cardColumnCountGet = cardColumnCount.get();
                } else {
                    // With no card the column count becomes 0.
                    cardColumnCountGet = 0;
                }
            } else {
                cardColumnCountGet = 0;
            }
            // If this group is clean cardTitle keeps its null start value, but the title text is
            // only pushed under the same mask.
            if ((dirtyFlags & 0x1880L) != 0) {
                if (card != null) {
                    // read card.typeName
                    cardTitle = card.typeName;
                } else {
                    cardTitle = null;
                }
                updateRegistration(7, cardTitle);
            }
            if ((dirtyFlags & 0x1900L) != 0) {
                if (card != null) {
                    // read card.items
                    cardItems = card.items;
                } else {
                    cardItems = null;
                }
                updateRegistration(8, cardItems);
            }
            if ((dirtyFlags & 0x1a00L) != 0) {
                android.databinding.ObservableBoolean cardEmptyVisible;
                if (card != null) {
                    // read card.adviceMode
                    cardEmptyVisible = card.adviceMode;
                } else {
                    cardEmptyVisible = null;
                }
                updateRegistration(9, cardEmptyVisible);
                if (cardEmptyVisible != null) {
                    cardEmptyVisibleGet = cardEmptyVisible.get();
                } else {
                    cardEmptyVisibleGet = false;
                }
                // Example: adviceMode true gives ivIcon hidden and ivEmptyHint shown; false
                // reverses them; with no card the value reads false, so the icon shows and the
                // hint hides.
                cardEmptyVisibleGetNot = !cardEmptyVisibleGet;
            } else {
                cardEmptyVisibleGet = false;
                cardEmptyVisibleGetNot = false;
            }
            if ((dirtyFlags & 0x1c00L) != 0) {
                if (card != null) {
                    // read card.allItems
                    cardPieItems = card.allItems;
                } else {
                    cardPieItems = null;
                }
                updateRegistration(10, cardPieItems);
            }
        } else {
            // Defaults for the case where no bit is set; every push check below then fails too, so
            // these values are never used.
            cardTitleVisibleGet = false;
            cardColumnCountGet = 0;
            cardItemBinder = null;
            cardOverlayFlagGet = false;
            cardSubtitle = null;
            cardBottomVisibleGet = false;
            cardEmptyVisibleGet = false;
            cardPieChartText = null;
            cardOverlayCheckedGet = false;
            cardEmptyVisibleGetNot = false;
        }
        // Each push repeats the mask of the group that computed its value, so a view is updated
        // only when its source was read again in this pass.
        if ((dirtyFlags & 0x1a00L) != 0) {
            com.selravo.buyadvice.databinding.ViewBindingAdapters.bindVisible(this.ivIcon, cardEmptyVisibleGetNot);
            com.selravo.buyadvice.databinding.ViewBindingAdapters.bindVisible(this.ivEmptyHint, cardEmptyVisibleGet);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            com.selravo.buyadvice.databinding.ViewBindingAdapters.bindVisible(this.viewCover, cardTitleVisibleGet);
            com.selravo.buyadvice.databinding.ViewBindingAdapters.bindVisible(this.tvTitle, cardTitleVisibleGet);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            // overlayLayout receives two inputs: its long-press state from showDeleteAction here
            // and its visibility from the selected state next.
            com.selravo.wjz.home.databinding.ViewBindingAdapters.bindLongPressed(this.overlayLayout, cardOverlayFlagGet);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            com.selravo.buyadvice.databinding.ViewBindingAdapters.bindVisible(this.overlayLayout, cardOverlayCheckedGet);
        }
        // Attached once per full pass, after the overlay's visibility has been set in the same
        // pass.
        if ((dirtyFlags & 0x1000L) != 0) {
            ViewBindingAdapters.setVisibleChangeListener(this.overlayLayout, overlayCheckedListener);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.tvTitle, cardTitle);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            com.selravo.buyadvice.databinding.ViewBindingAdapters.bindVisible(this.llContent, cardBottomVisibleGet);
        }
        if ((dirtyFlags & 0x1800L) != 0) {
            // After setCard both this and setItems run, with the binder applied before the items.
            com.selravo.wjz.budget.databinding.RecyclerViewBindingAdapters.setItemBinder(this.rvItems, cardItemBinder);
        }
        if ((dirtyFlags & 0x1900L) != 0) {
            com.selravo.wjz.budget.databinding.RecyclerViewBindingAdapters.setItems(this.rvItems, cardItems);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            // Receives 0 when there is no card or the spanCount observable is null.
            com.selravo.buyadvice.databinding.recylerview.RecyclerViewBindingAdapters.setColumnCount(this.rvItems, cardColumnCountGet);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.tvSubtitle, cardSubtitle);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            com.selravo.wjz.home.databinding.ViewBindingAdapters.bindChartCenterText(this.pieChart, cardPieChartText);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            // The chart items come from allItems, while the recycler list uses items.
            com.selravo.wjz.home.databinding.ViewBindingAdapters.bindChartItems(this.pieChart, cardPieItems);
        }
    }

    public static ViewRvItemCardExpenseCatelogBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view throws, and the message names the
        // tag it found.
        if (!"layout/view_rv_item_card_expense_catelog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewRvItemCardExpenseCatelogBinding(bindingComponent, view);
    }
}
