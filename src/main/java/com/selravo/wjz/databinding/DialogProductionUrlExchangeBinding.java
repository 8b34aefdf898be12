/*
 * Holds typed references to a dialog's views: two RadioGroups, each with one RadioButton, two
 * EditTexts, a Button and two TextViews, all under a LinearLayout root. Nothing is bound or
 * observed. The constructor maps the views once and schedules one pass, which only clears the
 * pending flag. Reading the inputs and handling the button are not done in this class.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selravo.wjz.R;

public class DialogProductionUrlExchangeBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps nine ids to slots 1 to 9; slot 0 is the root, located through its binding tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rdp_interface_url, 1);
        sViewsWithIds.put(R.id.rbtn_interface_one, 2);
        sViewsWithIds.put(R.id.editInterfeceUrl, 3);
        sViewsWithIds.put(R.id.rdp_image_url, 4);
        sViewsWithIds.put(R.id.rbt_image_one, 5);
        sViewsWithIds.put(R.id.editImageUrl, 6);
        sViewsWithIds.put(R.id.btn_exchange, 7);
        sViewsWithIds.put(R.id.tv_current_interface_url, 8);
        sViewsWithIds.put(R.id.tv_current_image_url, 9);
    }
    public final Button btnExchange;
    public final EditText editImageUrl;
    public final EditText editInterfaceUrl;
    public final RadioButton rbtImageOne;
    public final RadioButton rbtInterfaceOne;
    public final RadioGroup rdpImageUrl;
    public final RadioGroup rdpInterfaceUrl;
    public final TextView tvCurrentImageUrl;
    public final TextView tvCurrentInterfaceUrl;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public DialogProductionUrlExchangeBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observer slots; mapBindings fills 10 slots.
        super(bindingComponent, root, 0);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        // Each field is read from the slot its id is mapped to above. The order of these
        // assignments does not matter, but each index must match the map.
        btnExchange = (Button) bindings[7];
        editImageUrl = (EditText) bindings[6];
        editInterfaceUrl = (EditText) bindings[3];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        rbtImageOne = (RadioButton) bindings[5];
        rbtInterfaceOne = (RadioButton) bindings[2];
        rdpImageUrl = (RadioGroup) bindings[4];
        rdpInterfaceUrl = (RadioGroup) bindings[1];
        tvCurrentImageUrl = (TextView) bindings[9];
        tvCurrentInterfaceUrl = (TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x1 is the only bit this class uses.
        synchronized (this) {
            dirtyFlags = 0x1L;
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
        // There are no variables, so every id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The only work of a pass is clearing the flag, which makes hasPendingBindings false.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    /**
     * Throws a RuntimeException when the root's tag is not this layout's tag.
     */
    public static DialogProductionUrlExchangeBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/dialog_production_url_exchange_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogProductionUrlExchangeBinding(bindingComponent, view);
    }
}
