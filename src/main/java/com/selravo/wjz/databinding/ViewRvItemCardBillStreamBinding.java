/*
 * Binds a BillStreamCard to a card layout made of a title row, a subtitle, a list and a "see more"
 * row. setCard, and changes in seven observables held by the card, set bits in mDirtyFlags and
 * request a rebind. executeBindings takes and clears those bits and re-reads only the card values
 * whose mask matches. It re-registers on each observable it reads, then pushes the results to the
 * views and to the RecyclerView adapters. The root layout's visibility is bound both ways to the
 * card's selected state through cardExpandedBinding. Clicks on clickLayout go to
 * card.onCheckAllClick, and every access to the flags holds this binding's lock.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.buyadvice.databinding.ViewBindingAdapters;
import com.selravo.wjz.R;
import com.selravo.wjz.budget.databinding.RecyclerViewBindingAdapters;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.home.card.product.BillStreamCard;
import com.lanrovan.wjz.databinding.ObservableString;

/**
 * DataBinder for
 * {@link com.selravo.wjz.home.card.product.BillStreamCard}
 */
public class ViewRvItemCardBillStreamBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views looked up by id land in slots 6 to 9 of the array built by mapBindings. The tagged
     * views take slots 0 to 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ly_title, 6);
        sViewsWithIds.put(R.id.iv_title_divider, 7);
        sViewsWithIds.put(R.id.line_title, 8);
        sViewsWithIds.put(R.id.line_card_list, 9);
    }

    public final ImageView iconView;
    public final View cardListLine;
    public final View titleLine;
    public final View divider;
    public final RelativeLayout lyTitle;
    public final RecyclerView recyclerView;
    /**
     * 标题
     */
    public final TextView titleView;
    private final RelativeLayout rootLayout;
    /**
     * 副标题
     */
    private final TextView subtitleView;
    /**
     * 点击看更多的控件
     */
    private final LinearLayout clickLayout;
    private final android.view.View.OnClickListener clickCallback;
    private BillStreamCard card;
    /**
     * Bits: 0x1 editMode, 0x2 typeName, 0x4 selected state, 0x8 showSubTitle, 0x10 subTitle, 0x20
     * showMore, 0x40 billList, 0x80 card replaced, and 0x100 everything. For each registration id
     * n from 0 to 6, the matching bit is 1 << n.
     */
    private long mDirtyFlags = -1;

    public ViewRvItemCardBillStreamBinding(DataBindingComponent bindingComponent, View root) {
        // Seven observable slots, one for each registration id from 0 to 6 used in
        // executeBindings.
        super(bindingComponent, root, 7);
        // Ten view slots: the six tagged views at 0 to 5 plus the four views mapped by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.iconView = (ImageView) bindings[7];
        this.cardListLine = (View) bindings[9];
        this.titleLine = (View) bindings[8];
        this.divider = (View) bindings[2];
        // The tag is cleared on each view that has a binding expression once it has been cast and
        // stored.
        this.divider.setTag(null);
        this.lyTitle = (RelativeLayout) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleView = (TextView) bindings[3];
        this.subtitleView.setTag(null);
        this.clickLayout = (LinearLayout) bindings[5];
        this.clickLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[4];
        this.recyclerView.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        this.clickCallback = new OnClickListener(this, 1);
        // Starts with only 0x100 set, so the first pass binds every value and installs the
        // listener and click callback.
        invalidateAll();
    }

    /**
     * The inverse side of the rootLayout visibility binding: it writes the layout's visibility
     * into the card's selected state. The write is dropped when the card or that state is null. A
     * changed value notifies the same observable, which sets 0x4, and the next pass applies the
     * value back to rootLayout.
     */
    private InverseBindingListener cardExpandedBinding = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = com.selravo.wjz.databinding.ViewBindingAdapters.getVisible(rootLayout);
            // localize variables for thread safety
            // card.expanded != null
            boolean cardExpandedJavaLangObjectNull = false;
            // card != null
            boolean cardJavaLangObjectNull = false;
            // card
            com.selravo.wjz.home.card.product.BillStreamCard card = ViewRvItemCardBillStreamBinding.this.card;

            cardJavaLangObjectNull = (card) != (null);
            if (cardJavaLangObjectNull) {
                // card.expanded
                android.databinding.ObservableBoolean cardExpanded = card.getSelectedState();

                cardExpandedJavaLangObjectNull = (cardExpanded) != (null);
                if (cardExpandedJavaLangObjectNull) {
                    cardExpanded.set(callbackArg_0);
                }
            }
        }
    };

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x100L;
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
        // Variable id 10 is the only one this layout accepts. Other ids return false.
        switch (variableId) {
            case 10:
                setCard((BillStreamCard) variable);
                return true;
        }
        return false;
    }

    /**
     * 数据绑定时,为变量赋值
     */
    public void setCard(BillStreamCard card) {
        this.card = card;
        synchronized (this) {
            // 0x80 is part of every per-field mask (0x181 through 0x1c0, plus 0x180), so a new
            // card causes all of its values to be re-read.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * 绑定数据变化时,设置对应的标志
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId equals the id given to updateRegistration: 0 editMode, 1 typeName, 2
        // selected state, 3 showSubTitle, 4 subTitle, 5 showMore, 6 billList. Each handler sets
        // bit 1 << id.
        switch (localFieldId) {
            case 0:
                return onChangeCardEditMode((android.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeCardTypeName((ObservableString) object, fieldId);
            case 2:
                return onChangeCardExpanded((android.databinding.ObservableBoolean) object, fieldId);
            case 3:
                return onChangeCardShowMore((android.databinding.ObservableBoolean) object, fieldId);
            case 4:
                return onChangeCardSubTitle((ObservableString) object, fieldId);
            case 5:
                return onChangeCardCollapsed((android.databinding.ObservableBoolean) object, fieldId);
            case 6:
                return onChangeCardBillList((android.databinding.ObservableArrayList<BaseViewModel>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCardEditMode(android.databinding.ObservableBoolean CardEditMode, int fieldId) {
        // Only fieldId 0 dirties the binding. Other ids return false, so no rebind follows.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    private boolean onChangeCardTypeName(ObservableString CardTypeName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    private boolean onChangeCardExpanded(android.databinding.ObservableBoolean CardExpanded, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    private boolean onChangeCardShowMore(android.databinding.ObservableBoolean CardShowMore, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    private boolean onChangeCardSubTitle(ObservableString CardSubTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    private boolean onChangeCardCollapsed(android.databinding.ObservableBoolean CardCollapsed, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    private boolean onChangeCardBillList(android.databinding.ObservableArrayList<BaseViewModel> CardBillList, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * 执行真正的绑定过程
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so notifications that arrive during
            // this pass set new bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // card
        com.selravo.wjz.home.card.product.BillStreamCard card = this.card;
        // read card.longClickHandler
        com.selravo.wjz.budget.adapter.LongClickHandler<BaseViewModel> cardLongClickHandler
            = null;
        // read card.expanded.get()
        boolean cardExpandedGet = false;
        // read card.clickHandler
        com.selravo.wjz.budget.adapter.ClickHandler<BaseViewModel> cardClickHandler = null;
        // read card.expanded
        android.databinding.ObservableBoolean cardExpanded = null;
        // read card.typeName
        ObservableString cardTypeName = null;
        // read card.showSubTitle.get()
        boolean cardShowSubTitleGet = false;
        // read card.itemBinder
        com.selravo.wjz.budget.adapter.binder.ItemBinder cardItemBinder = null;
        // read card.showSubTitle
        android.databinding.ObservableBoolean cardShowSubTitle = null;
        // read card.subTitle
        ObservableString cardSubTitle = null;
        // read card.showMore.get()
        boolean cardShowMoreGet = false;
        // read card.showMore
        android.databinding.ObservableBoolean cardShowMore = null;
        // read card.billList
        android.databinding.ObservableArrayList<BaseViewModel> cardBillList = null;
        // read card.editMode.get()
        boolean cardEditModeGet = false;
        // read card.editMode
        android.databinding.ObservableBoolean cardEditMode = null;

        // 0x1ff is the union of all nine bits, so this block is skipped only when nothing is
        // dirty.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // The click handlers and the item binder are plain fields with no observable behind
            // them. They are refreshed only when the card is replaced (0x80) or on the full pass
            // (0x100).
            if ((dirtyFlags & 0x180L) != 0) {

                if (card != null) {
                    // read card.longClickHandler
                    cardLongClickHandler = card.longClickHandler;
                    // read card.clickHandler
                    cardClickHandler = card.clickHandler;
                    // read card.itemBinder
                    cardItemBinder = card.itemBinder;
                }
            }
            if ((dirtyFlags & 0x181L) != 0) {
                if (card != null) {
                    // read card.editMode
                    cardEditMode = card.editMode;
                }
                // Registration runs even when cardEditMode is null, which keeps the listeners in
                // step with the observables of the current card.
                updateRegistration(0, cardEditMode);

                if (cardEditMode != null) {
                    // read card.editMode.get()
                    cardEditModeGet = cardEditMode.get();
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                if (card != null) {
                    // read card.typeName
                    cardTypeName = card.typeName;
                }
                updateRegistration(1, cardTypeName);
            }
            if ((dirtyFlags & 0x184L) != 0) {

                if (card != null) {
                    // read card.expanded
                    cardExpanded = card.getSelectedState();
                }
                updateRegistration(2, cardExpanded);

                if (cardExpanded != null) {
                    // read card.expanded.get()
                    cardExpandedGet = cardExpanded.get();
                }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                if (card != null) {
                    // read card.showSubTitle
                    cardShowSubTitle = card.showSubTitle;
                }
                updateRegistration(3, cardShowSubTitle);

                if (cardShowSubTitle != null) {
                    // read card.showSubTitle.get()
                    cardShowSubTitleGet = cardShowSubTitle.get();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                if (card != null) {
                    // read card.subTitle
                    cardSubTitle = card.subTitle;
                }
                updateRegistration(4, cardSubTitle);
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                if (card != null) {
                    // read card.showMore
                    cardShowMore = card.showMore;
                }
                updateRegistration(5, cardShowMore);

                if (cardShowMore != null) {
                    // read card.showMore.get()
                    cardShowMoreGet = cardShowMore.get();
                }
            }
            // Example: a billList change gives 0x40. Since 0x40 & 0x1c0 is non-zero, the list is
            // re-read and bindItems runs. Every other mask (0x180, and 0x181 through 0x1a0) gives
            // zero, so nothing else is touched.
            if ((dirtyFlags & 0x1c0L) != 0) {

                if (card != null) {
                    // read card.billList
                    cardBillList = card.billList;
                }
                updateRegistration(6, cardBillList);
            }
        }
        // showSubTitle drives both the divider and the subtitle text, so the two always show or
        // hide together. Both are false when the card or showSubTitle is null.
        if ((dirtyFlags & 0x188L) != 0) {
            ViewBindingAdapters.bindVisible(this.divider, cardShowSubTitleGet);
            ViewBindingAdapters.bindVisible(this.subtitleView, cardShowSubTitleGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            ViewBindingAdapters.bindVisible(this.rootLayout, cardExpandedGet);
        }
        // The visibility listener and the click callback are set only on the full pass, because
        // they look up the card when an event fires.
        if ((dirtyFlags & 0x100L) != 0) {
            com.selravo.wjz.databinding.ViewBindingAdapters.setVisibleChangeListener(this.rootLayout, cardExpandedBinding);
            this.clickLayout.setOnClickListener(this.clickCallback);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.subtitleView, cardSubTitle);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            ViewBindingAdapters.bindVisible(this.clickLayout, cardShowMoreGet);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            // On a full pass or a card change, these three handler bindings run before
            // bindEnableItemChanged and bindItems.
            RecyclerViewBindingAdapters.bindClickHandler(this.recyclerView, cardClickHandler);
            RecyclerViewBindingAdapters.bindItemViewBinder(this.recyclerView, cardItemBinder);
            RecyclerViewBindingAdapters.bindLongClickHandler(this.recyclerView, cardLongClickHandler);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // Sends editMode's current value to the list. The value is false when the card or
            // editMode is null.
            RecyclerViewBindingAdapters.bindEnableItemChanged(this.recyclerView, cardEditModeGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            RecyclerViewBindingAdapters.bindItems(this.recyclerView, cardBillList);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // When there is no card, cardTypeName is still null here and is passed through to
            // bindContent as null.
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.titleView, cardTypeName);
        }
    }

    /**
     * Listener 点击事件监听
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // card != null
        boolean cardJavaLangObjectNull = false;
        // card
        com.selravo.wjz.home.card.product.BillStreamCard card = this.card;

        // clickCallback is the only click source (id 1), so sourceId is not consulted. Clicks that
        // arrive before setCard are ignored.
        cardJavaLangObjectNull = (card) != (null);
        if (cardJavaLangObjectNull) {
            card.onCheckAllClick(callbackArg_0);
        }
    }

    public static ViewRvItemCardBillStreamBinding bind(View view,
                                                       DataBindingComponent bindingComponent) {
        // Throws a RuntimeException when the view's tag does not name this layout, reporting the
        // tag found.
        if (!"layout/view_rv_item_card_bill_stream_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewRvItemCardBillStreamBinding(bindingComponent, view);
    }
}
