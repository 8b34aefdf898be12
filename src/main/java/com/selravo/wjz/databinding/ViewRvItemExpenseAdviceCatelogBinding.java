/*
 * Binds a list row to an ExpenseCatelogItemVM: the observable name fills the text view, and the
 * observable count is passed to the image as its background color value. Bit 1 tracks name, bit 2
 * count, bit 4 the item and bit 8 a full pass. executeBindings updates a view only when a bit it
 * depends on is set.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.home.vm.product.ExpenseCatelogItemVM;
import com.selravo.wjz.home.widget.CustomRectImageView;
import com.lanrovan.wjz.databinding.ObservableString;

public class ViewRvItemExpenseAdviceCatelogBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    public final CustomRectImageView image;
    private final RelativeLayout rootLayout;
    private final TextView nameView;
    private long dirtyFlags = -1;
    private ExpenseCatelogItemVM item;

    public ViewRvItemExpenseAdviceCatelogBinding(DataBindingComponent dataBindingComponent, View view) {
        // Two observable slots, local ids 0 for name and 1 for count; all three view slots come
        // from binding tags, so no id map is needed.
        super(dataBindingComponent, view, 2);
        Object[] objArr = mapBindings(dataBindingComponent, view, 3, includedLayouts, viewIdMap);
        this.image = (CustomRectImageView) objArr[1];
        this.image.setTag(null);
        this.rootLayout = (RelativeLayout) objArr[0];
        this.rootLayout.setTag(null);
        this.nameView = (TextView) objArr[2];
        this.nameView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone lies inside both masks 13 and 14, so the next pass rebinds both views.
            this.dirtyFlags = 8;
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
        // Variable id 10 is taken as the item; any other id returns false.
        switch (i) {
            case 10:
                setItem((ExpenseCatelogItemVM) obj);
                return true;
            default:
                return false;
        }
    }

    public void setItem(ExpenseCatelogItemVM expenseCatelogItemVM) {
        this.item = expenseCatelogItemVM;
        synchronized (this) {
            // Bit 4 is in masks 13 and 14, so a new item re-reads both fields and moves both
            // listeners to its observables.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // Local ids match the updateRegistration calls in executeBindings: 0 name, 1 count.
        switch (i) {
            case 0:
                return onNameChanged((ObservableString) obj, i2);
            case 1:
                return onCountChanged((ObservableInt) obj, i2);
            default:
                return false;
        }
    }

    private boolean onNameChanged(ObservableString observableString, int i) {
        switch (i) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onCountChanged(ObservableInt observableInt, int i) {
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

    @Override
    protected void executeBindings() {
        long j;
        ObservableString observableString = null;
        ObservableInt count = null;
        int i;
        synchronized (this) {
            j = this.dirtyFlags;
            // Reading and zeroing the flags under the lock lets a change made during the pass
            // schedule a new one.
            this.dirtyFlags = 0;
        }
        ExpenseCatelogItemVM expenseCatelogItemVM = this.item;
        if ((15 & j) != 0) {
            // 13 is 1|4|8. Example: a name-only change gives j = 1, so 13 & 1 = 1 rebinds the
            // text, while 14 & 1 = 0 leaves the image alone.
            if ((13 & j) != 0) {
                if (expenseCatelogItemVM != null) {
                    observableString = expenseCatelogItemVM.name;
                }
                updateRegistration(0, observableString);
            }
            if ((14 & j) != 0) {
                if (expenseCatelogItemVM != null) {
                    count = expenseCatelogItemVM.count;
                }
                updateRegistration(1, count);
                // A null item or count yields 0, which is still passed to bindBackgroundColor.
                if (count != null) {
                    i = count.get();
                } else {
                    i = 0;
                }
            } else {
                i = 0;
            }
        } else {
            i = 0;
        }
        if ((14 & j) != 0) {
            com.selravo.wjz.home.databinding.ViewBindingAdapters.bindBackgroundColor(this.image, i);
        }
        if ((13 & j) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.nameView, observableString);
        }
    }

    public static ViewRvItemExpenseAdviceCatelogBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // Only a root tagged with this layout's string is accepted; otherwise a RuntimeException
        // reports the tag found.
        if ("layout/view_rv_item_expense_advice_catelog_0".equals(view.getTag())) {
            return new ViewRvItemExpenseAdviceCatelogBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
