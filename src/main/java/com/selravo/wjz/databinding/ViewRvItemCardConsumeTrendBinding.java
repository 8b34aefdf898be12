/*
 * Binds the consume-trend card item layout to a ConsumeTredCard: its title and subtitle text, the
 * line chart, the header icon's enabled state, the visibility of the divider and subtitle, and the
 * overlay's long-press and visibility state. Seven observable fields of the card each get a local
 * id from 0 to 6 and a dirty bit from 0x1 to 0x40. setCard adds 0x80 and invalidateAll sets 0x100.
 * onFieldChange sets a field's bit. executeBindings takes and clears the flags under the lock,
 * re-reads and re-registers only the fields whose masks match, and then pushes the values to
 * views. A listener on the overlay writes its visibility back into the card's selected state,
 * which makes that one binding two-way.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.home.card.product.ConsumeTredCard;
import com.selravo.wjz.home.vm.LineChartVM;
import com.selravo.wjz.home.widget.CustomLineChartLayout;
import com.selravo.wjz.home.widget.OverlayRelativeLayout;
import com.lanrovan.wjz.databinding.ObservableString;

public class ViewRvItemCardConsumeTrendBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;

    /**
     * Views with no binding expression are found by id. The values are their slots in the mapped
     * array: 6 to 8, after the expression-bound views in slots 0 to 5 (0 overlay root, 1 value, 2
     * divider, 3 subtitle, 4 icon, 5 chart).
     */
    private static final SparseIntArray sparseIntArray = new SparseIntArray();
    static {
        sparseIntArray.put(R.id.ly_title, 6);
        sparseIntArray.put(R.id.iv_title_divider, 7);
        sparseIntArray.put(R.id.ly_bottom, 8);
    }

    // views
    public final ImageView ivIcon;
    public final ImageView ivTitleDivider;
    public final View bottomDivider;
    public final LinearLayout lyBottom;
    public final OverlayRelativeLayout overlayLayout;
    public final RelativeLayout lyTitle;
    private final TextView tvSubtitle;
    public final TextView tvValue;
    public final CustomLineChartLayout chartLayout;

    // variables
    private ConsumeTredCard card;

    // runtime variables
    private InverseBindingListener cardCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = ViewBindingAdapters.getVisible(overlayLayout);
            ConsumeTredCard card = ViewRvItemCardConsumeTrendBinding.this.card;
            if (card != null) {
                ObservableBoolean loading = card.getSelectedState();
                if (loading != null) {
                    loading.set(checked);
                }
            }
        }
    };
    // runtime
    private long dirtyFlags = -1;

    public ViewRvItemCardConsumeTrendBinding(DataBindingComponent bindingComponent, View root) {
        // 7 is the number of observable slots the superclass tracks, matching local ids 0 to 6 in
        // onFieldChange.
        super(bindingComponent, root, 7);
        // Nine slots: 0 to 5 are bound views and 6 to 8 come from sparseIntArray.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includedLayouts, sparseIntArray);
        this.ivIcon = (ImageView) bindings[4];
        this.ivIcon.setTag(null);
        this.ivTitleDivider = (ImageView) bindings[7];
        this.bottomDivider = (View) bindings[2];
        this.bottomDivider.setTag(null);
        this.lyBottom = (LinearLayout) bindings[8];
        this.overlayLayout = (OverlayRelativeLayout) bindings[0];
        this.overlayLayout.setTag(null);
        this.lyTitle = (RelativeLayout) bindings[6];
        this.tvSubtitle = (TextView) bindings[3];
        this.tvSubtitle.setTag(null);
        this.tvValue = (TextView) bindings[1];
        this.tvValue.setTag(null);
        this.chartLayout = (CustomLineChartLayout) bindings[5];
        this.chartLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x100 means a full rebind. Every mask in executeBindings includes it, so all
                // views refresh and the visibility listener is attached again.
                dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 10 is the card, the same id passed to notifyPropertyChanged. Any other id returns
            // false, so the caller knows the value was not taken.
            case 10:
                setCard((ConsumeTredCard) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCard(ConsumeTredCard card) {
        this.card = card;
        synchronized (this) {
            // Every field mask includes 0x80. A new card therefore re-reads all seven fields and
            // moves the observer registrations to the new card's objects, but it does not
            // re-attach the listener, which needs 0x100.
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the updateRegistration calls in executeBindings: 0 showHeader, 1
        // typeName, 2 selected state, 3 showDeleteButton, 4 showChart, 5 subTitle, 6 lineChart.
        // Returning true tells the superclass to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeEnabled((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeTitle((ObservableString) object, fieldId);
            case 2 :
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeExpanded((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeDivider((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeValue((ObservableString) object, fieldId);
            case 6 :
                return onChangeChart((ObservableField<LineChartVM>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnabled(ObservableBoolean Enabled, int fieldId) {
        switch (fieldId) {
            // Only field id 0, meaning the observable's whole value changed, sets the bit. Any
            // other property id is ignored and returns false. The six handlers below follow the
            // same pattern.
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTitle(ObservableString Title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeExpanded(ObservableBoolean Expanded, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeDivider(ObservableBoolean Divider, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeValue(ObservableString Value, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeChart(ObservableField<LineChartVM> Chart, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock. A change that arrives while views are
        // being set then marks new bits for the next pass instead of being wiped at the end of
        // this one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.selravo.wjz.home.card.product.ConsumeTredCard card = this.card;
        ObservableBoolean showHeaderField = null;
        boolean CardshowHeader = false;
        com.lanrovan.wjz.databinding.ObservableString Cardsubtitle = null;
        boolean Cardloading = false;
        boolean CardshowDeleteButton = false;
        boolean CardshowChart = false;
        com.selravo.wjz.home.vm.LineChartVM CardlineChart = null;
        com.lanrovan.wjz.databinding.ObservableString Cardtitle = null;

        // 0x1ff is the union of all nine bits.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x181 is showHeader's bit 0x1 plus card change 0x80 plus full rebind 0x100. For
            // example, flags of 0x20 (subtitle only) skip this block because 0x20 & 0x181 is 0.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (card != null) {
                        // read card.showHeader
                        showHeaderField = card.showHeader;
                    }
                    // This runs even when the field is null, so the observer held for id 0 moves
                    // to the current object or is dropped when there is none.
                    updateRegistration(0, showHeaderField);

                    if (showHeaderField != null) {
                        // read card.showHeader.get()
                        CardshowHeader = showHeaderField.get();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (card != null) {
                        // read card.typeName
                        Cardtitle = card.typeName;
                    }
                    // Title and subtitle stay as ObservableString objects and are passed whole to
                    // bindContent instead of being unwrapped here.
                    updateRegistration(1, Cardtitle);
            }
            if ((dirtyFlags & 0x184L) != 0) {
                    ObservableBoolean loadingField = null;

                    if (card != null) {
                        // read card.loading
                        loadingField = card.getSelectedState();
                    }
                    // The same selected-state observable is registered here for id 2 and written
                    // by cardCheckListener. A write-back therefore sets bit 0x4 and triggers a
                    // pass that pushes the value to the overlay again.
                    updateRegistration(2, loadingField);

                    if (loadingField != null) {
                        // read card.loading.get()
                        Cardloading = loadingField.get();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {
                    ObservableBoolean showDeleteButtonField = null;

                    if (card != null) {
                        // read card.showDeleteButton
                        showDeleteButtonField = card.showDeleteButton;
                    }
                    updateRegistration(3, showDeleteButtonField);

                    if (showDeleteButtonField != null) {
                        // read card.showDeleteButton.get()
                        CardshowDeleteButton = showDeleteButtonField.get();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                    ObservableBoolean showChartField = null;

                    if (card != null) {
                        // read card.showChart
                        showChartField = card.showChart;
                    }
                    updateRegistration(4, showChartField);

                    if (showChartField != null) {
                        // read card.showChart.get()
                        CardshowChart = showChartField.get();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (card != null) {
                        // read card.subTitle
                        Cardsubtitle = card.subTitle;
                    }
                    updateRegistration(5, Cardsubtitle);
            }
            // 0x1c0 is chart bit 0x40 plus 0x80 plus 0x100.
            if ((dirtyFlags & 0x1c0L) != 0) {
                    ObservableField<LineChartVM> lineChartField = null;

                    if (card != null) {
                        // read card.lineChart
                        lineChartField = card.lineChart;
                    }
                    updateRegistration(6, lineChartField);

                    if (lineChartField != null) {
                        // read card.lineChart.get()
                        CardlineChart = lineChartField.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x181L) != 0) {

            com.selravo.buyadvice.databinding.ViewBindingAdapters.setEnabled(this.ivIcon, CardshowHeader);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // Both the bottom divider and the subtitle follow showChart.
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.bottomDivider, CardshowChart);
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.tvSubtitle, CardshowChart);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            com.selravo.wjz.home.databinding.ViewBindingAdapters.bindLongPressed(this.overlayLayout, CardshowDeleteButton);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.overlayLayout, Cardloading);
        }
        // This checks only 0x100, so setCard alone does not re-attach the listener. It is attached
        // on the constructor's pass and on any later invalidateAll.
        if ((dirtyFlags & 0x100L) != 0) {

            ViewBindingAdapters.setVisibleChangeListener(this.overlayLayout, cardCheckListener);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.tvSubtitle, Cardsubtitle);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.tvValue, Cardtitle);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // The chart value is null when the card, its lineChart field or that field's value is
            // null, and it is passed on as is.
            com.selravo.wjz.home.databinding.ViewBindingAdapters.bindChartVm(this.chartLayout, CardlineChart);
        }
    }

	public static ViewRvItemCardConsumeTrendBinding bind(View view, DataBindingComponent component) {
        Object tag = view.getTag();
        // Only a view tagged with this layout's marker string is accepted. Any other tag,
        // including null, throws a RuntimeException.
        if (!"layout/view_rv_item_card_consume_trend_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ViewRvItemCardConsumeTrendBinding(component, view);
    }

}
