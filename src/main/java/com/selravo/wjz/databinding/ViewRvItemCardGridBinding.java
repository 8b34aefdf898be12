/*
 * Binds a list item to a GridStyleCard. Four observable fields of the card drive the name text,
 * the subtitle text, the visibility of the subtitle and bottom line, and the long-press state of
 * the overlay root. Setting the card or changing an observed field only ORs a bit into dirtyFlags
 * and requests a rebind. executeBindings later takes those bits and updates only the views that
 * depend on them. Bits 1, 2, 4 and 8 track typeName, deletableState, hasSubTitle and subTitle, bit
 * 16 tracks the card and bit 32 forces a full pass.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.home.card.operate.GridStyleCard;
import com.selravo.wjz.home.widget.OverlayRelativeLayout;
import com.lanrovan.wjz.databinding.ObservableString;

public class ViewRvItemCardGridBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps layout view ids to mapBindings slots 4 to 10; slots 0 to 3 hold the views found through
     * binding tags, which are the ones whose tags get cleared below.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final ImageView cardArrow;
    public final ImageView gvLogo;
    public final ImageView titleDivider;
    public final View lineLogo;
    public final View bottomLine;
    public final RelativeLayout bottomLayout;
    public final LinearLayout gridLayout;
    public final OverlayRelativeLayout overlayLayout;
    public final RelativeLayout titleLayout;
    private final TextView titleView;
    public final TextView nameView;
    private GridStyleCard card;
    /**
     * Starts with every bit set, so hasPendingBindings reports work even before the constructor's
     * invalidateAll narrows the value to 32.
     */
    private long dirtyFlags = -1;

    static {
        viewIdMap.put(R.id.ly_title, 4);
        viewIdMap.put(R.id.iv_title_divider, 5);
        viewIdMap.put(R.id.iv_card_arrow, 6);
        viewIdMap.put(R.id.ly_bottom, 7);
        viewIdMap.put(R.id.iv_gv_logo, 8);
        viewIdMap.put(R.id.line_logo, 9);
        viewIdMap.put(R.id.ly_grid, 10);
    }

    public ViewRvItemCardGridBinding(DataBindingComponent dataBindingComponent, View view) {
        // The 4 is the number of observable slots, matching local field ids 0 to 3 used by
        // updateRegistration and onFieldChange.
        super(dataBindingComponent, view, 4);
        // Walks the view tree once into 11 slots; each cast below needs the layout to put that
        // view type at that slot, or a ClassCastException follows.
        Object[] objArr = mapBindings(dataBindingComponent, view, 11, includedLayouts, viewIdMap);
        this.cardArrow = (ImageView) objArr[6];
        this.gvLogo = (ImageView) objArr[8];
        this.titleDivider = (ImageView) objArr[5];
        this.lineLogo = (View) objArr[9];
        this.bottomLine = (View) objArr[2];
        this.bottomLine.setTag(null);
        this.bottomLayout = (RelativeLayout) objArr[7];
        this.gridLayout = (LinearLayout) objArr[10];
        this.overlayLayout = (OverlayRelativeLayout) objArr[0];
        this.overlayLayout.setTag(null);
        this.titleLayout = (RelativeLayout) objArr[4];
        this.titleView = (TextView) objArr[3];
        this.titleView.setTag(null);
        this.nameView = (TextView) objArr[1];
        this.nameView.setTag(null);
        // Links the root view to this binding; invalidateAll then schedules the first full pass.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing because bit 32 alone already falls inside every mask tested
            // in executeBindings.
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
        // Only variable id 10 is accepted, as the card; any other id returns false to show it was
        // not handled.
        switch (i) {
            case 10:
                setCard((GridStyleCard) obj);
                return true;
            default:
                return false;
        }
    }

    public void setCard(GridStyleCard gridStyleCard) {
        this.card = gridStyleCard;
        synchronized (this) {
            // Bit 16 is in all four masks (49, 50, 52, 56), so a new card makes the next pass
            // re-read and re-register every observable field.
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // Dispatches on the local field id given to updateRegistration: 0 typeName, 1
        // deletableState, 2 hasSubTitle, 3 subTitle. Returning true marks the binding dirty so a
        // rebind follows.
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
            // Only property id 0, the whole observable value, sets the bit; any other property id
            // is ignored.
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
        synchronized (this) {
            // The flags are read and zeroed under the lock, so a change arriving during this pass
            // sets fresh bits and schedules another pass instead of being lost.
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        GridStyleCard gridStyleCard = this.card;
        if ((63 & j) != 0) {
            // Example: after setCard, j is 16 and 49 & 16 = 16, so typeName is re-read; after only
            // a subTitle change, j is 8 and 49 & 8 = 0, so the name view is left as it is.
            if ((49 & j) != 0) {
                if (gridStyleCard != null) {
                    title = gridStyleCard.typeName;
                } else {
                    title = null;
                }
                // Points slot 0's listener at the current observable so its changes return through
                // onFieldChange; a null card passes null and drops the earlier listener.
                updateRegistration(0, title);
            } else {
                title = null;
            }
            if ((50 & j) != 0) {
                ObservableBoolean visible;
                if (gridStyleCard != null) {
                    visible = gridStyleCard.deletableState;
                } else {
                    visible = null;
                }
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
                if (gridStyleCard != null) {
                    divider = gridStyleCard.hasSubTitle;
                } else {
                    divider = null;
                }
                updateRegistration(2, divider);
                if (divider != null) {
                    z2 = divider.get();
                }
            }
            if ((56 & j) != 0) {
                if (gridStyleCard != null) {
                    observableString = gridStyleCard.subTitle;
                }
                updateRegistration(3, observableString);
            }
        } else {
            title = null;
            z = false;
        }
        // The bottom line and titleView both follow hasSubTitle; a null card or field passes
        // false.
        if ((52 & j) != 0) {
            com.selravo.buyadvice.databinding.ViewBindingAdapters.bindVisible(this.bottomLine, z2);
            com.selravo.buyadvice.databinding.ViewBindingAdapters.bindVisible(this.titleView, z2);
        }
        if ((50 & j) != 0) {
            com.selravo.wjz.home.databinding.ViewBindingAdapters.bindLongPressed(this.overlayLayout, z);
        }
        if ((56 & j) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.titleView, observableString);
        }
        if ((49 & j) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.nameView, title);
        }
    }

    public static ViewRvItemCardGridBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // The root must carry this layout's tag string; any other tag, null included, ends in a
        // RuntimeException naming the tag found.
        if ("layout/view_rv_item_card_grid_0".equals(view.getTag())) {
            return new ViewRvItemCardGridBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
