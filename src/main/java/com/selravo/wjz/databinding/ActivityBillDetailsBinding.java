/*
 * Binds the bill-details screen's views to three variables: a BillDetailsActivityModel of
 * observable fields, a BillPresenter and a CatelogBudgetVM. It also routes view clicks back to the
 * presenter. Setters and observable callbacks only OR bits into dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, re-reads just the values whose bits are set,
 * re-registers on the observables it read, and writes the results into the views. Two inverse
 * listeners on catelogNameText write its budget text and visibility back into the view model.
 * Numbered OnClickListener instances send each click to _internalCallbackOnClick, which forwards
 * it only when a presenter is set.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.budget.vm.CatelogBudgetVM;
import com.selravo.wjz.mvp.model.BillDetailsActivityModel;
import com.selravo.wjz.mvp.presenter.BillPresenter;
import com.selravo.wjz.ui.MyScrollView;
import com.selravo.wjz.ui.tint.TintEditText;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.wjz.ui.view.CirclePageIndicator;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.tool.StringUtil;
import com.lanrovan.wjz.databinding.ObservableString;

public class ActivityBillDetailsBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings gets null here and resolves only this layout's
     * own views.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps view ids to slots 28 to 42 of the bindings array, for views that have an id but no
     * binding tag; the constructor casts those slots to fields such as bottomLayout (28) and
     * photoList (42). Slots 0 to 27 are found through binding tags, and the constructor clears the
     * tag only on those.
     */
    private static final SparseIntArray viewIdIndexes = new SparseIntArray();
    static {


        viewIdIndexes.put(com.selravo.wjz.R.id.ll_bottom, 28);


        viewIdIndexes.put(com.selravo.wjz.R.id.slv_content, 29);


        viewIdIndexes.put(com.selravo.wjz.R.id.ll_cash, 30);


        viewIdIndexes.put(com.selravo.wjz.R.id.rl_currency_setting, 31);


        viewIdIndexes.put(com.selravo.wjz.R.id.vp_catelog, 32);


        viewIdIndexes.put(com.selravo.wjz.R.id.cpi_indicate, 33);


        viewIdIndexes.put(com.selravo.wjz.R.id.v_line2, 34);


        viewIdIndexes.put(com.selravo.wjz.R.id.iv_poi, 35);


        viewIdIndexes.put(com.selravo.wjz.R.id.v_line, 36);


        viewIdIndexes.put(com.selravo.wjz.R.id.iv_source, 37);


        viewIdIndexes.put(com.selravo.wjz.R.id.v_line3, 38);


        viewIdIndexes.put(com.selravo.wjz.R.id.tv_set_remind, 39);


        viewIdIndexes.put(com.selravo.wjz.R.id.iv_photo_logo, 40);


        viewIdIndexes.put(com.selravo.wjz.R.id.tv_photo, 41);


        viewIdIndexes.put(com.selravo.wjz.R.id.rv_photo_select, 42);


    }

    /**
     * spacerView and rootLayout both take bindings[0], so they refer to the same root view under
     * two declared types.
     */
    public final View spacerView;

    public final CirclePageIndicator catelogIndicator;

    public final AutoTextSizeEditTextLayout amountLayout;

    public final TintEditText remarkEdit;

    public final TintEditText contentEdit;

    public final ImageView memberIcon;

    public final ImageView delPoiIcon;

    public final AppCompatImageView photoLogo;

    public final AppCompatImageView soundButton;

    public final ImageView poiIcon;

    public final AppCompatImageView sourceIcon;

    public final LinearLayout bottomLayout;

    public final LinearLayout cashLayout;

    public final LinearLayout budgetLayout;

    public final RelativeLayout poiLayout;

    public final LinearLayout editableLayout;

    public final RelativeLayout rootLayout;

    public final RelativeLayout currencySettingLayout;

    public final RelativeLayout payChannelLayout;

    public final RelativeLayout currencyRowLayout;

    public final RelativeLayout bottomBarLayout;

    public final RecyclerView photoList;

    public final MyScrollView contentScroll;

    public final TextView catelogLabel;

    public final TextView currencySymbolText;

    public final TextView dateText;

    public final TextView cashText;

    public final TextView sheetCurrencySymbolText;

    public final TextView memberText;

    public final TextView payChannelText;

    public final TextView photoLabel;

    public final TextView poiText;

    public final TextView baoxiaoText;

    public final TextView saveText;

    public final TextView deleteText;

    public final TextView remindLabel;

    public final TextView dateTimeText;

    public final View divider1;

    public final View divider2;

    public final View divider3;

    public final ViewPager catelogPager;

    /**
     * Set through setCatelogVm or setVariable id 1. The object itself is not registered for change
     * callbacks; only its textColor, empty and budgetText fields are, under local slots 0, 12 and
     * 19.
     */
    private CatelogBudgetVM catelogVm;
    /**
     * Registered under local slot 9 by setBillDetailsModel, so a whole-object notification from
     * the model reaches onModelChange and marks every model-derived value dirty through bit 0x200.
     */
    private BillDetailsActivityModel billDetailsModel;
    /**
     * Reads the budget text back from catelogNameText whenever the view reports a change and
     * stores that ObservableString in catelogVm.budgetText. It is attached to the view in
     * executeBindings only on a full rebind, and the value is dropped when catelogVm is null.
     */
    private InverseBindingListener budgetNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of catelogVm.budgetText
            ObservableString callbackArg_0 = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getBudgetText(catelogNameText);
            // localize variables for thread safety
            CatelogBudgetVM catelogVm = ActivityBillDetailsBinding.this.catelogVm;
            // catelogVm != null
            boolean catelogVmJavaLangObjectNull = false;

            catelogVmJavaLangObjectNull = (catelogVm) != (null);
            if (catelogVmJavaLangObjectNull) {
                catelogVm.budgetText = callbackArg_0;
            }
        }
    };
    /**
     * Write-back half of the catelog name visibility. The forward binding shows catelogNameText
     * when empty is false, so this stores the negated view visibility into catelogVm.empty; for
     * example, a view reporting visible true leads to empty.set(false). Nothing is written when
     * catelogVm or its empty field is null.
     */
    private InverseBindingListener budgetEnabledListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of catelogVm.empty.get()
            //         is catelogVm.empty.set(!callbackArg_0)
            boolean callbackArg_0 = ViewBindingAdapters.getVisible(catelogNameText);
            // localize variables for thread safety
            CatelogBudgetVM catelogVm = ActivityBillDetailsBinding.this.catelogVm;
            // catelogVm.empty
            ObservableBoolean catelogVmEmpty = null;
            // catelogVm != null
            boolean catelogVmJavaLangObjectNull = false;
            // catelogVm.empty != null
            boolean catelogVmEmptyJavaLangObjectNull = false;


            catelogVmJavaLangObjectNull = (catelogVm) != (null);
            // The short-circuit dereferences catelogVm.empty only after catelogVm is known to be
            // non-null.
            catelogVmEmptyJavaLangObjectNull = (catelogVmJavaLangObjectNull) ? ((catelogVm.empty) != (null)) : (catelogVmJavaLangObjectNull);
            if (catelogVmEmptyJavaLangObjectNull) {
                catelogVmEmpty = catelogVm.empty;

                catelogVmEmpty.set(!callbackArg_0);
            }
        }
    };

    /**
     * Pending-change bitmask, guarded by synchronized(this). Bits 0x1 to 0x800000 are local slots
     * 0 to 23 (bit = 1 << slot), 0x1000000 is the presenter, 0x2000000 the catelog view model and
     * 0x4000000 a full rebind. Example: remark is slot 17, so its bit is 1 << 17 = 0x20000. It
     * starts at -1 until the constructor's invalidateAll replaces it with 0x4000000.
     */
    private long dirtyFlags = -1L;

    private final LinearLayout memberLayout;

    private final LinearLayout remindLayout;

    /**
     * This is the target of both inverse listeners and of the textColor, budgetText and visibility
     * bindings taken from catelogVm.
     */
    private final TextView catelogNameText;

    /**
     * Not registered for change callbacks. Its getters are read only when setPresenter or a full
     * rebind sets 0x1000000 or 0x4000000, while clicks look it up at click time in
     * _internalCallbackOnClick.
     */
    private BillPresenter presenter;
    /**
     * Each listener below carries a source id that _internalCallbackOnClick switches on, so the
     * presenter method called depends on that id, not on the field name. Example: onClickCashTime
     * has id 5, so a click on dateText calls presenter.onDateClick.
     */
    private final View.OnClickListener onClickCashTime;

    private final View.OnClickListener onClickSourceIcon;

    private final View.OnClickListener onClickMemberLabel;

    private final View.OnClickListener onClickSave;

    private final View.OnClickListener onClickCurrencySetting;

    private final View.OnClickListener onClickPoi;

    private final View.OnClickListener onClickDelete;

    private final View.OnClickListener onClickBaoxiao;

    private final View.OnClickListener onClickPayChannel;

    private final View.OnClickListener onClickPhoto;

    private final View.OnClickListener onClickRemind;

    private final View.OnClickListener onClickSound;

    private final View.OnClickListener onClickDate;

    private final View.OnClickListener onClickCatelog;


    /**
     * Builds the binding from an already inflated root: resolves the 43 views, clears their
     * binding tags, creates the click listeners and schedules a full first pass. The 24 passed to
     * super is the number of local observable slots (0 to 23) that updateRegistration and
     * onFieldChange use.
     */
    public ActivityBillDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 24);
        // Slots 0 to 27 come from binding tags in the layout, and slots 28 to 42 from
        // viewIdIndexes.
        final Object[] bindings = mapBindings(bindingComponent, root, 43, includedLayouts, viewIdIndexes);
        this.spacerView = (View) bindings[0];
        // Clears the binding marker tag that mapBindings used to find this view.
        this.spacerView.setTag(null);
        this.catelogIndicator = (CirclePageIndicator) bindings[33];
        this.amountLayout = (AutoTextSizeEditTextLayout) bindings[6];
        this.amountLayout.setTag(null);
        this.remarkEdit = (TintEditText) bindings[26];
        this.remarkEdit.setTag(null);
        this.contentEdit = (TintEditText) bindings[18];
        this.contentEdit.setTag(null);
        this.memberIcon = (ImageView) bindings[3];
        this.memberIcon.setTag(null);
        this.delPoiIcon = (ImageView) bindings[14];
        this.delPoiIcon.setTag(null);
        this.photoLogo = (AppCompatImageView) bindings[40];
        this.soundButton = (AppCompatImageView) bindings[17];
        this.soundButton.setTag(null);
        this.poiIcon = (ImageView) bindings[35];
        this.sourceIcon = (AppCompatImageView) bindings[37];
        this.bottomLayout = (LinearLayout) bindings[28];
        this.cashLayout = (LinearLayout) bindings[30];
        this.budgetLayout = (LinearLayout) bindings[10];
        this.budgetLayout.setTag(null);
        this.poiLayout = (RelativeLayout) bindings[13];
        this.poiLayout.setTag(null);
        this.editableLayout = (LinearLayout) bindings[25];
        this.editableLayout.setTag(null);
        this.memberLayout = (LinearLayout) bindings[19];
        this.memberLayout.setTag(null);
        this.remindLayout = (LinearLayout) bindings[24];
        this.remindLayout.setTag(null);
        this.catelogNameText = (TextView) bindings[5];
        this.catelogNameText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.currencySettingLayout = (RelativeLayout) bindings[31];
        this.payChannelLayout = (RelativeLayout) bindings[21];
        this.payChannelLayout.setTag(null);
        this.currencyRowLayout = (RelativeLayout) bindings[27];
        this.currencyRowLayout.setTag(null);
        this.bottomBarLayout = (RelativeLayout) bindings[16];
        this.bottomBarLayout.setTag(null);
        this.photoList = (RecyclerView) bindings[42];
        this.contentScroll = (MyScrollView) bindings[29];
        this.catelogLabel = (TextView) bindings[4];
        this.catelogLabel.setTag(null);
        this.currencySymbolText = (TextView) bindings[7];
        this.currencySymbolText.setTag(null);
        this.dateText = (TextView) bindings[11];
        this.dateText.setTag(null);
        this.cashText = (TextView) bindings[8];
        this.cashText.setTag(null);
        this.sheetCurrencySymbolText = (TextView) bindings[9];
        this.sheetCurrencySymbolText.setTag(null);
        this.memberText = (TextView) bindings[20];
        this.memberText.setTag(null);
        this.payChannelText = (TextView) bindings[22];
        this.payChannelText.setTag(null);
        this.photoLabel = (TextView) bindings[41];
        this.poiText = (TextView) bindings[15];
        this.poiText.setTag(null);
        this.baoxiaoText = (TextView) bindings[23];
        this.baoxiaoText.setTag(null);
        this.saveText = (TextView) bindings[1];
        this.saveText.setTag(null);
        this.deleteText = (TextView) bindings[2];
        this.deleteText.setTag(null);
        this.remindLabel = (TextView) bindings[39];
        this.dateTimeText = (TextView) bindings[12];
        this.dateTimeText.setTag(null);
        this.divider1 = (View) bindings[36];
        this.divider2 = (View) bindings[34];
        this.divider3 = (View) bindings[38];
        this.catelogPager = (ViewPager) bindings[32];
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        this.onClickCashTime = new OnClickListener(this, 5);
        this.onClickSourceIcon = new OnClickListener(this, 3);
        this.onClickMemberLabel = new OnClickListener(this, 4);
        this.onClickSave = new OnClickListener(this, 1);
        this.onClickCurrencySetting = new OnClickListener(this, 13);
        this.onClickPoi = new OnClickListener(this, 14);
        this.onClickDelete = new OnClickListener(this, 2);
        this.onClickBaoxiao = new OnClickListener(this, 11);
        this.onClickPayChannel = new OnClickListener(this, 12);
        this.onClickPhoto = new OnClickListener(this, 8);
        this.onClickRemind = new OnClickListener(this, 10);
        this.onClickSound = new OnClickListener(this, 9);
        this.onClickDate = new OnClickListener(this, 6);
        this.onClickCatelog = new OnClickListener(this, 7);
        // Sets the full-rebind bit, so the first pass writes every view, registers every
        // observable field and attaches the listeners guarded by 0x4000000.
        invalidateAll();
    }

    /**
     * Replaces the flags rather than ORing into them. 0x4000000 is part of every mask tested in
     * executeBindings, so this one bit already recomputes every value.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4000000L;
        }
        // Only schedules executeBindings; the views change on the next binding pass.
        requestRebind();
    }

    /**
     * True while any bit is set, including just after a setter and before the scheduled pass runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Routes a variable by its numeric id: 1 is the catelog view model, 9 the bill model and 5 the
     * presenter. Any other id changes nothing and returns false, and an object of the wrong type
     * for a known id throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setCatelogVm((CatelogBudgetVM) variable);
        }
        else if (9 == variableId) {
            setBillDetailsModel((BillDetailsActivityModel) variable);
        }
        else if (5 == variableId) {
            setPresenter((BillPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Moves local slot 9 onto the new model, so later notifications come from it and not from the
     * old one. Bit 0x200 is in every model mask, so all model-dependent blocks recompute. Example:
     * the poi text mask 0x4000220 holds both 0x20 (poi field) and 0x200, so a new model rewrites
     * poiText.
     */
    public void setBillDetailsModel(BillDetailsActivityModel BillDetailsModel) {
        updateRegistration(9, BillDetailsModel);
        this.billDetailsModel = BillDetailsModel;
        synchronized(this) {
            this.dirtyFlags |= 0x200L;
        }
        // Tells observers of this binding that the variable with id 9 changed.
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    /**
     * Kept as a plain reference. Bit 0x1000000 recomputes the budgetLayout, bottomBarLayout and
     * dateTimeText visibility on the next pass. Later changes inside the presenter are not seen
     * until this setter or invalidateAll runs again.
     */
    public void setPresenter(BillPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            this.dirtyFlags |= 0x1000000L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Bit 0x2000000 is in every catelogVm mask (0x6000001, 0x6001000, 0x6080000), so all three
     * catelogNameText bindings re-read from the new object and move their registrations to its
     * fields.
     */
    public void setCatelogVm(CatelogBudgetVM catelogVm) {
        this.catelogVm = catelogVm;
        synchronized(this) {
            this.dirtyFlags |= 0x2000000L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Dispatch for observable change callbacks. localFieldId is the slot passed to
     * updateRegistration in executeBindings, and each handler ORs in bit 1 << localFieldId.
     * Returning true makes the base class request a rebind; an unknown slot returns false and
     * nothing is scheduled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onCatelogColorChange((ObservableInt) object, fieldId);
            case 1 :
                return onDelPoiVisibleChange((ObservableBoolean) object, fieldId);
            case 2 :
                return onSheetCurrencySymbolChange((ObservableField<String>) object, fieldId);
            case 3 :
                return onDomesticShowChange((ObservableBoolean) object, fieldId);
            case 4 :
                return onUserMemberChange((ObservableField<String>) object, fieldId);
            case 5 :
                return onPoiChange((ObservableField<String>) object, fieldId);
            case 6 :
                return onMemberVisibleChange((ObservableBoolean) object, fieldId);
            case 7 :
                return onCurrencyCashChange((ObservableField<String>) object, fieldId);
            case 8 :
                return onSheetCurrencyCashChange((ObservableField<String>) object, fieldId);
            case 9 :
                return onModelChange((BillDetailsActivityModel) object, fieldId);
            case 10 :
                return onCatelogNameChange((ObservableField<String>) object, fieldId);
            case 11 :
                return onCashTimestampChange((ObservableLong) object, fieldId);
            case 12 :
                return onBudgetEnabledChange((ObservableBoolean) object, fieldId);
            case 13 :
                return onCurrencySymbolChange((ObservableField<String>) object, fieldId);
            case 14 :
                return onPayChannelNameChange((ObservableField<String>) object, fieldId);
            case 15 :
                return onSoundPathChange((ObservableField<String>) object, fieldId);
            case 16 :
                return onPoiVisibleChange((ObservableBoolean) object, fieldId);
            case 17 :
                return onRemarkChange((ObservableField<String>) object, fieldId);
            case 18 :
                return onRemindVisibleChange((ObservableBoolean) object, fieldId);
            case 19 :
                return onBudgetNameChange((ObservableString) object, fieldId);
            case 20 :
                return onEditableChange((ObservableBoolean) object, fieldId);
            case 21 :
                return onContentChange((ObservableField<String>) object, fieldId);
            case 22 :
                return onPayChannelVisibleChange((ObservableBoolean) object, fieldId);
            case 23 :
                return onBaoxiaoVisibleChange((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-object change id that an observable's set call notifies with, and any
     * other property id is ignored. This handler marks 0x1, so only the text color of
     * catelogNameText is re-read.
     */
    private boolean onCatelogColorChange(ObservableInt catelogVmTextColor, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onDelPoiVisibleChange(ObservableBoolean billDetailsModelIsDelPoiVisible, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    /**
     * Reacts only to a whole-object notification from the model. It then sets 0x200, the same bit
     * setBillDetailsModel sets, so every model field is re-read and re-registered.
     */
    private boolean onModelChange(BillDetailsActivityModel billDetailsModel, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x200L;
                }
                return true;
        }
        return false;
    }
    private boolean onSheetCurrencySymbolChange(ObservableField<String> billDetailsModelSheetCurrencySymbol, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onDomesticShowChange(ObservableBoolean billDetailsModelIsDomesticShow, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    private boolean onUserMemberChange(ObservableField<String> billDetailsModelUser_member, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }
    private boolean onPoiChange(ObservableField<String> billDetailsModelPoi, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }
    private boolean onMemberVisibleChange(ObservableBoolean billDetailsModelIsMemberVisible, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }
    private boolean onSheetCurrencyCashChange(ObservableField<String> billDetailsModelSheetCurrencyCash, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x100L;
                }
                return true;
        }
        return false;
    }
    private boolean onCurrencyCashChange(ObservableField<String> billDetailsModelCurrencyCash, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x80L;
                }
                return true;
        }
        return false;
    }
    private boolean onCatelogNameChange(ObservableField<String> billDetailsModelCatelogName, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x400L;
                }
                return true;
        }
        return false;
    }
    /**
     * Slot 12 watches catelogVm.empty; its bit 0x1000 drives only the visibility of
     * catelogNameText.
     */
    private boolean onBudgetEnabledChange(ObservableBoolean catelogVmEmpty, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x1000L;
                }
                return true;
        }
        return false;
    }
    private boolean onCashTimestampChange(ObservableLong billDetailsModelCash_timestamp, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x800L;
                }
                return true;
        }
        return false;
    }
    private boolean onCurrencySymbolChange(ObservableField<String> billDetailsModelCurrencySymbol, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x2000L;
                }
                return true;
        }
        return false;
    }
    private boolean onPayChannelNameChange(ObservableField<String> billDetailsModelUser_pay_channel_name, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x4000L;
                }
                return true;
        }
        return false;
    }
    private boolean onSoundPathChange(ObservableField<String> billDetailsModelSoundPath, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x8000L;
                }
                return true;
        }
        return false;
    }
    private boolean onRemindVisibleChange(ObservableBoolean billDetailsModelIsRemindVisible, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x40000L;
                }
                return true;
        }
        return false;
    }
    private boolean onPoiVisibleChange(ObservableBoolean billDetailsModelIsPoiVisible, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x10000L;
                }
                return true;
        }
        return false;
    }
    private boolean onRemarkChange(ObservableField<String> billDetailsModelRemark, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x20000L;
                }
                return true;
        }
        return false;
    }
    /**
     * Slot 19 watches the ObservableString held in catelogVm.budgetText; bit 0x80000 re-runs the
     * setBudgetText adapter on catelogNameText.
     */
    private boolean onBudgetNameChange(ObservableString catelogVmBudgetText, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x80000L;
                }
                return true;
        }
        return false;
    }
    private boolean onEditableChange(ObservableBoolean billDetailsModelIsEdit, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x100000L;
                }
                return true;
        }
        return false;
    }
    private boolean onContentChange(ObservableField<String> billDetailsModelContent, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x200000L;
                }
                return true;
        }
        return false;
    }
    private boolean onPayChannelVisibleChange(ObservableBoolean billDetailsModelIsPayChannelVisible, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x400000L;
                }
                return true;
        }
        return false;
    }
    /**
     * Slot 23 is the last one; its bit 0x800000 is the highest field bit, just below the presenter
     * bit 0x1000000.
     */
    private boolean onBaoxiaoVisibleChange(ObservableBoolean billDetailsModelIsBaoxiaoVisible, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    this.dirtyFlags |= 0x800000L;
                }
                return true;
        }
        return false;
    }

    /**
     * One binding pass. It takes and clears the pending bits, computes values only for blocks
     * whose mask meets them, then applies each result to views under the same mask. Each block
     * re-registers the observable it reads, so callbacks follow the current model and view model.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under one lock means a change that arrives while views are being
        // written sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        BillDetailsActivityModel billDetailsModel = this.billDetailsModel;
        BillPresenter presenter = this.presenter;
        CatelogBudgetVM catelogVm = this.catelogVm;
        // When a block runs with a null model or a null field, strings stay null and booleans
        // false. A missing model therefore clears every bound text and hides every view whose
        // visibility comes from a model boolean.
        boolean catelogNameNull = false;
        int delPoiVisibility = 0;
        String sheetCurrencySymbol = null;
        int domesticVisibility = 0;
        String userMember = null;
        String poi = null;
        int memberVisibility = 0;
        String currencyCash = null;
        String sheetCurrencyCash = null;
        String catelogName = null;
        String dateString = null;
        String timeString = null;
        String currencySymbol = null;
        String payChannelName = null;
        int soundVisibility = 0;
        int poiVisibility = 0;
        String remark = null;
        int remindVisibility = 0;
        boolean isEdit = false;
        int editVisibility = 0;
        String content = null;
        int payChannelVisibility = 0;
        int baoxiaoVisibility = 0;
        int budgetVisibility = 0;
        int bottomBarVisibility = 0;
        int timeVisibility = 0;
        int textColor = 0;
        boolean filled = false;
        ObservableString budgetText = null;

        // 0x4000000L marks a full rebind, 0x200L a changed model
        if ((dirtyFlags & 0x4f7effeL) != 0) {
            // The enclosing test uses mask 0x4f7effe: the full-rebind bit plus every model field
            // bit (slots 1 to 11, 13 to 18 and 20 to 23), but not the catelogVm slots 0, 12 and
            // 19. Each inner mask pairs one field bit with 0x200 and 0x4000000; here 0x2 is the
            // isDelPoiVisible slot.
            if ((dirtyFlags & 0x4000202L) != 0) {
                ObservableBoolean isDelPoiVisibleField = null;
                if (billDetailsModel != null) {
                    isDelPoiVisibleField = billDetailsModel.isDelPoiVisible;
                }
                // updateRegistration points slot 1 at the current field, or releases it when the
                // field is null, so a model swap stops callbacks from the old field.
                updateRegistration(1, isDelPoiVisibleField);
                boolean isDelPoiVisible = false;
                if (isDelPoiVisibleField != null) {
                    isDelPoiVisible = isDelPoiVisibleField.get();
                }
                if ((dirtyFlags & 0x4000202L) != 0) {
                    if (isDelPoiVisible) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                // A missing model or field gives false, so the delete-poi icon becomes GONE.
                delPoiVisibility = isDelPoiVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x4000204L) != 0) {
                ObservableField<String> sheetCurrencySymbolField = null;
                if (billDetailsModel != null) {
                    sheetCurrencySymbolField = billDetailsModel.sheetCurrencySymbol;
                }
                updateRegistration(2, sheetCurrencySymbolField);
                if (sheetCurrencySymbolField != null) {
                    sheetCurrencySymbol = sheetCurrencySymbolField.get();
                }
            }
            if ((dirtyFlags & 0x4000208L) != 0) {
                ObservableBoolean isDomesticShowField = null;
                if (billDetailsModel != null) {
                    isDomesticShowField = billDetailsModel.isDomesticShow;
                }
                updateRegistration(3, isDomesticShowField);
                boolean isDomesticShow = false;
                if (isDomesticShowField != null) {
                    isDomesticShow = isDomesticShowField.get();
                }
                if ((dirtyFlags & 0x4000208L) != 0) {
                    if (isDomesticShow) {
                        dirtyFlags |= 0x10000000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000000L;
                    }
                }
                // domesticVisibility is applied to both cashText and sheetCurrencySymbolText
                // further down.
                domesticVisibility = isDomesticShow ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x4000210L) != 0) {
                ObservableField<String> userMemberField = null;
                if (billDetailsModel != null) {
                    userMemberField = billDetailsModel.user_member;
                }
                updateRegistration(4, userMemberField);
                if (userMemberField != null) {
                    userMember = userMemberField.get();
                }
            }
            if ((dirtyFlags & 0x4000220L) != 0) {
                ObservableField<String> poiField = null;
                if (billDetailsModel != null) {
                    poiField = billDetailsModel.poi;
                }
                updateRegistration(5, poiField);
                if (poiField != null) {
                    poi = poiField.get();
                }
            }
            if ((dirtyFlags & 0x4000240L) != 0) {
                ObservableBoolean isMemberVisibleField = null;
                if (billDetailsModel != null) {
                    isMemberVisibleField = billDetailsModel.isMemberVisible;
                }
                updateRegistration(6, isMemberVisibleField);
                boolean isMemberVisible = false;
                if (isMemberVisibleField != null) {
                    isMemberVisible = isMemberVisibleField.get();
                }
                if ((dirtyFlags & 0x4000240L) != 0) {
                    if (isMemberVisible) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
                memberVisibility = isMemberVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x4000280L) != 0) {
                ObservableField<String> currencyCashField = null;
                if (billDetailsModel != null) {
                    currencyCashField = billDetailsModel.currencyCash;
                }
                updateRegistration(7, currencyCashField);
                if (currencyCashField != null) {
                    currencyCash = currencyCashField.get();
                }
            }
            if ((dirtyFlags & 0x4000300L) != 0) {
                ObservableField<String> sheetCurrencyCashField = null;
                if (billDetailsModel != null) {
                    sheetCurrencyCashField = billDetailsModel.sheetCurrencyCash;
                }
                updateRegistration(8, sheetCurrencyCashField);
                if (sheetCurrencyCashField != null) {
                    sheetCurrencyCash = sheetCurrencyCashField.get();
                }
            }
            // Slot 10. catelogNameNull is only a null test; its result selects between the name
            // and the resource string when catelogLabelText is built.
            if ((dirtyFlags & 0x4000600L) != 0) {
                ObservableField<String> catelogNameField = null;
                if (billDetailsModel != null) {
                    catelogNameField = billDetailsModel.catelogName;
                }
                updateRegistration(10, catelogNameField);
                if (catelogNameField != null) {
                    catelogName = catelogNameField.get();
                }
                catelogNameNull = catelogName == null;
                if ((dirtyFlags & 0x4000600L) != 0) {
                    if (catelogNameNull) {
                        dirtyFlags |= 0x40000000000000L;
                    } else {
                        dirtyFlags |= 0x20000000000000L;
                    }
                }
            }
            // The date and time texts share the timestamp slot 11. A missing field leaves
            // cashTimestamp at 0, and that 0 is still formatted.
            if ((dirtyFlags & 0x4000a00L) != 0) {
                ObservableLong cashTimestampField = null;
                if (billDetailsModel != null) {
                    cashTimestampField = billDetailsModel.cash_timestamp;
                }
                updateRegistration(11, cashTimestampField);
                long cashTimestamp = 0L;
                if (cashTimestampField != null) {
                    cashTimestamp = cashTimestampField.get();
                }
                // The same timestamp is rendered twice: a year-month-day pattern for dateText and
                // the 24-hour "HH:mm" pattern for dateTimeText.
                dateString = DateHelper.format(cashTimestamp, "yyyy\u5e74M\u6708d\u65e5");
                timeString = DateHelper.format(cashTimestamp, "HH:mm");
            }
            if ((dirtyFlags & 0x4002200L) != 0) {
                ObservableField<String> currencySymbolField = null;
                if (billDetailsModel != null) {
                    currencySymbolField = billDetailsModel.currencySymbol;
                }
                updateRegistration(13, currencySymbolField);
                if (currencySymbolField != null) {
                    currencySymbol = currencySymbolField.get();
                }
            }
            if ((dirtyFlags & 0x4004200L) != 0) {
                ObservableField<String> payChannelNameField = null;
                if (billDetailsModel != null) {
                    payChannelNameField = billDetailsModel.user_pay_channel_name;
                }
                updateRegistration(14, payChannelNameField);
                if (payChannelNameField != null) {
                    payChannelName = payChannelNameField.get();
                }
            }
            // Slot 15. The sound button is VISIBLE only when StringUtil.isNotEmpty accepts the
            // path; the path itself is not kept, only that result.
            if ((dirtyFlags & 0x4008200L) != 0) {
                ObservableField<String> soundPathField = null;
                if (billDetailsModel != null) {
                    soundPathField = billDetailsModel.soundPath;
                }
                updateRegistration(15, soundPathField);
                boolean hasSound = StringUtil.isNotEmpty(soundPathField != null ? soundPathField.get() : null);
                if ((dirtyFlags & 0x4008200L) != 0) {
                    if (hasSound) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
                soundVisibility = hasSound ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x4010200L) != 0) {
                ObservableBoolean isPoiVisibleField = null;
                if (billDetailsModel != null) {
                    isPoiVisibleField = billDetailsModel.isPoiVisible;
                }
                updateRegistration(16, isPoiVisibleField);
                boolean isPoiVisible = false;
                if (isPoiVisibleField != null) {
                    isPoiVisible = isPoiVisibleField.get();
                }
                if ((dirtyFlags & 0x4010200L) != 0) {
                    if (isPoiVisible) {
                        dirtyFlags |= 0x4000000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000000L;
                    }
                }
                poiVisibility = isPoiVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x4020200L) != 0) {
                ObservableField<String> remarkField = null;
                if (billDetailsModel != null) {
                    remarkField = billDetailsModel.remark;
                }
                updateRegistration(17, remarkField);
                if (remarkField != null) {
                    remark = remarkField.get();
                }
            }
            if ((dirtyFlags & 0x4040200L) != 0) {
                ObservableBoolean isRemindVisibleField = null;
                if (billDetailsModel != null) {
                    isRemindVisibleField = billDetailsModel.isRemindVisible;
                }
                updateRegistration(18, isRemindVisibleField);
                boolean isRemindVisible = false;
                if (isRemindVisibleField != null) {
                    isRemindVisible = isRemindVisibleField.get();
                }
                if ((dirtyFlags & 0x4040200L) != 0) {
                    if (isRemindVisible) {
                        dirtyFlags |= 0x100000000000L;
                    } else {
                        dirtyFlags |= 0x80000000000L;
                    }
                }
                remindVisibility = isRemindVisible ? View.VISIBLE : View.GONE;
            }
            // isEdit is held in a method-level local because the edit section further down uses it
            // for setEnabled, focusability and clickability, not only for a visibility.
            if ((dirtyFlags & 0x4100200L) != 0) {
                ObservableBoolean isEditField = null;
                if (billDetailsModel != null) {
                    isEditField = billDetailsModel.isEdit;
                }
                updateRegistration(20, isEditField);
                if (isEditField != null) {
                    isEdit = isEditField.get();
                }
                if ((dirtyFlags & 0x4100200L) != 0) {
                    if (isEdit) {
                        dirtyFlags = dirtyFlags | 0x10000000000L | 0x1000000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x8000000000L | 0x800000000000L;
                    }
                }
                // editVisibility controls only deleteText.
                editVisibility = isEdit ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x4200200L) != 0) {
                ObservableField<String> contentField = null;
                if (billDetailsModel != null) {
                    contentField = billDetailsModel.content;
                }
                updateRegistration(21, contentField);
                if (contentField != null) {
                    content = contentField.get();
                }
            }
            if ((dirtyFlags & 0x4400200L) != 0) {
                ObservableBoolean isPayChannelVisibleField = null;
                if (billDetailsModel != null) {
                    isPayChannelVisibleField = billDetailsModel.isPayChannelVisible;
                }
                updateRegistration(22, isPayChannelVisibleField);
                boolean isPayChannelVisible = false;
                if (isPayChannelVisibleField != null) {
                    isPayChannelVisible = isPayChannelVisibleField.get();
                }
                if ((dirtyFlags & 0x4400200L) != 0) {
                    if (isPayChannelVisible) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                payChannelVisibility = isPayChannelVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x4800200L) != 0) {
                ObservableBoolean isBaoxiaoVisibleField = null;
                if (billDetailsModel != null) {
                    isBaoxiaoVisibleField = billDetailsModel.isBaoxiaoVisible;
                }
                updateRegistration(23, isBaoxiaoVisibleField);
                boolean isBaoxiaoVisible = false;
                if (isBaoxiaoVisibleField != null) {
                    isBaoxiaoVisible = isBaoxiaoVisibleField.get();
                }
                if ((dirtyFlags & 0x4800200L) != 0) {
                    if (isBaoxiaoVisible) {
                        dirtyFlags |= 0x4000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000L;
                    }
                }
                baoxiaoVisibility = isBaoxiaoVisible ? View.VISIBLE : View.GONE;
            }
        }
        // Mask 0x5000000 is the presenter bit plus full rebind. With no presenter, all three reads
        // keep their defaults, so type is 0. budgetLayout then becomes VISIBLE, while
        // bottomBarLayout and dateTimeText become GONE.
        if ((dirtyFlags & 0x5000000L) != 0) {
            boolean bottomBarVisible = false;
            boolean timeVisible = false;
            int type = 0;
            if (presenter != null) {
                timeVisible = presenter.isTimeVisible();
                type = presenter.getType();
                bottomBarVisible = presenter.isBottomBarVisible();
            }
            if ((dirtyFlags & 0x5000000L) != 0) {
                if (timeVisible) {
                    dirtyFlags |= 0x40000000000L;
                } else {
                    dirtyFlags |= 0x20000000000L;
                }
            }
            if ((dirtyFlags & 0x5000000L) != 0) {
                if (bottomBarVisible) {
                    dirtyFlags |= 0x400000000L;
                } else {
                    dirtyFlags |= 0x200000000L;
                }
            }
            timeVisibility = timeVisible ? View.VISIBLE : View.GONE;
            // The budget row shows only for type 0; for example, getType() returning 1 gives
            // budgetVisibility GONE.
            boolean budgetShown = type == 0;
            bottomBarVisibility = bottomBarVisible ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0x5000000L) != 0) {
                if (budgetShown) {
                    dirtyFlags |= 0x400000000000L;
                } else {
                    dirtyFlags |= 0x200000000000L;
                }
            }
            budgetVisibility = budgetShown ? View.VISIBLE : View.GONE;
        }
        // Mask 0x6081001 is the view model bit, full rebind and slots 0, 12 and 19. Each inner
        // mask adds 0x2000000, so a new view model refreshes all three values.
        if ((dirtyFlags & 0x6081001L) != 0) {
            if ((dirtyFlags & 0x6000001L) != 0) {
                ObservableInt textColorField = null;
                if (catelogVm != null) {
                    textColorField = catelogVm.textColor;
                }
                // The registration follows catelogVm.textColor; a missing view model or field
                // leaves textColor at 0.
                updateRegistration(0, textColorField);
                if (textColorField != null) {
                    textColor = textColorField.get();
                }
            }
            if ((dirtyFlags & 0x6001000L) != 0) {
                ObservableBoolean emptyField = null;
                if (catelogVm != null) {
                    emptyField = catelogVm.empty;
                }
                updateRegistration(12, emptyField);
                // Forward half of the budgetEnabledListener round trip: filled is the negation of
                // empty. A missing view model or empty field counts as filled, so setVisible
                // receives true.
                filled = emptyField != null ? !emptyField.get() : true;
            }
            if ((dirtyFlags & 0x6080000L) != 0) {
                if (catelogVm != null) {
                    budgetText = catelogVm.budgetText;
                }
                // Registers even when null, so slot 19 is released. The ObservableString object
                // itself, not its contents, is handed to the setBudgetText adapter.
                updateRegistration(19, budgetText);
            }
        }
        // falls back to the "category" label when no catelog name is set
        String catelogLabelText = (dirtyFlags & 0x4000600L) != 0
                ? catelogNameNull ? this.catelogLabel.getResources().getString(com.selravo.wjz.R.string.category) : catelogName : null;
        // When isEdit is false, the amount, remark and content inputs are disabled and the two
        // edit texts are not focusable in touch mode. ViewBindingAdapter.setOnClick keeps each
        // listener attached but sets the view's clickable state to isEdit, so taps on these views
        // stop producing clicks.
        if ((dirtyFlags & 0x4100200L) != 0) {
            this.amountLayout.setEnabled(isEdit);
            this.remarkEdit.setEnabled(isEdit);
            this.remarkEdit.setFocusableInTouchMode(isEdit);
            this.contentEdit.setEnabled(isEdit);
            this.contentEdit.setFocusableInTouchMode(isEdit);
            // The listener id decides the presenter call. memberIcon gets id 3 and catelogLabel id
            // 4, both reaching onCatelogClick. poiLayout gets id 7 (onPoiClick), delPoiIcon id 8
            // (onDelPoiClick), memberLayout id 10 (onMemberClick), remindLayout id 13
            // (onRemindClick) and currencyRowLayout id 14 (onCurrencyClick).
            ViewBindingAdapter.setOnClick(this.memberIcon, onClickSourceIcon, isEdit);
            ViewBindingAdapter.setOnClick(this.delPoiIcon, onClickPhoto, isEdit);
            ViewBindingAdapter.setOnClick(this.poiLayout, onClickCatelog, isEdit);
            this.editableLayout.setEnabled(isEdit);
            ViewBindingAdapter.setOnClick(this.memberLayout, onClickRemind, isEdit);
            ViewBindingAdapter.setOnClick(this.remindLayout, onClickCurrencySetting, isEdit);
            // payChannelLayout carries id 12 (onPayChannelClick), dateText id 5 (onDateClick),
            // baoxiaoText id 11 (onPayChannelLayoutClick) and dateTimeText id 6 (onTimeClick).
            ViewBindingAdapter.setOnClick(this.payChannelLayout, onClickPayChannel, isEdit);
            ViewBindingAdapter.setOnClick(this.currencyRowLayout, onClickPoi, isEdit);
            ViewBindingAdapter.setOnClick(this.catelogLabel, onClickMemberLabel, isEdit);
            ViewBindingAdapter.setOnClick(this.dateText, onClickCashTime, isEdit);
            ViewBindingAdapter.setOnClick(this.baoxiaoText, onClickBaoxiao, isEdit);
            // The delete action is hidden whenever the bill is not in edit mode.
            this.deleteText.setVisibility(editVisibility);
            ViewBindingAdapter.setOnClick(this.dateTimeText, onClickDate, isEdit);
        }
        // The amount text comes from currencyCash (slot 7) through the layout's own setText, not
        // TextViewBindingAdapter.
        if ((dirtyFlags & 0x4000280L) != 0) {
            this.amountLayout.setText(currencyCash);
        }
        if ((dirtyFlags & 0x4020200L) != 0) {
            TextViewBindingAdapter.setText(this.remarkEdit, remark);
        }
        if ((dirtyFlags & 0x4200200L) != 0) {
            TextViewBindingAdapter.setText(this.contentEdit, content);
        }
        if ((dirtyFlags & 0x4000202L) != 0) {
            this.delPoiIcon.setVisibility(delPoiVisibility);
        }
        // Runs only on a full rebind, because these listeners never change. soundButton, saveText
        // and deleteText get a plain setOnClickListener with no clickable toggling, so they
        // respond whether or not isEdit is set.
        if ((dirtyFlags & 0x4000000L) != 0) {
            this.soundButton.setOnClickListener(onClickSound);
            // Hooks both inverse listeners onto catelogNameText, so changes made on the view side
            // flow back into catelogVm.
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.setBudgetTextListener(this.catelogNameText, budgetNameListener);
            ViewBindingAdapters.setVisibleChangeListener(this.catelogNameText, budgetEnabledListener);
            this.saveText.setOnClickListener(onClickSave);
            this.deleteText.setOnClickListener(onClickDelete);
        }
        if ((dirtyFlags & 0x4008200L) != 0) {
            this.soundButton.setVisibility(soundVisibility);
        }
        // Applies the three presenter-derived visibilities together, since one mask computed all
        // of them.
        if ((dirtyFlags & 0x5000000L) != 0) {
            this.budgetLayout.setVisibility(budgetVisibility);
            this.bottomBarLayout.setVisibility(bottomBarVisibility);
            this.dateTimeText.setVisibility(timeVisibility);
        }
        if ((dirtyFlags & 0x4010200L) != 0) {
            this.poiLayout.setVisibility(poiVisibility);
        }
        if ((dirtyFlags & 0x4000240L) != 0) {
            this.memberLayout.setVisibility(memberVisibility);
        }
        if ((dirtyFlags & 0x4040200L) != 0) {
            this.remindLayout.setVisibility(remindVisibility);
        }
        // Applies the color read from catelogVm.textColor, which is 0 when that field is missing.
        if ((dirtyFlags & 0x6000001L) != 0) {
            this.catelogNameText.setTextColor(textColor);
        }
        if ((dirtyFlags & 0x6080000L) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.setBudgetText(this.catelogNameText, budgetText);
        }
        if ((dirtyFlags & 0x6001000L) != 0) {
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.catelogNameText, filled);
        }
        if ((dirtyFlags & 0x4400200L) != 0) {
            this.payChannelLayout.setVisibility(payChannelVisibility);
        }
        // Uses catelogLabelText computed under the same mask 0x4000600, so here it is either the
        // name or the resource string, never the null placeholder.
        if ((dirtyFlags & 0x4000600L) != 0) {
            TextViewBindingAdapter.setText(this.catelogLabel, catelogLabelText);
        }
        if ((dirtyFlags & 0x4002200L) != 0) {
            TextViewBindingAdapter.setText(this.currencySymbolText, currencySymbol);
        }
        // Both texts are refreshed together whether the timestamp field or the whole model
        // changed.
        if ((dirtyFlags & 0x4000a00L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, dateString);
            TextViewBindingAdapter.setText(this.dateTimeText, timeString);
        }
        if ((dirtyFlags & 0x4000300L) != 0) {
            TextViewBindingAdapter.setText(this.cashText, sheetCurrencyCash);
        }
        // One boolean drives two views, so the sheet amount and its currency symbol appear and
        // disappear together.
        if ((dirtyFlags & 0x4000208L) != 0) {
            this.cashText.setVisibility(domesticVisibility);
            this.sheetCurrencySymbolText.setVisibility(domesticVisibility);
        }
        if ((dirtyFlags & 0x4000204L) != 0) {
            TextViewBindingAdapter.setText(this.sheetCurrencySymbolText, sheetCurrencySymbol);
        }
        if ((dirtyFlags & 0x4000210L) != 0) {
            TextViewBindingAdapter.setText(this.memberText, userMember);
        }
        if ((dirtyFlags & 0x4004200L) != 0) {
            TextViewBindingAdapter.setText(this.payChannelText, payChannelName);
        }
        if ((dirtyFlags & 0x4000220L) != 0) {
            TextViewBindingAdapter.setText(this.poiText, poi);
        }
        // Reimbursement text visibility comes from slot 23, while its clickability is set
        // separately from isEdit in the edit section.
        if ((dirtyFlags & 0x4800200L) != 0) {
            this.baoxiaoText.setVisibility(baoxiaoVisibility);
        }
    }
    /**
     * Single entry point for all fourteen OnClickListener instances; sourceId is the number each
     * was built with. When no presenter is set, the click is dropped without any call.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        boolean presenterBTag = false;
        com.selravo.wjz.mvp.presenter.BillPresenter presenter = this.presenter;


        // The presenter is read once into a local and null-checked, so no branch below can run
        // against a null presenter.
        presenterBTag = (presenter) != (null);
        if (presenterBTag) {

            switch(sourceId) {
                case 1: {
                    presenter.onSaveClick();
                    break;
                }
                case 2: {
                    presenter.onDeleteClick();
                    break;
                }
                case 3: {
                    presenter.onCatelogClick();
                    break;
                }
                // Ids 3 and 4 lead to the same presenter call.
                case 4: {
                    presenter.onCatelogClick();
                    break;
                }
                case 5: {
                    presenter.onDateClick();
                    break;
                }
                case 6: {
                    presenter.onTimeClick();
                    break;
                }
                case 7: {
                    presenter.onPoiClick();
                    break;
                }
                case 8: {
                    presenter.onDelPoiClick();
                    break;
                }
                // Only ids 9 and 14 pass the clicked view on; id 14 also passes a constant 0 as
                // its second argument.
                case 9: {
                    presenter.onSoundClick(callbackArg_0);
                    break;
                }
                case 10: {
                    presenter.onMemberClick();
                    break;
                }
                case 11: {
                    presenter.onPayChannelLayoutClick();
                    break;
                }
                case 12: {
                    presenter.onPayChannelClick();
                    break;
                }
                case 13: {
                    presenter.onRemindClick();
                    break;
                }
                case 14: {
                    presenter.onCurrencyClick(callbackArg_0,0);
                    break;
                }
            }
        }
    }
    /**
     * Creates the binding for a view already inflated from activity_bill_details, and passes the
     * component through to the constructor.
     */
    public static ActivityBillDetailsBinding bind(android.view.View view, android.databinding.DataBindingComponent component) {
        // The root must carry this layout's marker tag. A view from another layout, or one whose
        // tag was cleared, fails here with a RuntimeException that names the tag it found.
        if (!"layout/activity_bill_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBillDetailsBinding(component, view);
    }
    
}
