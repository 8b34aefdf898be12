/*
 * Binds the bill detail screen's views to a BillDetailsActivityModel and sends their clicks to a
 * BillOperatePresenter. The constructor collects every view from the inflated layout by slot
 * index, creates twelve numbered click listeners and schedules a full refresh. Setting the model
 * or the presenter, or a value change in any of sixteen observable model fields, sets a bit in the
 * shared word mDirtyFlags and requests a rebind. executeBindings then takes and clears that word,
 * rereads only the values whose bits are set, and writes text, visibility, enabled state and
 * clickability to the views. Clicks come back through _internalCallbackOnClick, which calls the
 * presenter method for the clicked view.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableLong;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.mvp.model.BillDetailsActivityModel;
import com.selravo.wjz.mvp.presenter.BillOperatePresenter;
import com.selravo.wjz.ui.MyScrollView;
import com.selravo.wjz.ui.tint.TintEditText;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.wjz.utils.DateHelper;

/**
 * All mutable state is the two variables and mDirtyFlags. The flag word is only read or written
 * inside synchronized(this), so bits set by setters and observable callbacks cannot be lost
 * against the read-and-clear at the start of executeBindings.
 */
public class ActivityDebitCreditDetailBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Null tells mapBindings that this layout has no included layouts to bind.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES =
        null;
    /**
     * Maps view ids that carry no binding expression to fixed slots 22 to 33 of the bindings
     * array. Slots 0 to 21 hold the views that expressions write to. The slot numbers must match
     * the casts in the constructor, and the size 34 passed to mapBindings must cover the highest
     * slot.
     */
    private static final SparseIntArray VIEW_INDEX_MAP =
            new SparseIntArray();
    static {
        VIEW_INDEX_MAP.put(com.selravo.wjz.R.id.ll_bottom, 22);
        VIEW_INDEX_MAP.put(com.selravo.wjz.R.id.slv_content, 23);
        VIEW_INDEX_MAP.put(com.selravo.wjz.R.id.ll_cash, 24);
        VIEW_INDEX_MAP.put(com.selravo.wjz.R.id.rl_currency_setting, 25);
        VIEW_INDEX_MAP.put(com.selravo.wjz.R.id.rl_catelog_list, 26);
        VIEW_INDEX_MAP.put(com.selravo.wjz.R.id.v_line, 27);
        VIEW_INDEX_MAP.put(com.selravo.wjz.R.id.v_line2, 28);
        VIEW_INDEX_MAP.put(com.selravo.wjz.R.id.iv_poi, 29);
        VIEW_INDEX_MAP.put(com.selravo.wjz.R.id.ll_remark, 30);
        VIEW_INDEX_MAP.put(com.selravo.wjz.R.id.iv_photo_logo, 31);
        VIEW_INDEX_MAP.put(com.selravo.wjz.R.id.tv_photo, 32);
        VIEW_INDEX_MAP.put(com.selravo.wjz.R.id.rv_photo_select, 33);
    }
    // views
    public final View rootView;
    /**
     * Public view fields give the activity direct access. Views from slots 22 to 33 are exposed
     * here but never written by executeBindings.
     */
    public final TextView categoryText;
    public final TextView confirmText;
    public final TextView currencySymbolText;
    public final AutoTextSizeEditTextLayout amountLayout;
    public final LinearLayout bottomLayout;
    public final TextView dateText;
    public final TextView deleteText;
    public final ImageView deletePoiIcon;
    public final RecyclerView catelogList;
    public final TintEditText remarkEdit;
    public final RelativeLayout currencyLayout;
    public final TextView sheetCurrencyText;
    public final TextView poiText;
    public final View line1;
    public final View line2;
    public final RelativeLayout rootLayout;
    public final LinearLayout cashLayout;
    public final TextView remindText;
    public final ImageView leftIcon;
    public final LinearLayout remarkLayout;
    public final AppCompatImageView photoLogo;
    public final LinearLayout typeLayout;
    public final MyScrollView contentScroll;
    public final ImageView poiIcon;
    public final TextView timeText;
    public final TextView payChannelText;
    public final RecyclerView photoList;
    public final TextView photoText;
    /**
     * Member row at slot 10. Its visibility follows isMemberVisible, and while editing a click on
     * it calls onMemberClick.
     */
    private final LinearLayout mboundView10;
    public final RelativeLayout currencySettingLayout;
    public final TextView memberText;
    public final TextView sheetCashText;
    public final RelativeLayout poiLayout;
    /**
     * Image at slot 18 that is shown and hidden together with remindText.
     */
    private final ImageView mboundView18;
    // variables
    private BillDetailsActivityModel model;
    /**
     * Unlike model, the presenter is not registered for change tracking. Only a call to
     * setPresenter, not a change inside the presenter, recomputes the type row.
     */
    private BillOperatePresenter presenter;
    // listeners
    private final View.OnClickListener mCallback11;
    /**
     * Each listener holds the source id given in the constructor and forwards clicks to
     * _internalCallbackOnClick with that id. The number in each field name equals that id.
     */
    private final View.OnClickListener mCallback12;
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    // bit set of bindings waiting to be refreshed
    private long mDirtyFlags = -1L;

    public ActivityDebitCreditDetailBinding(DataBindingComponent bindingComponent, View root) {
        // 17 is the number of observable slots, local field ids 0 to 16, used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 17);
        // Collects the 34 views into an array indexed by slot: the untagged ones through
        // VIEW_INDEX_MAP, the rest at fixed slots 0 to 21.
        final Object[] bindings = mapBindings(bindingComponent, root, 34, INCLUDES, VIEW_INDEX_MAP);
        this.rootView = (View) bindings[0];
        // The views in slots 0 to 21 have their tag cleared once they are found. The untagged
        // views in slots 22 to 33 get no such call.
        this.rootView.setTag(null);
        this.amountLayout = (AutoTextSizeEditTextLayout) bindings[5];
        this.amountLayout.setTag(null);
        this.categoryText = (TextView) bindings[4];
        this.categoryText.setTag(null);
        this.confirmText = (TextView) bindings[1];
        this.confirmText.setTag(null);
        this.currencySymbolText = (TextView) bindings[6];
        this.currencySymbolText.setTag(null);
        // Slots 22 to 33 are only stored in fields, with no tag change.
        this.bottomLayout = (LinearLayout) bindings[22];
        this.cashLayout = (LinearLayout) bindings[24];
        // Slot 21 is the currency row, which while editing opens onCurrencyClick.
        this.currencyLayout = (RelativeLayout) bindings[21];
        this.currencyLayout.setTag(null);
        this.currencySettingLayout = (RelativeLayout) bindings[25];
        this.dateText = (TextView) bindings[12];
        this.dateText.setTag(null);
        this.deleteText = (TextView) bindings[2];
        this.deleteText.setTag(null);
        this.deletePoiIcon = (ImageView) bindings[15];
        this.deletePoiIcon.setTag(null);
        this.catelogList = (RecyclerView) bindings[26];
        this.leftIcon = (ImageView) bindings[3];
        this.leftIcon.setTag(null);
        // Slot 0 is the root, so rootLayout and rootView refer to the same view.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.line1 = (View) bindings[27];
        this.line2 = (View) bindings[28];
        this.mboundView10 = (LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView18 = (ImageView) bindings[18];
        this.mboundView18.setTag(null);
        this.memberText = (TextView) bindings[11];
        this.memberText.setTag(null);
        this.photoList = (RecyclerView) bindings[33];
        this.photoLogo = (AppCompatImageView) bindings[31];
        this.photoText = (TextView) bindings[32];
        this.remarkEdit = (TintEditText) bindings[20];
        this.remarkEdit.setTag(null);
        this.remarkLayout = (LinearLayout) bindings[30];
        this.poiIcon = (ImageView) bindings[29];
        this.poiLayout = (RelativeLayout) bindings[14];
        this.poiLayout.setTag(null);
        this.sheetCashText = (TextView) bindings[7];
        this.sheetCashText.setTag(null);
        this.sheetCurrencyText = (TextView) bindings[8];
        this.sheetCurrencyText.setTag(null);
        this.contentScroll = (MyScrollView) bindings[23];
        this.payChannelText = (TextView) bindings[17];
        this.payChannelText.setTag(null);
        this.poiText = (TextView) bindings[16];
        this.poiText.setTag(null);
        this.remindText = (TextView) bindings[19];
        this.remindText.setTag(null);
        this.timeText = (TextView) bindings[13];
        this.timeText.setTag(null);
        this.typeLayout = (LinearLayout) bindings[9];
        this.typeLayout.setTag(null);
        // Stores this binding on the root view so the view can later be mapped back to its
        // binding.
        setRootTag(root);
        // listeners
        this.mCallback11 = new OnClickListener(this, 11);
        this.mCallback12 = new OnClickListener(this, 12);
        this.mCallback9 = new OnClickListener(this, 9);
        this.mCallback10 = new OnClickListener(this, 10);
        this.mCallback7 = new OnClickListener(this, 7);
        this.mCallback8 = new OnClickListener(this, 8);
        this.mCallback5 = new OnClickListener(this, 5);
        this.mCallback4 = new OnClickListener(this, 4);
        this.mCallback6 = new OnClickListener(this, 6);
        this.mCallback3 = new OnClickListener(this, 3);
        this.mCallback1 = new OnClickListener(this, 1);
        this.mCallback2 = new OnClickListener(this, 2);
        // Replaces the initial -1 dirty word with the full-refresh bit and schedules the first
        // pass. Views are therefore filled even before a model is set; with a null model, every
        // text is null and every visibility flag reads as false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Other pending bits can be dropped here because the full-refresh bit already
                // covers each of them.
                mDirtyFlags = 0x40000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit, including the presenter bit 0x20000 or the full-refresh bit, waits
        // for executeBindings to clear the word.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 5 :
                setPresenter((BillOperatePresenter) variable);
                break;
            case 9 :
                setModel((BillDetailsActivityModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setModel(BillDetailsActivityModel model) {
        // Registers the new model at slot 8, which onFieldChange sends to onModelChanged.
        updateRegistration(8, model);
        this.model = model;
        synchronized(this) {
            // Bit 0x100 is part of every model-field mask in executeBindings. Replacing the model
            // therefore rereads all sixteen fields and registers them on the new object.
            mDirtyFlags |= 0x100L;
        }
        // Reports to listeners of this binding that variable id 9 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public void setPresenter(BillOperatePresenter presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // Bit 0x20000 appears only in the 0x60000 mask, so a new presenter recomputes only the
            // type-row visibility. The click path reads the presenter field at click time and
            // needs no rebind.
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast is unchecked, so it holds only while slot 0 is registered with an
                // ObservableBoolean, as executeBindings does.
                return onIsDelPoiVisibleChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onSheetCurrencySymbolChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onIsDomesticShowChanged((ObservableBoolean) object, fieldId);
            case 3 :
                return onUserMemberChanged((ObservableField<String>) object, fieldId);
            case 4 :
                return onPoiChanged((ObservableField<String>) object, fieldId);
            case 5 :
                return onIsMemberVisibleChanged((ObservableBoolean) object, fieldId);
            case 6 :
                return onCurrencyCashChanged((ObservableField<String>) object, fieldId);
            case 7 :
                return onSheetCurrencyCashChanged((ObservableField<String>) object, fieldId);
            case 8 :
                return onModelChanged((BillDetailsActivityModel) object, fieldId);
            case 9 :
                return onCatelogNameChanged((ObservableField<String>) object, fieldId);
            case 10 :
                return onCashTimestampChanged((ObservableLong) object, fieldId);
            case 11 :
                return onCurrencySymbolChanged((ObservableField<String>) object, fieldId);
            case 12 :
                return onPayChannelNameChanged((ObservableField<String>) object, fieldId);
            case 13 :
                return onIsPoiVisibleChanged((ObservableBoolean) object, fieldId);
            case 14 :
                return onRemarkChanged((ObservableField<String>) object, fieldId);
            case 15 :
                return onIsRemindVisibleChanged((ObservableBoolean) object, fieldId);
            case 16 :
                return onIsEditChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onIsDelPoiVisibleChanged(ObservableBoolean models, int fieldId) {
        // Each handler reacts only to fieldId 0, the id that ObservableField, ObservableBoolean
        // and ObservableLong report when their value is set. It ORs in the bit 1 << slot; here
        // slot 0 gives 0x1. Any other fieldId is ignored and causes no rebind.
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
    private boolean onSheetCurrencySymbolChanged(ObservableField<String> models, int fieldId) {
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
    private boolean onIsDomesticShowChanged(ObservableBoolean models, int fieldId) {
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
    private boolean onUserMemberChanged(ObservableField<String> models, int fieldId) {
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
    private boolean onPoiChanged(ObservableField<String> models, int fieldId) {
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
    private boolean onIsMemberVisibleChanged(ObservableBoolean models, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onCurrencyCashChanged(ObservableField<String> models, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSheetCurrencyCashChanged(ObservableField<String> models, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onModelChanged(BillDetailsActivityModel models, int fieldId) {
        // Uses the same 0x100 bit as setModel, so a whole-model notification with fieldId 0
        // refreshes every model-driven view. A notification for a single property id of the model
        // is ignored here, because each field is watched through its own slot.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onCatelogNameChanged(ObservableField<String> models, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onCashTimestampChanged(ObservableLong models, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onCurrencySymbolChanged(ObservableField<String> models, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onPayChannelNameChanged(ObservableField<String> models, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onIsPoiVisibleChanged(ObservableBoolean models, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onRemarkChanged(ObservableField<String> models, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onIsRemindVisibleChanged(ObservableBoolean models, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8000L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onIsEditChanged(ObservableBoolean models, int fieldId) {
        // Slot 16 gives bit 0x10000. In executeBindings this one bit switches the enabled and
        // clickable state of all editable views together.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10000L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reads and clears the pending bits in one locked step. A change that arrives during the
        // pass sets a fresh bit in mDirtyFlags and leads to another pass instead of being wiped
        // out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Locals start at null, 0 or false. 0 equals View.VISIBLE, but no default reaches a view,
        // because each setter at the end runs under the same mask as the branch that computes its
        // value.
        ObservableBoolean modelIsDelPoiVisible = null;
        String modelPoiGet = null;
        int deletePoiVisibility = 0;
        int memberVisibility = 0;
        String modelSheetCurrencySymbolGet = null;
        // The variables are copied once, so the whole pass uses one model and one presenter even
        // if a setter runs in the middle of it.
        BillDetailsActivityModel model = this.model;
        BillOperatePresenter presenter = this.presenter;
        String modelUserMemberGet = null;
        int domesticVisibility = 0;
        String modelCurrencyCashGet;
        String modelUserPayChannelNameGet;
        String modelCurrencySymbolGet;
        String dateString;
        boolean catelogNameIsNull;
        boolean modelIsEditBoolean;
        String timeString;
        String modelSheetCurrencyCashGet;
        int poiVisibility;
        String modelRemarkGet;
        String modelCatelogNameGet;
        int remindVisibility;

        // Mask 0x5ffff is every model slot bit from 0x1 to 0x10000 plus the full-refresh bit. It
        // leaves out only the presenter bit 0x20000, so a presenter-only change skips all model
        // reads. Each inner mask is full refresh plus model bit 0x100 plus one field bit; for
        // example, 0x40101 = 0x40000 + 0x100 + 0x1 for isDelPoiVisible.
        if ((dirtyFlags & 0x5ffffL) != 0) {
                if ((dirtyFlags & 0x40101L) != 0) {
                        if (model != null) {
                            modelIsDelPoiVisible = model.isDelPoiVisible;
                        }
                        // The field is registered at slot 0 again each time this section runs.
                        // After a model swap, the listener follows the new model's field.
                        updateRegistration(0, modelIsDelPoiVisible);
                        boolean modelIsDelPoiVisibleBoolean;
                        if (modelIsDelPoiVisible != null) {
                            modelIsDelPoiVisibleBoolean = modelIsDelPoiVisible.get();
                        } else {
                            // A missing model or field counts as false, so the delete icon becomes
                            // GONE.
                            modelIsDelPoiVisibleBoolean = false;
                        }
                        if((dirtyFlags & 0x40101L) != 0) {
                            if(modelIsDelPoiVisibleBoolean) {
                                    // These higher bits are set only on the local copy and never
                                    // reach mDirtyFlags.
                                    dirtyFlags |= 0x100000L;
                            }
                            else {
                                    dirtyFlags |= 0x80000L;
                            }
                        }
                        deletePoiVisibility = modelIsDelPoiVisibleBoolean ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x40102L) != 0) {
                        ObservableField<String> modelSheetCurrencySymbol;
                        if (model != null) {
                            modelSheetCurrencySymbol = model.sheetCurrencySymbol;
                        } else {
                            modelSheetCurrencySymbol = null;
                        }
                        updateRegistration(1, modelSheetCurrencySymbol);
                        // A null model or field leaves the text null, and that null is still
                        // written to sheetCurrencyText.
                        if (modelSheetCurrencySymbol != null) {
                            modelSheetCurrencySymbolGet = modelSheetCurrencySymbol.get();
                        }
                }
                if ((dirtyFlags & 0x40104L) != 0) {
                        ObservableBoolean modelIsDomesticShow;
                        if (model != null) {
                            modelIsDomesticShow = model.isDomesticShow;
                        } else {
                            modelIsDomesticShow = null;
                        }
                        updateRegistration(2, modelIsDomesticShow);
                        boolean modelIsDomesticShowBoolean;
                        if (modelIsDomesticShow != null) {
                            modelIsDomesticShowBoolean = modelIsDomesticShow.get();
                        } else {
                            modelIsDomesticShowBoolean = false;
                        }
                        if((dirtyFlags & 0x40104L) != 0) {
                            if(modelIsDomesticShowBoolean) {
                                    dirtyFlags |= 0x100000000L;
                            }
                            else {
                                    dirtyFlags |= 0x80000000L;
                            }
                        }
                        // The same boolean later drives both sheet texts.
                        domesticVisibility = modelIsDomesticShowBoolean ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x40108L) != 0) {
                        ObservableField<String> modelUserMember;
                        if (model != null) {
                            modelUserMember = model.user_member;
                        } else {
                            modelUserMember = null;
                        }
                        updateRegistration(3, modelUserMember);
                        if (modelUserMember != null) {
                            modelUserMemberGet = modelUserMember.get();
                        }
                }
                if ((dirtyFlags & 0x40110L) != 0) {
                        ObservableField<String> modelPoi;
                        if (model != null) {
                            modelPoi = model.poi;
                        } else {
                            modelPoi = null;
                        }
                        updateRegistration(4, modelPoi);
                        if (modelPoi != null) {
                            modelPoiGet = modelPoi.get();
                        }
                }
                if ((dirtyFlags & 0x40120L) != 0) {
                        ObservableBoolean modelIsMemberVisible;
                        if (model != null) {
                            modelIsMemberVisible = model.isMemberVisible;
                        } else {
                            modelIsMemberVisible = null;
                        }
                        updateRegistration(5, modelIsMemberVisible);
                        boolean modelIsMemberVisibleBoolean;
                        if (modelIsMemberVisible != null) {
                            modelIsMemberVisibleBoolean = modelIsMemberVisible.get();
                        } else {
                            modelIsMemberVisibleBoolean = false;
                        }
                        if((dirtyFlags & 0x40120L) != 0) {
                            if(modelIsMemberVisibleBoolean) {
                                    dirtyFlags |= 0x400000L;
                            }
                            else {
                                    dirtyFlags |= 0x200000L;
                            }
                        }
                        memberVisibility = modelIsMemberVisibleBoolean ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x40140L) != 0) {
                        ObservableField<String> modelCurrencyCash;
                        if (model != null) {
                            modelCurrencyCash = model.currencyCash;
                        } else {
                            modelCurrencyCash = null;
                        }
                        updateRegistration(6, modelCurrencyCash);
                        if (modelCurrencyCash != null) {
                            // The amount text is read only when the currencyCash slot, the model
                            // or a full refresh is dirty.
                            modelCurrencyCashGet = modelCurrencyCash.get();
                        } else {
                            modelCurrencyCashGet = null;
                        }
                } else {
                        modelCurrencyCashGet = null;
                }
                if ((dirtyFlags & 0x40180L) != 0) {
                        ObservableField<String> modelSheetCurrencyCash;
                        if (model != null) {
                            modelSheetCurrencyCash = model.sheetCurrencyCash;
                        } else {
                            modelSheetCurrencyCash = null;
                        }
                        updateRegistration(7, modelSheetCurrencyCash);
                        if (modelSheetCurrencyCash != null) {
                            modelSheetCurrencyCashGet = modelSheetCurrencyCash.get();
                        } else {
                            modelSheetCurrencyCashGet = null;
                        }
                } else {
                        modelSheetCurrencyCashGet = null;
                }
                if ((dirtyFlags & 0x40300L) != 0) {
                        ObservableField<String> modelCatelogName;
                        if (model != null) {
                            modelCatelogName = model.catelogName;
                        } else {
                            modelCatelogName = null;
                        }
                        updateRegistration(9, modelCatelogName);
                        if (modelCatelogName != null) {
                            modelCatelogNameGet = modelCatelogName.get();
                        } else {
                            modelCatelogNameGet = null;
                        }
                        // Only null triggers the placeholder later; an empty name is not null and
                        // is shown as empty text.
                        catelogNameIsNull = modelCatelogNameGet == null;
                    if((dirtyFlags & 0x40300L) != 0) {
                        if(catelogNameIsNull) {
                                dirtyFlags |= 0x1000000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000000L;
                        }
                    }
                } else {
                        modelCatelogNameGet = null;
                        catelogNameIsNull = false;
                }
                if ((dirtyFlags & 0x40500L) != 0) {
                        ObservableLong modelCashTimestamp;
                        if (model != null) {
                            modelCashTimestamp = model.cash_timestamp;
                        } else {
                            modelCashTimestamp = null;
                        }
                        updateRegistration(10, modelCashTimestamp);
                        long modelCashTimestampGet;
                        if (modelCashTimestamp != null) {
                            modelCashTimestampGet = modelCashTimestamp.get();
                        } else {
                            // A missing timestamp is formatted as 0L rather than clearing the date
                            // and time texts.
                            modelCashTimestampGet = 0L;
                        }
                        // Both texts come from one timestamp, so the date and the time always
                        // change together. The second pattern gives a 24-hour hour and minute,
                        // such as 09:05.
                        dateString = DateHelper.formatTime(modelCashTimestampGet, "yyyy\u5e74M\u6708d\u65e5");
                        timeString = DateHelper.formatTime(modelCashTimestampGet, "HH:mm");
                } else {
                        timeString = null;
                        dateString = null;
                }
                if ((dirtyFlags & 0x40900L) != 0) {
                        ObservableField<String> modelCurrencySymbol;
                        if (model != null) {
                            modelCurrencySymbol = model.currencySymbol;
                        } else {
                            modelCurrencySymbol = null;
                        }
                        updateRegistration(11, modelCurrencySymbol);
                        if (modelCurrencySymbol != null) {
                            modelCurrencySymbolGet = modelCurrencySymbol.get();
                        } else {
                            modelCurrencySymbolGet = null;
                        }
                } else {
                        modelCurrencySymbolGet = null;
                }
                // Bit 0x1000 is slot 12, user_pay_channel_name, which fills payChannelText.
                if ((dirtyFlags & 0x41100L) != 0) {
                        ObservableField<String> modelUserPayChannelName;
                        if (model != null) {
                            modelUserPayChannelName = model.user_pay_channel_name;
                        } else {
                            modelUserPayChannelName = null;
                        }
                        updateRegistration(12, modelUserPayChannelName);
                        if (modelUserPayChannelName != null) {
                            modelUserPayChannelNameGet = modelUserPayChannelName.get();
                        } else {
                            modelUserPayChannelNameGet = null;
                        }
                } else {
                        modelUserPayChannelNameGet = null;
                }
                if ((dirtyFlags & 0x42100L) != 0) {
                        ObservableBoolean modelIsPoiVisible;
                        if (model != null) {
                            modelIsPoiVisible = model.isPoiVisible;
                        } else {
                            modelIsPoiVisible = null;
                        }
                        updateRegistration(13, modelIsPoiVisible);
                        boolean modelIsPoiVisibleBoolean;
                        if (modelIsPoiVisible != null) {
                            modelIsPoiVisibleBoolean = modelIsPoiVisible.get();
                        } else {
                            modelIsPoiVisibleBoolean = false;
                        }
                        if((dirtyFlags & 0x42100L) != 0) {
                            if(modelIsPoiVisibleBoolean) {
                                    dirtyFlags |= 0x40000000L;
                            }
                            else {
                                    dirtyFlags |= 0x20000000L;
                            }
                        }
                        // isPoiVisible controls the whole poi row, while isDelPoiVisible controls
                        // only its delete icon.
                        poiVisibility = modelIsPoiVisibleBoolean ? View.VISIBLE : View.GONE;
                } else {
                        poiVisibility = 0;
                }
                if ((dirtyFlags & 0x44100L) != 0) {
                        ObservableField<String> modelRemark;
                        if (model != null) {
                            modelRemark = model.remark;
                        } else {
                            modelRemark = null;
                        }
                        updateRegistration(14, modelRemark);
                        if (modelRemark != null) {
                            modelRemarkGet = modelRemark.get();
                        } else {
                            modelRemarkGet = null;
                        }
                } else {
                        modelRemarkGet = null;
                }
                if ((dirtyFlags & 0x48100L) != 0) {
                        ObservableBoolean modelIsRemindVisible;
                        if (model != null) {
                            modelIsRemindVisible = model.isRemindVisible;
                        } else {
                            modelIsRemindVisible = null;
                        }
                        updateRegistration(15, modelIsRemindVisible);
                        boolean modelIsRemindVisibleBoolean;
                        if (modelIsRemindVisible != null) {
                            modelIsRemindVisibleBoolean = modelIsRemindVisible.get();
                        } else {
                            modelIsRemindVisibleBoolean = false;
                        }
                        if((dirtyFlags & 0x48100L) != 0) {
                            if(modelIsRemindVisibleBoolean) {
                                    dirtyFlags |= 0x1000000L;
                            }
                            else {
                                    dirtyFlags |= 0x800000L;
                            }
                        }
                        // The same value is applied to remindText and to the image in slot 18.
                        remindVisibility = modelIsRemindVisibleBoolean ? View.VISIBLE : View.GONE;
                } else {
                        remindVisibility = 0;
                }
                if ((dirtyFlags & 0x50100L) != 0) {
                        ObservableBoolean modelIsEdit;
                        if (model != null) {
                            modelIsEdit = model.isEdit;
                        } else {
                            modelIsEdit = null;
                        }
                        updateRegistration(16, modelIsEdit);
                        if (modelIsEdit != null) {
                            // Read-only is the default when the model or field is missing, so a
                            // null model leaves every editable view disabled.
                            modelIsEditBoolean = modelIsEdit.get();
                        } else {
                            modelIsEditBoolean = false;
                        }
                        if((dirtyFlags & 0x50100L) != 0) {
                            if(modelIsEditBoolean) {
                                    dirtyFlags |= 0x10000000L;
                            }
                            else {
                                    dirtyFlags |= 0x8000000L;
                            }
                        }
                } else {
                        modelIsEditBoolean = false;
                }
        } else {
                // Nothing model-related is pending here, as with a presenter-only change. These
                // assignments satisfy Java's definite-assignment rule and are never written to
                // views.
                modelSheetCurrencyCashGet = null;
                domesticVisibility = 0;
                modelRemarkGet = null;
                poiVisibility = 0;
                modelIsEditBoolean = false;
                modelCurrencyCashGet = null;
                remindVisibility = 0;
                modelUserMemberGet = null;
                modelUserPayChannelNameGet = null;
                modelCurrencySymbolGet = null;
                modelSheetCurrencySymbolGet = null;
                memberVisibility = 0;
                modelCatelogNameGet = null;
                deletePoiVisibility = 0;
                dateString = null;
                modelPoiGet = null;
                catelogNameIsNull = false;
                timeString = null;
        }

        // the type row is shown for processor types 3 and -4
        int processorInt;
        boolean processorIsThree;
        // Only a presenter change or a full refresh rereads getBaoxiaoType2. A null presenter
        // counts as 0, which hides the type row.
        if ((dirtyFlags & 0x60000L) != 0) {
                if (presenter != null) {
                    processorInt = presenter.getBaoxiaoType2();
                } else {
                    processorInt = 0;
                }
                processorIsThree = processorInt == 3;
            if((dirtyFlags & 0x60000L) != 0) {
                if(processorIsThree) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
        } else {
                processorInt = 0;
                processorIsThree = false;
        }
        // Bit 0x2000000 is set above, in this pass only, when the type is not 3, so this is true
        // exactly for type -4. For example, type 3 gives false here but is forced true below, type
        // -4 gives true, and type 0 or a null presenter gives false and so GONE.
        boolean typeVisible = (dirtyFlags & 0x2000000L) != 0 && processorInt == -4;
        // Falls back to the R.string.category resource when the name is null. When 0x40300 is
        // clear, the value stays null and is not written.
        String categoryTextValue = (dirtyFlags & 0x40300L) != 0
                ? (catelogNameIsNull ? categoryText.getResources().getString(com.selravo.wjz.R.string.category) : modelCatelogNameGet) : null;
        int typeVisibility;
        if ((dirtyFlags & 0x60000L) != 0) {
                if (processorIsThree) {
                    typeVisible = true;
                }
            if((dirtyFlags & 0x60000L) != 0) {
                if(typeVisible) {
                        dirtyFlags |= 0x400000000L;
                }
                else {
                        dirtyFlags |= 0x200000000L;
                }
            }
                typeVisibility = typeVisible ? View.VISIBLE : View.GONE;
        } else {
                typeVisibility = 0;
        }
        // ViewBindingAdapter.setOnClick sets the listener and makes the view clickable only when
        // editing, so in read-only mode taps on these views are not handled. This block reruns on
        // a full refresh, a model swap or an isEdit change.
        if ((dirtyFlags & 0x50100L) != 0) {
            this.amountLayout.setEnabled(modelIsEditBoolean);
            this.remarkEdit.setEnabled(modelIsEditBoolean);
            // Set from the same flag as setEnabled, so the remark field can neither be edited nor
            // take touch focus while read-only.
            this.remarkEdit.setFocusableInTouchMode(modelIsEditBoolean);
            ViewBindingAdapter.setOnClick(this.leftIcon, mCallback3, modelIsEditBoolean);
            ViewBindingAdapter.setOnClick(this.deletePoiIcon, mCallback9, modelIsEditBoolean);
            ViewBindingAdapter.setOnClick(this.poiLayout, mCallback8, modelIsEditBoolean);
            ViewBindingAdapter.setOnClick(this.mboundView10, mCallback5, modelIsEditBoolean);
            ViewBindingAdapter.setOnClick(this.currencyLayout, mCallback12, modelIsEditBoolean);
            ViewBindingAdapter.setOnClick(this.categoryText, mCallback4, modelIsEditBoolean);
            // The currency symbol gets clickability but no listener of its own.
            this.currencySymbolText.setClickable(modelIsEditBoolean);
            ViewBindingAdapter.setOnClick(this.dateText, mCallback6, modelIsEditBoolean);
            ViewBindingAdapter.setOnClick(this.payChannelText, mCallback10, modelIsEditBoolean);
            ViewBindingAdapter.setOnClick(this.deleteText, mCallback2, modelIsEditBoolean);
            ViewBindingAdapter.setOnClick(this.remindText, mCallback11, modelIsEditBoolean);
            ViewBindingAdapter.setOnClick(this.timeText, mCallback7, modelIsEditBoolean);
        }
        if ((dirtyFlags & 0x40140L) != 0) {
            // Runs under the currencyCash mask, so a change in the amount does not touch any other
            // view.
            this.amountLayout.setText(modelCurrencyCashGet);
        }
        if ((dirtyFlags & 0x44100L) != 0) {
            TextViewBindingAdapter.setText(this.remarkEdit, modelRemarkGet);
        }
        if ((dirtyFlags & 0x40101L) != 0) {
            this.deletePoiIcon.setVisibility(deletePoiVisibility);
        }
        if ((dirtyFlags & 0x60000L) != 0) {
            // typeVisibility is GONE unless the presenter type is 3 or -4, and it is applied only
            // when the presenter or a full refresh is pending.
            this.typeLayout.setVisibility(typeVisibility);
        }
        if ((dirtyFlags & 0x42100L) != 0) {
            this.poiLayout.setVisibility(poiVisibility);
        }
        if ((dirtyFlags & 0x40120L) != 0) {
            this.mboundView10.setVisibility(memberVisibility);
        }
        if ((dirtyFlags & 0x48100L) != 0) {
            this.mboundView18.setVisibility(remindVisibility);
            this.remindText.setVisibility(remindVisibility);
        }
        if ((dirtyFlags & 0x40300L) != 0) {
            TextViewBindingAdapter.setText(this.categoryText, categoryTextValue);
        }
        if ((dirtyFlags & 0x40900L) != 0) {
            TextViewBindingAdapter.setText(this.currencySymbolText, modelCurrencySymbolGet);
        }
        if ((dirtyFlags & 0x40500L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, dateString);
            TextViewBindingAdapter.setText(this.timeText, timeString);
        }
        if ((dirtyFlags & 0x40180L) != 0) {
            TextViewBindingAdapter.setText(this.sheetCashText, modelSheetCurrencyCashGet);
        }
        if ((dirtyFlags & 0x40104L) != 0) {
            // The sheet amount and the sheet symbol share isDomesticShow: both appear when it is
            // true and both are GONE otherwise.
            this.sheetCashText.setVisibility(domesticVisibility);
            this.sheetCurrencyText.setVisibility(domesticVisibility);
        }
        if ((dirtyFlags & 0x40102L) != 0) {
            TextViewBindingAdapter.setText(this.sheetCurrencyText, modelSheetCurrencySymbolGet);
        }
        if ((dirtyFlags & 0x40108L) != 0) {
            TextViewBindingAdapter.setText(this.memberText, modelUserMemberGet);
        }
        if ((dirtyFlags & 0x41100L) != 0) {
            TextViewBindingAdapter.setText(this.payChannelText, modelUserPayChannelNameGet);
        }
        if ((dirtyFlags & 0x40110L) != 0) {
            TextViewBindingAdapter.setText(this.poiText, modelPoiGet);
        }
        if ((dirtyFlags & 0x40000L) != 0) {
            // Confirm is wired only on a full refresh and is never gated by isEdit, so save can be
            // reached in both modes.
            this.confirmText.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        BillOperatePresenter presenter = this.presenter;
        if (presenter != null) {

            switch(sourceId) {
                case 11: {
                    presenter.onRemindClick();
                    break;
                }
                case 12: {
                    // Only the currency click passes on the clicked view, together with a fixed 0
                    // as its second argument.
                    presenter.onCurrencyClick(callbackArg_0, 0);
                    break;
                }
                case 9: {
                    presenter.onDelPoiClick();
                    break;
                }
                case 10: {
                    presenter.onPayChannelClick();
                    break;
                }
                case 7: {
                    presenter.onTimeClick();
                    break;
                }
                case 8: {
                    presenter.onPoiClick();
                    break;
                }
                case 5: {
                    presenter.onMemberClick();
                    break;
                }
                case 4: {
                    presenter.onCatelogClick();
                    break;
                }
                case 6: {
                    presenter.onDateClick();
                    break;
                }
                // The left icon and the category text both open onCatelogClick.
                case 3: {
                    presenter.onCatelogClick();
                    break;
                }
                case 1: {
                    // Reached from confirmText, whose listener is not gated by edit mode.
                    presenter.onSaveClick();
                    break;
                }
                case 2: {
                    presenter.onDeleteClick();
                    break;
                }
            }
        }
    }

    /**
     * Accepts only a root whose tag is exactly this layout's tag string. Any other tag, including
     * null, throws before a binding is built, so the slot casts in the constructor only run on
     * this layout.
     */
    public static ActivityDebitCreditDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_debit_credit_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDebitCreditDetailBinding(bindingComponent, view);
    }
}
