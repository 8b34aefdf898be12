/*
 * Binds a finance overview item layout to a MineFinancialOverViewVM. It looks up thirteen views
 * once, then on each rebind reads the view model's ten observable fields and pushes their values
 * into texts, visibility and click state. One long bit mask, mDirtyFlags, is shared by every
 * method: field-change callbacks, setViewModel and invalidateAll set bits, and executeBindings
 * takes and clears the mask under the object lock, then updates only the views whose bits are set.
 * Clicks on the ad-position text and the deposit row reach _internalCallbackOnClick through two
 * listener objects with source ids 2 and 1, which forward to the current view model. Until a view
 * model is set, texts are bound to null and both boolean flags read as false.
 */
package com.selravo.usercenter.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.usercenter.R;
import com.selravo.usercenter.data.viewmodel.MineFinancialOverViewVM;
import com.selravo.wjz.basicres.view.textview.AutofitTextView;

public class UsercenterItemFinanceOverviewBinding extends ViewDataBinding implements OnClickListener.Listener {


    public final RelativeLayout rootLayout;
    public final TextView titleView;
    private final TextView adPositionTextView;
    private final RelativeLayout depositLayout;
    private final TextView depositTextView;
    private final ImageView editIcon;
    private final TextView costTextView;
    private final TextView incomeTextView;
    public final AutofitTextView costNumTextView;
    public final AutofitTextView incomeNumTextView;
    public final AutofitTextView depositNumTextView;
    private final TextView subTitleView;
    private final LinearLayout overviewLayout;
    /**
     * Built once in the constructor with source id 2; clicks routed through it end in
     * viewModel.onFinanceClick().
     */
    private final View.OnClickListener adPositionClickListener;
    /**
     * Source id 1; routes to viewModel.onDepositClick() and is attached together with the
     * clickable flag taken from the editable field.
     */
    private final View.OnClickListener depositClickListener;

    /**
     * Read by executeBindings and by the click callback; it may stay null, in which case bindings
     * read null values and clicks do nothing.
     */
    private MineFinancialOverViewVM viewModel;

