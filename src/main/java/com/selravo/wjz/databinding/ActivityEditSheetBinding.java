/*
 * Binds an edit-sheet screen: shows the sheet name, theme name, currency name and beginning date
 * from an EditSheetModel, and sends four clicks (currency, theme, beginning time, save) to an
 * EditSheetPresenter. The model and its four ObservableField strings set bits in mDirtyFlags: 0x1
 * theme, 0x2 sheet name, 0x4 currency, 0x8 date, 0x10 model, 0x20 presenter and 0x40 full refresh.
 * executeBindings snapshots and clears those bits, reads only the marked fields, re-registers them
 * and sets the texts. Click listeners are attached on a full refresh and look up the presenter
 * only when a click happens.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.model.EditSheetModel;
import com.selravo.wjz.mvp.presenter.EditSheetPresenter;
import com.selravo.wjz.ui.tint.TintLimitEditText;

public class ActivityEditSheetBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 9 to 17 are found by their view ids; these views are exposed but never written by
        // executeBindings.
        sViewsWithIds.put(R.id.tv_sheet_name, 9);
        sViewsWithIds.put(R.id.ll_sheet_name, 10);
        sViewsWithIds.put(R.id.tv_sheet_setting, 11);
        sViewsWithIds.put(R.id.textView, 12);
        sViewsWithIds.put(R.id.tv_theme, 13);
        sViewsWithIds.put(R.id.v_to, 14);
        sViewsWithIds.put(R.id.ly_budget_set, 15);
        sViewsWithIds.put(R.id.switch_budget_set, 16);
        sViewsWithIds.put(R.id.tv_budget_setting_view_tips, 17);
    }
    // views
    public final View mboundView0;
    public final TintLimitEditText sheetNameEdit;
    public final LinearLayout themeLayout;
    public final RelativeLayout vCurrency;
    public final LinearLayout vTheme;
    public final RelativeLayout vTime;
    public final RelativeLayout mboundView01;
    private final RelativeLayout mboundView1;
    public final View rootContainer;
    public final SwitchCompat switchBudgetSet;
    public final TextView titleText;
    public final TextView tvBeginningTime;
    public final TextView tvBudgetSettingViewTips;
    public final TextView tvCurrencyName;
    public final TextView tvSaveSheet;
    public final TextView tvSheetNameView;
    public final TextView tvSheetSettingView;
    public final TextView tvThemeView;
    public final TextView tvThemeName;
    public final ImageView vTo;
    // variables
    private EditSheetModel mModel;
    /**
     * Read only at click time in _internalCallbackOnClick, never in executeBindings.
     */
    private EditSheetPresenter mPresenter;
    // variable callbacks
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback3;
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each OnClickListener got in the constructor: 4 save on tvSaveSheet, 3
        // beginning time on vTime, 1 currency on vCurrency, 2 theme on themeLayout.
        switch(sourceId) {
            case 4: {
                // localize variables for thread safety
                // presenter
                EditSheetPresenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;


                presenterJavaLangObjectNull = (presenter) != (null);
                // With no presenter set, the click does nothing.
                if (presenterJavaLangObjectNull) {




                    presenter.saveSheet();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // presenter
                EditSheetPresenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;


                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.onBeginOfMonthClick();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // presenter
                EditSheetPresenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;


                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.onCurrencyClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // presenter
                EditSheetPresenter presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;


                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.onThemeClick();
                }
                break;
            }
        }
    }

    public ActivityEditSheetBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of observable slots: 0 theme name, 1 sheet name, 2 currency name, 3
        // date, 4 the model itself; 18 is the number of binding slots mapBindings fills.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.sheetNameEdit = (TintLimitEditText) bindings[1];
        this.sheetNameEdit.setTag(null);
        this.themeLayout = (LinearLayout) bindings[4];
        this.themeLayout.setTag(null);
        this.vCurrency = (RelativeLayout) bindings[2];
        this.vCurrency.setTag(null);
        // Views taken without setTag(null) are the ones located by id through sViewsWithIds rather
        // than by tag.
        this.vTheme = (LinearLayout) bindings[10];
        this.vTime = (RelativeLayout) bindings[6];
        this.vTime.setTag(null);
        this.mboundView01 = (RelativeLayout) bindings[15];
        this.mboundView1 = (RelativeLayout) bindings[0];
        this.mboundView1.setTag(null);
        this.rootContainer = (View) bindings[0];
        this.rootContainer.setTag(null);
        this.switchBudgetSet = (SwitchCompat) bindings[16];
        this.titleText = (TextView) bindings[12];
        this.tvBeginningTime = (TextView) bindings[5];
        this.tvBeginningTime.setTag(null);
        this.tvBudgetSettingViewTips = (TextView) bindings[17];
        this.tvCurrencyName = (TextView) bindings[3];
        this.tvCurrencyName.setTag(null);
        this.tvSaveSheet = (TextView) bindings[8];
        this.tvSaveSheet.setTag(null);
        this.tvSheetNameView = (TextView) bindings[9];
        this.tvSheetSettingView = (TextView) bindings[11];
        this.tvThemeView = (TextView) bindings[13];
        this.tvThemeName = (TextView) bindings[7];
        this.tvThemeName.setTag(null);
        this.vTo = (ImageView) bindings[14];
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        mCallback4 = new OnClickListener(this, 4);
        mCallback3 = new OnClickListener(this, 3);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone forces a full refresh because every mask in executeBindings includes
                // it; for example 0x52 & 0x40 is non-zero, so the sheet name is re-read.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 5 is the presenter and id 9 the model; other ids return false.
        switch(variableId) {
            case 5 :
                setPresenter((EditSheetPresenter) variable);
                break;
            case 9 :
                setModel((EditSheetModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
        
    public void setPresenter(EditSheetPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // 0x20 is in none of the masks tested in executeBindings, so a new presenter changes
            // no view; the click callbacks see it through mPresenter.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setModel(EditSheetModel Model) {
        // Registers the model itself in slot 4 before storing it, so a change reported by the
        // model sets 0x10 and re-reads all four texts.
        updateRegistration(4, Model);
        this.mModel = Model;
        synchronized(this) {
            // 0x10 lies in all four field masks 0x51, 0x52, 0x54 and 0x58, so a new model
            // refreshes every text view.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; these five cases match the five
        // slots passed to super.
        switch (localFieldId) {
            case 1 :
                return onChangeModelSheetName((ObservableField<java.lang.String>) object, fieldId);
            case 0 :
                return onChangeModelThemeName((ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeModel((EditSheetModel) object, fieldId);
            case 2 :
                return onChangeModelCurrencyName((ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelDate((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelThemeName(ObservableField<java.lang.String> ModelThemeName, int fieldId) {
        // Only field id 0 sets the bit; any other id returns false and schedules nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelSheetName(ObservableField<java.lang.String> ModelSheetName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelCurrencyName(ObservableField<java.lang.String> ModelCurrencyName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModel(EditSheetModel Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelDate(ObservableField<java.lang.String> ModelDate, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change made during the pass sets new bits and
        // triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variable values
        com.selravo.wjz.mvp.presenter.EditSheetPresenter presenter = mPresenter;
        android.databinding.ObservableField<java.lang.String> modelSheetName = null;
        android.databinding.ObservableField<java.lang.String> modelThemeName = null;
        java.lang.String modelThemeNameGetAndroidDatabindingObservablePropertiesObservableFieldJavaLangString = null;
        com.selravo.wjz.mvp.model.EditSheetModel model = mModel;
        java.lang.String modelCurrencyNameGetAndroidDatabindingObservablePropertiesObservableFieldJavaLangString = null;
        android.databinding.ObservableField<java.lang.String> modelCurrencyName = null;
        java.lang.String modelDateGetAndroidDatabindingObservablePropertiesObservableFieldJavaLangString = null;
        java.lang.String modelSheetNameGetAndroidDatabindingObservablePropertiesObservableFieldJavaLangString = null;
        android.databinding.ObservableField<java.lang.String> modelDate = null;

        // 0x5f covers every bit except presenter 0x20, so a presenter-only change skips all reads.
        if ((dirtyFlags & 0x5fL) != 0) {


            // Example: only the theme name changed, so dirtyFlags is 0x1; 0x1 & 0x51 is non-zero
            // and this block runs, while the sheet, currency and date blocks are skipped.
            if ((dirtyFlags & 0x51L) != 0) {

                    if (model != null) {
                        // read model.themeName
                        modelThemeName = model.themeName;
                    }
                    // Registration also runs with null, so an observable from a replaced model
                    // stops reporting into slot 0.
                    updateRegistration(0, modelThemeName);


                    if (modelThemeName != null) {
                        // read model.themeName.get()
                        modelThemeNameGetAndroidDatabindingObservablePropertiesObservableFieldJavaLangString = modelThemeName.get();
                    }
            }
            if ((dirtyFlags & 0x52L) != 0) {

                    if (model != null) {
                        // read model.sheetName
                        modelSheetName = model.getSheetName();
                    }
                    updateRegistration(1, modelSheetName);


                    if (modelSheetName != null) {
                        // read model.sheetName.get()
                        modelSheetNameGetAndroidDatabindingObservablePropertiesObservableFieldJavaLangString = modelSheetName.get();
                    }
            }
            if ((dirtyFlags & 0x54L) != 0) {

                    if (model != null) {
                        // read model.currencyName
                        modelCurrencyName = model.currencyName;
                    }
                    updateRegistration(2, modelCurrencyName);


                    if (modelCurrencyName != null) {
                        // read model.currencyName.get()
                        modelCurrencyNameGetAndroidDatabindingObservablePropertiesObservableFieldJavaLangString = modelCurrencyName.get();
                    }
            }
            if ((dirtyFlags & 0x58L) != 0) {

                    if (model != null) {
                        // read model.date
                        modelDate = model.date;
                    }
                    updateRegistration(3, modelDate);


                    if (modelDate != null) {
                        // read model.date.get()
                        modelDateGetAndroidDatabindingObservablePropertiesObservableFieldJavaLangString = modelDate.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x52L) != 0) {

            // Receives null when the model or its sheet name is null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sheetNameEdit, modelSheetNameGetAndroidDatabindingObservablePropertiesObservableFieldJavaLangString);
        }
        // Click listeners are set only on a full refresh; they never change later because they
        // reach the presenter indirectly.
        if ((dirtyFlags & 0x40L) != 0) {

            this.themeLayout.setOnClickListener(mCallback2);
            this.vCurrency.setOnClickListener(mCallback1);
            this.vTime.setOnClickListener(mCallback3);
            this.tvSaveSheet.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBeginningTime, modelDateGetAndroidDatabindingObservablePropertiesObservableFieldJavaLangString);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCurrencyName, modelCurrencyNameGetAndroidDatabindingObservablePropertiesObservableFieldJavaLangString);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvThemeName, modelThemeNameGetAndroidDatabindingObservablePropertiesObservableFieldJavaLangString);
        }
    }
    public static ActivityEditSheetBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root view carrying this layout tag; any other view throws
        // RuntimeException.
        if (!"layout/activity_edit_sheet_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEditSheetBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
