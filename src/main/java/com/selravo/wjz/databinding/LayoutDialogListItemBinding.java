/*
 * Shows a VNameModel's observable name in a single text view that is also the layout root. The
 * model is registered in observer slot 1 and its name field in slot 0, so replacing the model or
 * changing the name sets a dirty bit and schedules executeBindings. That pass re-reads the name,
 * moves the field listener to the current model and writes the text.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.mvp.model.VNameModel;

public class LayoutDialogListItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = null;
    private VNameModel model;
    private long mDirtyFlags;
    private final TextView nameText;

    public LayoutDialogListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Two observer slots: 0 for the name field and 1 for the model.
        super(bindingComponent, root, 2);
        this.mDirtyFlags = -1;
        // The text view is the root, so it fills the only slot, index 0.
        this.nameText = (TextView) mapBindings(bindingComponent, root, 1, includes, viewIdMap)[0];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is the full refresh; bit 1 marks the name field and bit 2 the model.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 9:
                setModel((VNameModel) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Slot 1 now follows the new model; bit 2 guarantees the next pass re-reads its name even if
     * the name itself did not change.
     */
    public void setModel(VNameModel Model) {
        updateRegistration(1, Model);
        this.model = Model;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeName((ObservableField) object, fieldId);
            case 1:
                return onChangeModel((VNameModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0 marks the name dirty; other ids return false and cause no pass.
     */
    private boolean onChangeName(ObservableField<String> name, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeModel(VNameModel model, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String contentGet;
        ObservableField<String> observableField;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        VNameModel model = this.model;
        // Mask 7 covers all three bits, so any dirty bit leads to re-reading the name. For
        // example, a name change sets the flags to 1, 7 & 1 is 1, and the text gets the new value.
        if ((7 & dirtyFlags) != 0) {
            if (model != null) {
                observableField = model.name;
            } else {
                observableField = null;
            }
            // Slot 0 is re-pointed on each pass so later edits to the current model's name are
            // heard, and a null field removes the old listener.
            updateRegistration(0, observableField);
            if (observableField != null) {
                contentGet = observableField.get();
            } else {
                contentGet = null;
            }
        } else {
            contentGet = null;
        }
        // With a null model or name, contentGet stays null and the text is cleared.
        if ((dirtyFlags & 7) != 0) {
            TextViewBindingAdapter.setText(this.nameText, contentGet);
        }
    }

    public static LayoutDialogListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check rejects views from any other layout with a RuntimeException.
        if ("layout/layout_dialog_list_item_0".equals(view.getTag())) {
            return new LayoutDialogListItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