    public UsercenterItemFinanceOverviewBinding(DataBindingComponent bindingComponent, View root) {
        // The 10 is the number of observable slots tracked; they are the localFieldId values 0 to
        // 9 used by onFieldChange and updateRegistration.
        super(bindingComponent, root, 10);
        // Collects the layout's 13 views into an array by binding index; tag-found views fill 0 to
        // 10 and the two views listed in sViewsWithIds land at 11 and 12.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        // Found by id (ll_deposit, index 12) rather than by tag, so unlike the views below its tag
        // is not reset.
        this.rootLayout = (RelativeLayout) bindings[12];
        this.overviewLayout = (LinearLayout) bindings[0];
        // The lookup tag is no longer needed once the view is held in a field, so each tag-found
        // view has its tag reset to null.
        this.overviewLayout.setTag(null);
        this.subTitleView = (TextView) bindings[1];
        this.subTitleView.setTag(null);
        this.adPositionTextView = (TextView) bindings[10];
        this.adPositionTextView.setTag(null);
        this.depositLayout = (RelativeLayout) bindings[2];
        this.depositLayout.setTag(null);
        this.depositTextView = (TextView) bindings[4];
        this.depositTextView.setTag(null);
        this.editIcon = (ImageView) bindings[5];
        this.editIcon.setTag(null);
        this.costTextView = (TextView) bindings[7];
        this.costTextView.setTag(null);
        this.incomeTextView = (TextView) bindings[9];
        this.incomeTextView.setTag(null);
        this.costNumTextView = (AutofitTextView) bindings[6];
        this.costNumTextView.setTag(null);
        this.incomeNumTextView = (AutofitTextView) bindings[8];
        this.incomeNumTextView.setTag(null);
        this.depositNumTextView = (AutofitTextView) bindings[3];
        this.depositNumTextView.setTag(null);
        this.titleView = (TextView) bindings[11];
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        adPositionClickListener = new OnClickListener(this, 2);
        depositClickListener = new OnClickListener(this, 1);
        // Replaces the all-ones starting mask with the single full-refresh bit and queues the
        // first pass, which also attaches the ad-position listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll(){
        synchronized (this) {
            // 0x800 is the full-refresh bit: every update block in executeBindings tests a mask
            // that contains it, so all views are rewritten; assigning rather than OR-ing drops
            // pending field bits, which that pass covers anyway.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including a field change that has not been bound yet.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 10 is the only one this layout accepts; any other id leaves the binding
        // unchanged and returns false so the caller knows it was not applied.
        switch (variableId) {
            case 10 :
                setViewModel((MineFinancialOverViewVM) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(MineFinancialOverViewVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x400 is part of every field's mask (0xc01, 0xc02 and so on), so a new view model
            // causes all ten fields to be reread and re-registered.
            mDirtyFlags |= 0x400L;
        }
        // Tells observers of this binding that variable 10 changed before the rebind is queued.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 incomeNumText, 1 depositText, 2
        // adPositionText, 3 costNumText, 4 costText, 5 incomeText, 6 depositNumText, 7 subTitle, 8
        // editable, 9 adPositionTextVisible; each handler sets bit 1 << slot, and an unknown slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onIncomeNumTextChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onDepositTextChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onAdPositionTextChanged((ObservableField<String>) object, fieldId);
            case 3 :
                return onCostNumTextChanged((ObservableField<String>) object, fieldId);
            case 4 :
                return onCostTextChanged((ObservableField<String>) object, fieldId);
            case 5 :
                return onIncomeTextChanged((ObservableField<String>) object, fieldId);
            case 6 :
                return onDepositNumTextChanged((ObservableField<String>) object, fieldId);
            case 7 :
                return onSubTitleChanged((ObservableField<String>) object, fieldId);
            case 8 :
                return onEditableChanged((ObservableField<Boolean>) object, fieldId);
            case 9 :
                return onAdPositionTextVisibleChanged((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the notice an ObservableField sends when its value is set, marks the slot
     * dirty; any other id returns false and causes no rebind.
     */
    private boolean onIncomeNumTextChanged(ObservableField<String> IncomeNumText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onDepositTextChanged(ObservableField<String> DepositText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onAdPositionTextChanged(ObservableField<String> AdPositionText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onCostNumTextChanged(ObservableField<String> CostNumText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    private boolean onCostTextChanged(ObservableField<String> CostText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }
    private boolean onIncomeTextChanged(ObservableField<String> IncomeText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }
    private boolean onDepositNumTextChanged(ObservableField<String> DepositNumText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }
    private boolean onSubTitleChanged(ObservableField<String> SubTitle, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
        }
        return false;
    }
    /**
     * Same pattern as the String handlers with bit 0x100; the Boolean itself is unboxed later in
     * executeBindings.
     */
    private boolean onEditableChanged(ObservableField<Boolean> Editable, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
        }
        return false;
    }
    private boolean onAdPositionTextVisibleChanged(ObservableField<Boolean> AdPositionTextVisible, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the shared mask in one locked step means a field that changes while
        // views are being updated sets a fresh bit and triggers another pass instead of being
        // lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String IncomeNumTextGet = null;
        android.databinding.ObservableField<java.lang.String> IncomeNumText = null;
        boolean EditableGet = false;
        // A local copy keeps the whole pass on one view model even if setViewModel runs meanwhile.
        com.selravo.usercenter.data.viewmodel.MineFinancialOverViewVM viewModel = this.viewModel;
        java.lang.String CostTextGet = null;
        int SubTitleViewINVISIBLEViewVISIBLE = 0;
        java.lang.String IncomeTextGet = null;
        android.databinding.ObservableField<java.lang.String> CostText = null;
        java.lang.String SubTitleGet = null;
        android.databinding.ObservableField<java.lang.Boolean> AdPositionTextVisible = null;
        java.lang.String DepositNumTextGet = null;
        android.databinding.ObservableField<java.lang.String> IncomeText = null;
        java.lang.String AdPositionTextGet = null;
        boolean AdPositionTextVisibleGet = false;
        java.lang.String CostNumTextGet = null;
        android.databinding.ObservableField<java.lang.String> AdPositionText = null;
        android.databinding.ObservableField<java.lang.String> CostNumText = null;
        android.databinding.ObservableField<java.lang.Boolean> Editable = null;
        java.lang.String DepositTextGet = null;
        android.databinding.ObservableField<java.lang.String> DepositNumText = null;
        android.databinding.ObservableField<java.lang.String> SubTitle = null;
        android.databinding.ObservableField<java.lang.String> DepositText = null;

        // 0xfff covers the ten field bits plus 0x400 and 0x800; with none of them set no field is
        // read.
        if ((dirtyFlags & 0xfffL) != 0) {


                // Each block tests its own field bit plus 0xc00; for example dirtyFlags 0x1 from
                // an incomeNumText change enters only this block, and only the matching setText at
                // the end runs, updating incomeNumTextView alone.
                if ((dirtyFlags & 0xc01L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.IncomeNumText
                            IncomeNumText = viewModel.incomeNumText;
                        }
                        // Watches the current field as slot 0, replacing whatever was watched
                        // before; with a null view model null is passed and slot 0 stops
                        // listening.
                        updateRegistration(0, IncomeNumText);


                        // A missing field leaves the local value null, so the view's text is set
                        // to null rather than kept.
                        if (IncomeNumText != null) {
                            // read viewModel.IncomeNumText.get()
                            IncomeNumTextGet = IncomeNumText.get();
                        }
                }
                if ((dirtyFlags & 0xc02L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.DepositText
                            DepositText = viewModel.depositText;
                        }
                        updateRegistration(1, DepositText);


                        if (DepositText != null) {
                            // read viewModel.DepositText.get()
                            DepositTextGet = DepositText.get();
                        }
                }
                if ((dirtyFlags & 0xc04L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.AdPositionText
                            AdPositionText = viewModel.adPositionText;
                        }
                        updateRegistration(2, AdPositionText);


                        if (AdPositionText != null) {
                            // read viewModel.AdPositionText.get()
                            AdPositionTextGet = AdPositionText.get();
                        }
                }
                if ((dirtyFlags & 0xc08L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.CostNumText
                            CostNumText = viewModel.costNumText;
                        }
                        updateRegistration(3, CostNumText);


                        if (CostNumText != null) {
                            // read viewModel.CostNumText.get()
                            CostNumTextGet = CostNumText.get();
                        }
                }
                if ((dirtyFlags & 0xc10L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.CostText
                            CostText = viewModel.costText;
                        }
                        updateRegistration(4, CostText);


                        if (CostText != null) {
                            // read viewModel.CostText.get()
                            CostTextGet = CostText.get();
                        }
                }
                if ((dirtyFlags & 0xc20L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.IncomeText
                            IncomeText = viewModel.incomeText;
                        }
                        updateRegistration(5, IncomeText);


                        if (IncomeText != null) {
                            // read viewModel.IncomeText.get()
                            IncomeTextGet = IncomeText.get();
                        }
                }
                if ((dirtyFlags & 0xc40L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.DepositNumText
                            DepositNumText = viewModel.depositNumText;
                        }
                        updateRegistration(6, DepositNumText);


                        if (DepositNumText != null) {
                            // read viewModel.DepositNumText.get()
                            DepositNumTextGet = DepositNumText.get();
                        }
                }
                if ((dirtyFlags & 0xc80L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.SubTitle
                            SubTitle = viewModel.subTitle;
                        }
                        updateRegistration(7, SubTitle);


                        if (SubTitle != null) {
                            // read viewModel.SubTitle.get()
                            SubTitleGet = SubTitle.get();
                        }


                        // TextUtils.isEmpty is true for both null and "", so a missing view model
                        // or field also counts as an empty subtitle.
                        boolean SubTitleJavaLangStringIsEmpty = android.text.TextUtils.isEmpty(SubTitleGet);
                        if((dirtyFlags & 0xc80L) != 0) {
                            if(SubTitleJavaLangStringIsEmpty) {
                                dirtyFlags |= 0x2000L;
                            }
                            else {
                                dirtyFlags |= 0x1000L;
                            }
                        }


                            // read SubTitle.isEmpty() ? View.INVISIBLE : View.VISIBLE
                            SubTitleViewINVISIBLEViewVISIBLE = SubTitleJavaLangStringIsEmpty ? View.INVISIBLE : View.VISIBLE;
                }
                if ((dirtyFlags & 0xd00L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.Editable
                            Editable = viewModel.editable;
                        }
                        updateRegistration(8, Editable);


                        // safeUnbox turns a null Boolean into false, so an unset editable flag
                        // passes false to both the deposit click binding and the edit icon.
                        if (Editable != null) {
                            // read viewModel.Editable.get()
                            EditableGet = DynamicUtil.safeUnbox(Editable.get());
                        }
                }
                // 0xe00 is 0x800 | 0x400 | 0x200; as with editable, a null value unboxes to false.
                if ((dirtyFlags & 0xe00L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.AdPositionTextVisible
                            AdPositionTextVisible = viewModel.adPositionTextVisible;
                        }
                        updateRegistration(9, AdPositionTextVisible);


                        if (AdPositionTextVisible != null) {
                            // read viewModel.AdPositionTextVisible.get()
                            AdPositionTextVisibleGet = DynamicUtil.safeUnbox(AdPositionTextVisible.get());
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0xc80L) != 0) {
            // Text and visibility share the subtitle mask; an empty subtitle gives View.INVISIBLE,
            // which hides the text but keeps its space in the layout.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleView, SubTitleGet);
            this.subTitleView.setVisibility(SubTitleViewINVISIBLEViewVISIBLE);
        }
        // The listener object never changes, so it is attached only on a full refresh, the first
        // of which the constructor queues.
        if ((dirtyFlags & 0x800L) != 0) {

            this.adPositionTextView.setOnClickListener(adPositionClickListener);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.adPositionTextView, AdPositionTextGet);
        }
        if ((dirtyFlags & 0xe00L) != 0) {

            // Visibility and text of the ad-position view are driven by separate bits, so either
            // can change without rewriting the other.
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.adPositionTextView, AdPositionTextVisibleGet);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            // setClickListener attaches the listener and makes the deposit row clickable only when
            // editable is true; the same flag drives the edit icon, so both follow one field.
            android.databinding.adapters.ViewBindingAdapter.setClickListener(this.depositLayout, depositClickListener, EditableGet);
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.editIcon, EditableGet);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.depositTextView, DepositTextGet);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.costTextView, CostTextGet);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.incomeTextView, IncomeTextGet);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.costNumTextView, CostNumTextGet);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.incomeNumTextView, IncomeNumTextGet);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.depositNumTextView, DepositNumTextGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.selravo.usercenter.data.viewmodel.MineFinancialOverViewVM viewModel = this.viewModel;



        // sourceId is the second argument given to each OnClickListener in the constructor, 1 for
        // the deposit row and 2 for the ad-position text; any other id does nothing, and the view
        // model is read once into a local before the null check.
        switch(sourceId) {
            case 1: {

                // A click that arrives while no view model is set is dropped.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onDepositClick();
                }
                break;
            }
            case 2: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onFinanceClick();
                }
                break;
            }
        }
    }
    public static UsercenterItemFinanceOverviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a different or null tag throws RuntimeException
        // before any view lookup.
        if (!"layout/usercenter_item_finance_overview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UsercenterItemFinanceOverviewBinding(bindingComponent, view);
    }
    // Static Variables
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views located by id instead of by tag: tv_title goes to index 11 (titleView) and
        // ll_deposit to index 12 (rootLayout).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 11);
        sViewsWithIds.put(R.id.ll_deposit, 12);
    }
    // Dirty Flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
