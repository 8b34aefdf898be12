/*
 * Binds a flow-style card to a card layout: the title and subtitle text, a divider and subtitle
 * shown only when the card's hasSubTitle is true, and the overlay root's long-press state from
 * deletableState. setCard and changes to the four observed fields OR bits into mDirtyFlags and
 * request a rebind; executeBindings takes and clears those bits under the lock, re-reads the dirty
 * card fields, re-registers their observers and pushes values through static adapters. The scroll,
 * logo, arrow, flipper and title-row views are only located and exposed as fields here.
 */
package com.selravo.wjz.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

public class ViewRvItemCardFlowBinding extends android.databinding.ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps seven view ids to slots 4 to 10 in the bindings array; these views take part in no
     * bound expression.
     */
    private static final android.util.SparseIntArray viewsWithIds = new android.util.SparseIntArray();
    static {
        viewsWithIds.put(com.selravo.wjz.R.id.ly_title, 4);
        viewsWithIds.put(com.selravo.wjz.R.id.iv_title_divider, 5);
        viewsWithIds.put(com.selravo.wjz.R.id.iv_card_arrow, 6);
        viewsWithIds.put(com.selravo.wjz.R.id.hscroll_content, 7);
        viewsWithIds.put(com.selravo.wjz.R.id.ll_hr_content, 8);
        viewsWithIds.put(com.selravo.wjz.R.id.iv_content_logo, 9);
        viewsWithIds.put(com.selravo.wjz.R.id.vf_content, 10);
    }
    // views
    public final android.widget.HorizontalScrollView hscrollContent;
    public final android.widget.ImageView ivCardArrow;
    public final android.widget.ImageView ivContentLogo;
    public final android.widget.ImageView ivTitleDivider;
    public final android.widget.LinearLayout llHrContent;
    private final android.widget.TextView tvTitle;
    public final android.view.View viewDivider;
    public final com.selravo.wjz.home.widget.OverlayRelativeLayout overlayLayout;
    public final android.widget.RelativeLayout lyTitle;
    public final android.widget.TextView tvSubtitle;
    public final android.widget.ViewFlipper vfContent;
    // variables
    private com.selravo.wjz.home.card.operate.FlowStyleCard card;
    /**
     * Bits 0x1 to 0x8 match observed ids 0 to 3, 0x10 marks a new card and 0x20 a full
     * invalidation; every mask in executeBindings contains 0x30, so either of those re-reads all
     * four fields.
     */
    private long mDirtyFlags = -1L;

    public ViewRvItemCardFlowBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 observer slots, matching ids 0 to 3 in onFieldChange and updateRegistration.
        super(bindingComponent, root, 4);
        // 11 views fill indices 0 to 10: the four found by tag take 0 to 3 and have their tags
        // cleared, the rest come from viewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, includes, viewsWithIds);
        this.hscrollContent = (android.widget.HorizontalScrollView) bindings[7];
        this.ivCardArrow = (android.widget.ImageView) bindings[6];
        this.ivContentLogo = (android.widget.ImageView) bindings[9];
        this.ivTitleDivider = (android.widget.ImageView) bindings[5];
        this.llHrContent = (android.widget.LinearLayout) bindings[8];
        this.tvTitle = (android.widget.TextView) bindings[3];
        this.tvTitle.setTag(null);
        this.viewDivider = (android.view.View) bindings[2];
        this.viewDivider.setTag(null);
        this.overlayLayout = (com.selravo.wjz.home.widget.OverlayRelativeLayout) bindings[0];
        this.overlayLayout.setTag(null);
        this.lyTitle = (android.widget.RelativeLayout) bindings[4];
        this.tvSubtitle = (android.widget.TextView) bindings[1];
        this.tvSubtitle.setTag(null);
        this.vfContent = (android.widget.ViewFlipper) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with the full-invalidation bit alone, which every group mask
                // includes, so the next pass refreshes every bound view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        switch(variableId) {
            // Only variable id 10 is accepted; other ids return false.
            case 10 :
                setCard((com.selravo.wjz.home.card.operate.FlowStyleCard) variable);
                return true;
        }
        return false;
    }

    public void setCard(com.selravo.wjz.home.card.operate.FlowStyleCard card) {
        this.card = card;
        synchronized(this) {
            // 0x10 lies in every group mask, so all fields are re-read from the new card and
            // observers move off the old card's objects.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each handler reacts only to fieldId 0, marking its bit and returning true so a rebind is
        // scheduled; other fieldIds return false.
        switch (localFieldId) {
            case 0 :
                return onChangeSubtitle((com.lanrovan.wjz.databinding.ObservableString) object, fieldId);
            case 1 :
                return onChangeOverlayChecked((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeDividerVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeTitle((com.lanrovan.wjz.databinding.ObservableString) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSubtitle(com.lanrovan.wjz.databinding.ObservableString subtitle, int fieldId) {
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
    private boolean onChangeOverlayChecked(android.databinding.ObservableBoolean overlayChecked, int fieldId) {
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
    private boolean onChangeDividerVisible(android.databinding.ObservableBoolean dividerVisible, int fieldId) {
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
    private boolean onChangeTitle(com.lanrovan.wjz.databinding.ObservableString title, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing under the lock keeps a change that arrives during the view
            // updates for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // card
        com.selravo.wjz.home.card.operate.FlowStyleCard card = this.card;
        // card.subTitle
        com.lanrovan.wjz.databinding.ObservableString cardSubtitle = null;
        // card.deletableState.get()
        boolean cardOverlayCheckedGet = false;
        // card.typeName
        com.lanrovan.wjz.databinding.ObservableString cardTitle = null;
        // card.hasSubTitle.get()
        boolean cardDividerVisibleGet;

        // 0x3f covers all six bits; with none set nothing below runs.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Example: only the subtitle text changes, giving 0x1; 0x1 & 0x31 is nonzero so the
            // text is re-read, while 0x1 & 0x34 is zero and the subtitle's visibility is left as
            // it was.
            if ((dirtyFlags & 0x31L) != 0) {
                if (card != null) {
                    // read card.subTitle
                    cardSubtitle = card.subTitle;
                }
                updateRegistration(0, cardSubtitle);
            } else {
                cardSubtitle = null;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                android.databinding.ObservableBoolean cardOverlayChecked;
                if (card != null) {
                    // read card.deletableState
                    cardOverlayChecked = card.deletableState;
                } else {
                    cardOverlayChecked = null;
                }
                updateRegistration(1, cardOverlayChecked);
                // If there is no card or no deletableState, the value keeps its starting false.
                if (cardOverlayChecked != null) {
                    cardOverlayCheckedGet = cardOverlayChecked.get();
                }
            }
            // hasSubTitle defaults to false with no card, which hides both the divider and the
            // subtitle.
            if ((dirtyFlags & 0x34L) != 0) {
                android.databinding.ObservableBoolean cardDividerVisible;
                if (card != null) {
                    // read card.hasSubTitle
                    cardDividerVisible = card.hasSubTitle;
                } else {
                    cardDividerVisible = null;
                }
                updateRegistration(2, cardDividerVisible);
                if (cardDividerVisible != null) {
                    cardDividerVisibleGet = cardDividerVisible.get();
                } else {
                    cardDividerVisibleGet = false;
                }
            } else {
                cardDividerVisibleGet = false;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (card != null) {
                    // read card.typeName
                    cardTitle = card.typeName;
                } else {
                    cardTitle = null;
                }
                updateRegistration(3, cardTitle);
            }
        } else {
            cardOverlayCheckedGet = false;
            cardSubtitle = null;
            cardDividerVisibleGet = false;
        }
        // Divider and subtitle always share one visibility value, so they show or hide together.
        if ((dirtyFlags & 0x34L) != 0) {
            com.selravo.buyadvice.databinding.ViewBindingAdapters.bindVisible(this.viewDivider, cardDividerVisibleGet);
            com.selravo.buyadvice.databinding.ViewBindingAdapters.bindVisible(this.tvSubtitle, cardDividerVisibleGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            com.selravo.wjz.home.databinding.ViewBindingAdapters.bindLongPressed(this.overlayLayout, cardOverlayCheckedGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.tvTitle, cardTitle);
        }
        // The subtitle text is set even while hasSubTitle keeps the view hidden.
        if ((dirtyFlags & 0x31L) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.tvSubtitle, cardSubtitle);
        }
    }

    public static ViewRvItemCardFlowBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view throws with the tag it found.
        if (!"layout/view_rv_item_card_flow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewRvItemCardFlowBinding(bindingComponent, view);
    }
}
