/*
 * Binds the views of a QR code sharing screen to a ShareQRCodeModel and a ShareQRCodePresenter.
 * setModel, setPresenter and changes in the model's observables set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits and updates only the views
 * whose inputs changed: the two ObservableBoolean fields of the model control whether tvScanTip
 * and rlOtherInvite are shown. Clicks on tvScanTip and tvSave go through two OnClickListener
 * callbacks, each tagged with an id, into _internalCallbackOnClick, which passes them on to the
 * presenter. Every read and write of mDirtyFlags is done under the binding's own monitor.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.model.ShareQRCodeModel;
import com.selravo.wjz.mvp.presenter.ShareQRCodePresenter;
import com.selravo.wjz.ui.tint.TintClearEditText;
import com.selravo.wjz.ui.tint.TintTextView;

public class ActivityQrcordLayoutBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 5 to 8 of the bindings array are found by view id. Slots 0 to 4 are found by tag,
        // which is why the constructor clears the tag on each of those views.
        sViewsWithIds.put(R.id.ll_code, 5);
        sViewsWithIds.put(R.id.iv_qrcode, 6);
        sViewsWithIds.put(R.id.tv_tips, 7);
        sViewsWithIds.put(R.id.et_account, 8);
    }
    // views
    public final TintClearEditText etAccount;
    public final ImageView ivQrcode;
    public final LinearLayout llCode;
    private final LinearLayout mboundView1;
    public final RelativeLayout rlOtherInvite;
    public final ScrollView svContent;
    public final TextView tvScanTip;
    public final TintTextView tvSave;
    public final TextView tvTips;
    // variables
    private ShareQRCodeModel mModel;
    private ShareQRCodePresenter mPresenter;
    // listeners
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback6;
    // dirty bits: 0 model.isCanNotScanVisible, 1 model.isOtherInviteVisible, 2 model, 3 presenter, 4 rebind all
    private long mDirtyFlags = -1L;

    public ActivityQrcordLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the number of observable slots passed to updateRegistration: 0 and 1 for the
        // model's two ObservableBooleans and 2 for the model itself. It must agree with the cases
        // in onFieldChange.
        super(bindingComponent, root, 3);
        // 9 is the size of the bindings array, slots 0 to 8, and it must cover the highest index
        // used below.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.etAccount = (TintClearEditText) bindings[8];
        this.ivQrcode = (ImageView) bindings[6];
        this.llCode = (LinearLayout) bindings[5];
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.rlOtherInvite = (RelativeLayout) bindings[3];
        this.rlOtherInvite.setTag(null);
        this.svContent = (ScrollView) bindings[0];
        this.svContent.setTag(null);
        this.tvScanTip = (TextView) bindings[2];
        this.tvScanTip.setTag(null);
        this.tvSave = (TintTextView) bindings[4];
        this.tvSave.setTag(null);
        this.tvTips = (TextView) bindings[7];
        setRootTag(root);
        // listeners
        mCallback7 = new OnClickListener(this, 2);
        mCallback6 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are replaced rather than OR-ed. 0x10 alone is enough because it is part of
            // every mask tested in executeBindings (0x15, 0x16 and 0x10).
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 9 and 5 are the ids of the model and presenter variables, and the same ids go to
            // notifyPropertyChanged. A value of the wrong type fails the cast with a
            // ClassCastException. An unknown id returns false.
            case 9:
                setModel((ShareQRCodeModel) variable);
                break;
            case 5:
                setPresenter((ShareQRCodePresenter) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setModel(ShareQRCodeModel Model) {
        // Slot 2 makes this binding listen to the model itself, so a notification from the model
        // with field id 0 reaches onChangeModel.
        updateRegistration(2, Model);
        this.mModel = Model;
        synchronized (this) {
            // Bit 0x4 is part of both 0x15 and 0x16, so a new model recomputes both visibilities.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void setPresenter(ShareQRCodePresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            // Bit 0x8 is in no mask in executeBindings. The presenter is only read at click time,
            // so no view is redrawn when it changes.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration. Returning true tells the
        // base class that a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeModelCanNotScanVisible((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeModelOtherInviteVisible((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeModel((ShareQRCodeModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelCanNotScanVisible(ObservableBoolean ModelCanNotScanVisible, int fieldId) {
        switch (fieldId) {
            // ObservableBoolean.set reports its change with field id 0. Any other id is ignored
            // and causes no rebind.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeModelOtherInviteVisible(ObservableBoolean ModelOtherInviteVisible, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeModel(ShareQRCodeModel Model, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Only a whole-object notification (field id 0) marks the model dirty.
                    // Notifications for a specific property return false.
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int modelRlOtherInviteAndroidVisibilityInt = 0;
        ObservableBoolean modelIsCanNotScanVisible = null;
        int modelTvScanTipAndroidVisibilityInt = 0;
        boolean modelIsCanNotScan = false;
        ObservableBoolean modelIsOtherInviteVisible = null;
        boolean modelIsOtherInvite = false;

        synchronized (this) {
            // The flags are copied and cleared under the lock. A change that arrives while the
            // views are being updated then sets fresh bits and gets its own pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShareQRCodePresenter presenter = mPresenter;
        ShareQRCodeModel model = mModel;

        // 0x17 covers bits 0, 1, 2 and 4, so a pass triggered only by the presenter bit 0x8 skips
        // all model reads.
        if ((dirtyFlags & 0x17L) != 0) {


            // 0x15 is bit 0 (isCanNotScanVisible), bit 2 (model) and bit 4 (rebind all). For
            // example, after setModel the flags are 0x4, and 0x4 & 0x15 = 0x4, so this branch
            // runs.
            if ((dirtyFlags & 0x15L) != 0) {
                    if (model != null) {
                        // read model.isCanNotScanVisible
                        modelIsCanNotScanVisible = model.isCanNotScanVisible;
                    }
                // Registering again on each pass moves the slot 0 listener to the field of the
                // current model. With a null model the slot gets null.
                updateRegistration(0, modelIsCanNotScanVisible);


                // A null model or a null field leaves modelIsCanNotScan false, so tvScanTip ends
                // up GONE.
                if (modelIsCanNotScanVisible != null) {
                    // read model.isCanNotScanVisible.get()
                    modelIsCanNotScan = modelIsCanNotScanVisible.get();
                }
                if((dirtyFlags & 0x15L) != 0) {
                    if(modelIsCanNotScan) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                // read model.isCanNotScanVisible.get() ? View.VISIBLE : View.GONE
                modelTvScanTipAndroidVisibilityInt = ((modelIsCanNotScan)) ? (View.VISIBLE) : (View.GONE);
            }
            // 0x16 is bit 1 (isOtherInviteVisible), bit 2 (model) and bit 4 (rebind all).
            if ((dirtyFlags & 0x16L) != 0) {

                    if (model != null) {
                        // read model.isOtherInviteVisible
                        modelIsOtherInviteVisible = model.isOtherInviteVisible;
                    }
                updateRegistration(1, modelIsOtherInviteVisible);


                if (modelIsOtherInviteVisible != null) {
                    // read model.isOtherInviteVisible.get()
                    modelIsOtherInvite = modelIsOtherInviteVisible.get();
                }
                if((dirtyFlags & 0x16L) != 0) {
                    if(modelIsOtherInvite) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                // read model.isOtherInviteVisible.get() ? View.VISIBLE : View.GONE
                modelRlOtherInviteAndroidVisibilityInt = ((modelIsOtherInvite)) ? (View.VISIBLE) : (View.GONE);
            }
        }
        // The views are written with the same masks used for the reads, so each view is touched
        // only when one of its inputs was dirty.
        if ((dirtyFlags & 0x16L) != 0) {

            this.rlOtherInvite.setVisibility(modelRlOtherInviteAndroidVisibilityInt);
        }
        // Listeners are attached only on a full rebind. A new presenter needs no reattachment
        // because the callbacks read mPresenter when the click happens.
        if ((dirtyFlags & 0x10L) != 0) {

            this.tvScanTip.setOnClickListener(mCallback6);
            this.tvSave.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.tvScanTip.setVisibility(modelTvScanTipAndroidVisibilityInt);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 2: {
                // localize variables for thread safety
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                ShareQRCodePresenter presenter = mPresenter;


                presenterJavaLangObjectNull = (presenter) != (null);
                // With no presenter set, the click does nothing.
                if (presenterJavaLangObjectNull) {




                    presenter.submitAccount();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                ShareQRCodePresenter presenter = mPresenter;


                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.showInviteView();
                }
                break;
            }
        }
    }
    public static ActivityQrcordLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Otherwise a RuntimeException naming the tag that
        // was actually found is thrown.
        if (!"layout/activity_qrcord_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityQrcordLayoutBinding(bindingComponent, view);
    }
}
