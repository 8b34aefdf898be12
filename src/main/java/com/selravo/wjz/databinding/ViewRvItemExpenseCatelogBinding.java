/*
 * Binds one expense category list row to an ExpenseCatelogItemVM. The model's label and name
 * ObservableStrings go into two text views, and its count ObservableInt goes to a background-color
 * adapter on the image view. setViewModel and the three field-change callbacks each OR a bit into
 * dirtyFlags and request a rebind. executeBindings later takes the flags, resets them to zero and
 * updates only the views whose bits are set. Bits 0x1, 0x2 and 0x4 track label, name and count,
 * 0x8 the model itself and 0x10 a full invalidate.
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
import com.lanrovan.wjz.databinding.ObservableString;

public class ViewRvItemExpenseCatelogBinding extends ViewDataBinding {

    /**
     * Null because there are no included layouts and no id-only views, so mapBindings returns just
     * the four tagged views.
     */
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds = null;
    public final com.selravo.wjz.home.widget.CustomRectImageView imageView;
    private final RelativeLayout rootLayout;
    private final TextView nameView;
    public final TextView labelView;
    // view models
    private ExpenseCatelogItemVM viewModel;
    // runtime
    private long dirtyFlags = -1;

    public ViewRvItemExpenseCatelogBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 declares observed-field slots 0 to 2, used by updateRegistration and onFieldChange
        // for label, name and count.
        super(bindingComponent, root, 3);
        // Returns the four views by binding index (0 root, 1 image, 2 name, 3 label), and the
        // casts below depend on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds);
        this.imageView = (com.selravo.wjz.home.widget.CustomRectImageView) bindings[1];
        this.imageView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        this.labelView = (TextView) bindings[3];
        this.labelView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing any partial flags; 0x10 is in every mask in
            // executeBindings, so all three views refresh.
            dirtyFlags = 0x10L;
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
            // Id 10 is the variable this layout routes to setViewModel; returning false for any
            // other id tells the caller the variable is not used here.
            case 10:
                setViewModel(((com.selravo.wjz.home.vm.product.ExpenseCatelogItemVM) variable));
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(com.selravo.wjz.home.vm.product.ExpenseCatelogItemVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x8 is in all three masks, so a new or null model re-reads label, name and count
            // and moves their listeners.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Called when an observed field is changed or a property field is changed
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // localFieldId matches the slot given to updateRegistration: 0 label, 1 name, 2
                // count; any other slot returns false and causes no rebind.
                return onChangeLabel((ObservableString) object, fieldId);
            }
            case 1: {
                return onChangeName((ObservableString) object, fieldId);
            }
            case 2: {
                return onChangeCount((ObservableInt) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeLabel(ObservableString label, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0, a whole-value change, marks the label dirty; other ids return false.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeName(ObservableString name, int fieldId) {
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

    private boolean onChangeCount(ObservableInt count, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and then zeroing under the lock means a change that arrives during this pass
            // sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int androidxWidgetViewBackgroundColor = 0;
        ObservableString labelGet = null;
        ObservableString nameGet = null;
        ObservableInt countGet = null;
        com.selravo.wjz.home.vm.product.ExpenseCatelogItemVM viewModel = this.viewModel;
        // 0x1f covers every bit, so the reads below are skipped only when nothing is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 = label 0x1 | model 0x8 | invalidate 0x10. Example: after only a name change,
            // dirtyFlags is 0x2 and 0x2 & 0x19 = 0, so the label is left alone.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.label
                    labelGet = viewModel.label;
                }
                // Re-registering slot 0 with the current label, or null, moves the listener off a
                // previous model's label, so only the bound model's label reaches onChangeLabel.
                updateRegistration(0, labelGet);


            }
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.name
                    nameGet = viewModel.name;
                }
                updateRegistration(1, nameGet);


            }
            // 0x1c = count 0x4 | model 0x8 | invalidate 0x10.
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.count
                    countGet = viewModel.count;
                }
                updateRegistration(2, countGet);


                if (countGet != null) {
                    // A null count or model leaves 0, which is still passed to bindBackgroundColor.
                    androidxWidgetViewBackgroundColor = countGet.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {
            // Uses the same mask as the read, so the color is applied exactly when count was
            // re-read this pass.
            com.selravo.wjz.home.databinding.ViewBindingAdapters.bindBackgroundColor(imageView, androidxWidgetViewBackgroundColor);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.setObservableText(nameView, nameGet);
        }
        // labelGet is null when there is no model and is passed on as is.
        if ((dirtyFlags & 0x19L) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.setObservableText(labelView, labelGet);
        }
    }

    public static ViewRvItemExpenseCatelogBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the layout tag set when it was inflated; any other view throws a
        // RuntimeException that names the tag it found.
        if ("layout/view_rv_item_expense_catelog_0".equals(view.getTag())) {
            return new ViewRvItemExpenseCatelogBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
