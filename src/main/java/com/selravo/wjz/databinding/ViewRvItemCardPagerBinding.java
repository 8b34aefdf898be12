/*
 * Binds a paged card item to a PagerStyleCard. typeName fills the name text, subTitle fills
 * subtitleView, hasSubTitle sets the visibility of subtitleView and the bottom line, and
 * deletableState sets the long-press state of the overlay root. The view pager and page indicator
 * are only located and exposed, not bound here. Observed changes and setCard mark bits in
 * dirtyFlags (1 typeName, 2 deletableState, 4 hasSubTitle, 8 subTitle, 16 card, 32 full pass), and
 * executeBindings rebinds only what those bits reach.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.home.card.operate.PagerStyleCard;
import com.selravo.wjz.home.widget.OverlayRelativeLayout;
import com.selravo.wjz.ui.view.AutoCirclePageIndicator;
import com.selravo.wjz.ui.view.AutoViewPager;
import com.lanrovan.wjz.databinding.ObservableString;

public class ViewRvItemCardPagerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Assigns slots 4 to 8 to views located by resource id, including the pager and indicator;
     * slots 0 to 3 are the tagged views.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final AutoCirclePageIndicator indicator;
    public final ImageView cardArrow;
    public final ImageView titleDivider;
    public final View bottomLine;
    public final OverlayRelativeLayout overlayLayout;
    public final RelativeLayout titleLayout;
    private final TextView subtitleView;
    public final TextView nameView;
    public final AutoViewPager viewPager;
    private PagerStyleCard card;
    /**
     * All bits set at first, so a pass counts as pending until the first executeBindings clears
     * them.
     */
    private long dirtyFlags = -1;

    static {
        viewIdMap.put(R.id.ly_title, 4);
        viewIdMap.put(R.id.iv_title_divider, 5);
        viewIdMap.put(R.id.iv_card_arrow, 6);
        viewIdMap.put(R.id.viewpager_card, 7);
        viewIdMap.put(R.id.indicator_card, 8);
    }

    public ViewRvItemCardPagerBinding(DataBindingComponent dataBindingComponent, View view) {
        // Four observable slots, local ids 0 to 3, one per card field listened to.
        super(dataBindingComponent, view, 4);
        // Nine slots are filled in one tree walk; the casts rely on each slot holding the expected
        // view type.
        Object[] objArr = mapBindings(dataBindingComponent, view, 9, includedLayouts, viewIdMap);
        this.indicator = (AutoCirclePageIndicator) objArr[8];
        this.cardArrow = (ImageView) objArr[6];
        this.titleDivider = (ImageView) objArr[5];
        this.bottomLine = (View) objArr[2];
        this.bottomLine.setTag(null);
        this.overlayLayout = (OverlayRelativeLayout) objArr[0];
        this.overlayLayout.setTag(null);
        this.titleLayout = (RelativeLayout) objArr[4];
        this.subtitleView = (TextView) objArr[3];
        this.subtitleView.setTag(null);
        this.nameView = (TextView) objArr[1];
        this.nameView.setTag(null);
        this.viewPager = (AutoViewPager) objArr[7];
        // After the root is tied to this binding, invalidateAll queues the first full pass.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 by itself satisfies every mask in executeBindings, so assignment is enough.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Id 10 is taken as the card; other ids return false.
        switch (i) {
            case 10:
                setCard((PagerStyleCard) obj);
                return true;
            default:
                return false;
        }
    }

    public void setCard(PagerStyleCard pagerStyleCard) {
        this.card = pagerStyleCard;
        synchronized (this) {
            // Because 16 is part of masks 49, 50, 52 and 56, swapping the card rebinds all four
            // views and moves every listener to the new card's fields.
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // Local ids follow the updateRegistration calls: 0 typeName, 1 deletableState, 2
        // hasSubTitle, 3 subTitle; an unknown id returns false and causes no rebind.
        switch (i) {
            case 0:
                return onTitleChanged((ObservableString) obj, i2);
            case 1:
                return onVisibleChanged((ObservableBoolean) obj, i2);
            case 2:
                return onDividerChanged((ObservableBoolean) obj, i2);
            case 3:
                return onSubtitleChanged((ObservableString) obj, i2);
            default:
                return false;
        }
    }

    private boolean onTitleChanged(ObservableString observableString, int i) {
        switch (i) {
            // Property id 0 stands for a change of the whole value; other property ids leave the
            // flags alone.
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onVisibleChanged(ObservableBoolean observableBoolean, int i) {
        switch (i) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onDividerChanged(ObservableBoolean observableBoolean, int i) {
        switch (i) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onSubtitleChanged(ObservableString observableString, int i) {
        switch (i) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long j;
        ObservableString title;
        boolean z;
        boolean z2 = false;
        ObservableString observableString = null;
        // Taking and resetting the flags inside the lock lets a change made during binding set new
        // bits and request another pass.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Reading the field once keeps every value in this pass from the same card.
        PagerStyleCard pagerStyleCard = this.card;
        // 63 is every bit; when none is set, no field is read and no view is updated.
        if ((63 & j) != 0) {
            if ((49 & j) != 0) {
                if (pagerStyleCard != null) {
                    title = pagerStyleCard.typeName;
                } else {
                    title = null;
                }
                updateRegistration(0, title);
            } else {
                title = null;
            }
            // Example: a deletableState change gives j = 2; 50 & 2 = 2 runs this block, while 49 &
            // 2, 52 & 2 and 56 & 2 are all 0, so only the overlay is rebound.
            if ((50 & j) != 0) {
                ObservableBoolean visible;
                if (pagerStyleCard != null) {
                    visible = pagerStyleCard.deletableState;
                } else {
                    visible = null;
                }
                // Re-registers slot 1 on the current observable; null from a missing card removes
                // the old listener.
                updateRegistration(1, visible);
                if (visible != null) {
                    z = visible.get();
                } else {
                    z = false;
                }
            } else {
                z = false;
            }
            if ((52 & j) != 0) {
                ObservableBoolean divider;
                if (pagerStyleCard != null) {
                    divider = pagerStyleCard.hasSubTitle;
                } else {
                    divider = null;
                }
                updateRegistration(2, divider);
                if (divider != null) {
                    z2 = divider.get();
                }
            }
            if ((56 & j) != 0) {
                if (pagerStyleCard != null) {
                    observableString = pagerStyleCard.subTitle;
                }
                updateRegistration(3, observableString);
            }
        } else {
            title = null;
            z = false;
        }
        // With a null card or field, false is passed for both the bottom line and subtitleView.
        if ((52 & j) != 0) {
            com.selravo.buyadvice.databinding.ViewBindingAdapters.bindVisible(this.bottomLine, z2);
            com.selravo.buyadvice.databinding.ViewBindingAdapters.bindVisible(this.subtitleView, z2);
        }
        if ((50 & j) != 0) {
            com.selravo.wjz.home.databinding.ViewBindingAdapters.bindLongPressed(this.overlayLayout, z);
        }
        if ((56 & j) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.subtitleView, observableString);
        }
        if ((49 & j) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.nameView, title);
        }
    }

    public static ViewRvItemCardPagerBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // The root's tag must equal this layout's string; anything else throws a RuntimeException
        // that includes the tag.
        if ("layout/view_rv_item_card_pager_0".equals(view.getTag())) {
            return new ViewRvItemCardPagerBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
