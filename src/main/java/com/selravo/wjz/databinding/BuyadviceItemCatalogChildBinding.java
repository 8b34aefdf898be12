/*
 * Keeps one catalog entry layout, a RelativeLayout with a single TextView, in step with a
 * CatalogItemVM: catalogName sets the text, and the selected flag picks both the text color and
 * the background drawable from two resource pairs. Observed changes to selected or catalogName, or
 * a new view model, set bits in dirtyFlags under the instance lock and request a rebind.
 * executeBindings then takes and clears the bits and updates only the view properties tied to
 * them. Bit meanings follow the flag mapping at the end of the class.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.buyadvice.data.viewmodel.CatalogItemVM;
import com.selravo.wjz.R;

public class BuyadviceItemCatalogChildBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final TextView catalogNameView;
    private final RelativeLayout mboundView0;
    private CatalogItemVM mViewModel;

    public BuyadviceItemCatalogChildBinding(DataBindingComponent bindingComponent, View root) {
        // Two observed local slots are used: 0 for selected and 1 for catalogName, matching the
        // updateRegistration calls in executeBindings.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.catalogNameView = (TextView) bindings[1];
        this.catalogNameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * All bits are set until the constructor's invalidateAll replaces them with bit 3, which every
     * rebind mask includes, so the first pass applies text, color and background.
     */
    private long dirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough, since bit 3 alone selects every branch in
            // executeBindings.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 10 is the id of the viewModel variable
        if (10 == variableId) {
            setViewModel((CatalogItemVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CatalogItemVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 2 makes the next pass reread both selected and catalogName from the new model
            // and re-register their listeners.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the updateRegistration calls: 0 is selected, 1 is catalogName; unknown slots
        // return false.
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelSelected((ObservableBoolean) object, fieldId);
            }
            case 1: {
                return onChangeViewModelCatalogName((ObservableField<String>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModelSelected(ObservableBoolean ViewModelSelected, int fieldId) {
        // fieldId 0 marks bit 0, which only 0xd picks up, so color and background are recomputed
        // while the text is left alone.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelCatalogName(ObservableField<String> ViewModelCatalogName, int fieldId) {
        // Bit 1 is picked up only by 0xe, so just the text is reset.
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

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared together under the lock; anything marked during this pass
        // triggers a new one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelSelected = false;
        String viewModelCatalogName = null;
        int catalogNameViewAndroidColorFf5a5bCatalogNameViewAndroidColorF999999 = 0;
        CatalogItemVM viewModel = mViewModel;
        ObservableField<String> viewModelCatalogNameView = null;
        Drawable catalogNameViewAndroidBuyadviceShapeC = null;
        ObservableBoolean viewModelSelectedView = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd covers bits 0, 2 and 3. With a null model or null selected field, slot 0's
            // registration is cleared and selection stays false, so the unselected color and
            // drawable are used.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read ViewModel.selected
                    viewModelSelectedView = viewModel.selected;
                }
                updateRegistration(0, viewModelSelectedView);

                // Example: selected true gives color_ff5a5b text on the alpha_25 rounded shape;
                // false gives color_999999 text on the f8f8f8 rounded shape, both resolved through
                // catalogNameView's resources.
                if (viewModelSelectedView != null) {
                    // read ViewModel.selected.get()
                    viewModelSelected = viewModelSelectedView.get();
                }
                viewModelSelected = DynamicUtil.safeUnbox(viewModelSelected);
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelSelected) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    } else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }

                // read ViewModel.selected ? @color/color_ff5a5b : @color/color_999999
                catalogNameViewAndroidColorFf5a5bCatalogNameViewAndroidColorF999999 = ((viewModelSelected) ? (getColorFromResource(catalogNameView,R.color.color_ff5a5b)) : (getColorFromResource(catalogNameView,R.color.color_999999)));
                // read ViewModel.selected ? @drawable/buyadvice_shape_color_ff5a5b_alpha_25_round_corner_8dp : @drawable/buyadvice_shape_color_f8f8f8_round_corner_8dp
                catalogNameViewAndroidBuyadviceShapeC = ((viewModelSelected) ? (getDrawableFromResource(catalogNameView,R.drawable.buyadvice_shape_color_ff5a5b_alpha_25_round_corner_8dp)) : (getDrawableFromResource(catalogNameView,R.drawable.buyadvice_shape_color_f8f8f8_round_corner_8dp)));
            }
            // 0xe covers bits 1, 2 and 3; a null model or null catalogName field leaves the text
            // null.
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read ViewModel.catalogName
                    viewModelCatalogNameView = viewModel.catalogName;
                }
                updateRegistration(1, viewModelCatalogNameView);

                if (viewModelCatalogNameView != null) {
                    // read ViewModel.catalogName.get()
                    viewModelCatalogName = viewModelCatalogNameView.get();
                }
            }
        }
        // Background and text color are written in the same block under mask 0xd, so they change
        // as a pair and match the selection state read above.
        if ((dirtyFlags & 0xdL) != 0) {
            ViewBindingAdapter.setBackground(this.catalogNameView, catalogNameViewAndroidBuyadviceShapeC);
            this.catalogNameView.setTextColor(catalogNameViewAndroidColorFf5a5bCatalogNameViewAndroidColorF999999);
        }
        // Only bits 1, 2 or 3 rewrite the text, so a selection change alone leaves it untouched.
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.catalogNameView, viewModelCatalogName);
        }
    }

    public static BuyadviceItemCatalogChildBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, null included, fails before any view is mapped.
        if (!"layout/buyadvice_item_catalog_child_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BuyadviceItemCatalogChildBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 selected
        flag 1 catalogName
        flag 2 ViewModel
        flag 3 invalidate all
        flag 4 @drawable/buyadvice_shape_color_f8f8f8_round_corner_8dp
        flag 5 @drawable/buyadvice_shape_color_ff5a5b_alpha_25_round_corner_8dp
        flag 6 @color/color_999999
        flag 7 @color/color_ff5a5b
    */

}
