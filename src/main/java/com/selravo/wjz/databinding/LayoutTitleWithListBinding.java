/*
 * Binds a titled list panel. The title and action texts come from two ObservableField<String>
 * members of a DialogListModel, and clicks on the action text go to a CustomListDialog. setModel
 * watches the model in slot 2. executeBindings then watches its title and action fields in slots 0
 * and 1, so a change to either field refreshes only its own TextView. The dialog is only stored;
 * the click callback reads it at click time. The RecyclerView is located but never bound here.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.model.DialogListModel;
import com.selravo.wjz.ui.view.dialog.CustomListDialog;

public class LayoutTitleWithListBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The list is found by its view id at index 3 and keeps its tag.
        sViewsWithIds.put(R.id.rlv_datalist, 3);
    }

    public final TextView actionText;
    public final RecyclerView dataList;
    public final TextView titleText;
    private final RelativeLayout rootLayout;
    /**
     * Created once with source id 1. It forwards clicks to _internalCallbackOnClick.
     */
    private final View.OnClickListener clickListener;
    private CustomListDialog dialog;
    private DialogListModel model;
    /**
     * Starts with every bit set, so the binding reports pending work from the moment it is
     * created.
     */
    private long dirtyFlags = -1L;

    public LayoutTitleWithListBinding(DataBindingComponent bindingComponent, View root) {
        // 3 observable slots: 0 for the title, 1 for the action and 2 for the model.
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dataList = (RecyclerView) bindings[3];
        this.actionText = (TextView) bindings[2];
        this.actionText.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public static LayoutTitleWithListBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/layout_title_with_list_0".equals(view.getTag())) {
            throw new RuntimeException((new StringBuilder()).append("view tag isn't correct on view:").append(view.getTag()).toString());
        } else {
            return new LayoutTitleWithListBinding(bindingComponent, view);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 (0x10) is the full-refresh bit. It is the only bit that attaches the click
            // listener, and it passes every mask in executeBindings.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 9 routes to the model and id 5 to the dialog. Both breaks reach return true; any
        // other id returns false.
        switch (variableId) {
            case 9:
                setModel((DialogListModel) variable);
                break;
            case 5:
                setDialog((CustomListDialog) variable);
                break;
            default:
                return false;
        }
        return true;
    }

    public void setDialog(CustomListDialog dialog) {
        this.dialog = dialog;
        synchronized (this) {
            // Bit 0x8 is in none of the masks in executeBindings, so a new dialog changes no view.
            // The click handler reads the field directly.
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setModel(DialogListModel model) {
        // Slot 2 watches the model object itself. Its title and action fields get slots 0 and 1
        // during the next executeBindings.
        updateRegistration(2, model);
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots are dispatched by number, not by declaration order: 0 is the title, 1 the action
        // and 2 the model.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 2:
                return onModelChanged((DialogListModel) object, fieldId);
            case 1:
                return onActionChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onTitleChanged(ObservableField<String> title, int fieldId) {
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

    private boolean onActionChanged(ObservableField<String> action, int fieldId) {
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

    private boolean onModelChanged(DialogListModel model, int fieldId) {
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
            dirtyFlags = this.dirtyFlags;
            // Taking and clearing the flags under the lock keeps a change made mid-pass for the
            // next pass.
            this.dirtyFlags = 0;
        }
        CustomListDialog dialog = this.dialog;
        DialogListModel model = this.model;
        java.lang.String actionGet = null;
        java.lang.String titleGet = null;
        android.databinding.ObservableField<java.lang.String> title = null;
        android.databinding.ObservableField<java.lang.String> action = null;
        // 0x15 covers title, model and full refresh; 0x16 covers action, model and full refresh.
        // Example: a new title string sets 0x1, which passes 0x15 but not 0x16 (0x1 & 0x16 = 0),
        // so only titleText is rewritten.
        if ((dirtyFlags & 0x17) != 0) {
            if ((dirtyFlags & 0x15) != 0) {
                if (model != null) {
                    title = model.title;
                }
                // Ties slot 0 to the current model's title field, so that field's later changes
                // reach onTitleChanged. With no model, the title stays null.
                updateRegistration(0, title);
                if (title != null) {
                    titleGet = title.get();
                }
            }
            if ((dirtyFlags & 0x16) != 0) {
                if (model != null) {
                    action = model.action;
                }
                // Ties slot 1 to the current model's action field in the same way.
                updateRegistration(1, action);
                if (action != null) {
                    actionGet = action.get();
                }
            }
        }
        if ((dirtyFlags & 0x16) != 0) {
            TextViewBindingAdapter.setText(this.actionText, actionGet);
        }
        if ((dirtyFlags & 0x10) != 0) {
            // Runs only when 0x10 is set, that is, on the first pass after an invalidateAll. The
            // listener object never changes.
            this.actionText.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x15) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        CustomListDialog dialogObj = this.dialog;
        boolean dialogObjJavaLangObjectNull = false;
        dialogObjJavaLangObjectNull = (dialogObj) != (null);
        if (dialogObjJavaLangObjectNull) {
            dialogObj.dispatchClick(callbackArg_0);
        }
    }
}
