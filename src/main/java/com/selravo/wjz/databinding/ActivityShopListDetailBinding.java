/*
 * Binds the views of a shopping list detail layout to a ShopListDetailVM in both directions. From
 * view model to views: executeBindings registers six ObservableField members of the view model in
 * slots 0 to 5. A change in one of them sets the matching bit in mDirtyFlags, setVm sets 0x40 and
 * invalidateAll sets 0x80. executeBindings takes and clears those bits, reads again only the dirty
 * fields, and pushes text into the name, price and hint views and visibility into two view groups
 * chosen by vm.bought. From views to view model: two InverseBindingListener objects, attached as
 * text watchers on a full rebind, copy what the user types in etName and etPrice into vm.name and
 * vm.price.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.shoplist.vm.ShopListDetailVM;
import com.selravo.wjz.ui.MyScrollView;
import com.selravo.wjz.ui.tint.TintLimitEditText;
import com.makeramen.roundedimageview.RoundedImageView;

public class ActivityShopListDetailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 10 to 38 are found by view id. Slots 0 to 9 are found by tag, and the constructor
        // clears the tag on each of those views.
        sViewsWithIds.put(R.id.slv_content, 10);
        sViewsWithIds.put(R.id.ll_name, 11);
        sViewsWithIds.put(R.id.iv_name, 12);
        sViewsWithIds.put(R.id.ll_price, 13);
        sViewsWithIds.put(R.id.iv_price, 14);
        sViewsWithIds.put(R.id.iv_alert, 15);
        sViewsWithIds.put(R.id.iv_bought_time, 16);
        sViewsWithIds.put(R.id.ll_must_have, 17);
        sViewsWithIds.put(R.id.iv_must_have, 18);
        sViewsWithIds.put(R.id.v_product_spliter, 19);
        sViewsWithIds.put(R.id.ll_product_show, 20);
        sViewsWithIds.put(R.id.tv_product_show_url, 21);
        sViewsWithIds.put(R.id.iv_img_product, 22);
        sViewsWithIds.put(R.id.ll_product_show_middle, 23);
        sViewsWithIds.put(R.id.tv_product_show_name, 24);
        sViewsWithIds.put(R.id.ll_product_show_mm, 25);
        sViewsWithIds.put(R.id.tv_product_show_shop, 26);
        sViewsWithIds.put(R.id.tv_product_show_price, 27);
        sViewsWithIds.put(R.id.tv_product_show_volume, 28);
        sViewsWithIds.put(R.id.tv_product_show_count, 29);
        sViewsWithIds.put(R.id.tv_product_show_coupon, 30);
        sViewsWithIds.put(R.id.tv_product_show_discount, 31);
        sViewsWithIds.put(R.id.ll_product_show_right, 32);
        sViewsWithIds.put(R.id.ll_product_show_click, 33);
        sViewsWithIds.put(R.id.ll_product_show_more, 34);
        sViewsWithIds.put(R.id.ll_product_show_more_top, 35);
        sViewsWithIds.put(R.id.tv_product_show_more_title, 36);
        sViewsWithIds.put(R.id.tv_product_show_more_click, 37);
        sViewsWithIds.put(R.id.ll_product_show_more_grid, 38);
    }

    // views
    public final View vBackground;
    public final TintLimitEditText etName;
    public final EditText etPrice;
    public final ImageView ivAlert;
    public final ImageView ivBoughtTime;
    public final RoundedImageView ivProduct;
    public final ImageView ivMustHave;
    public final ImageView ivName;
    public final ImageView ivPrice;
    public final LinearLayout llPriceContainer;
    public final LinearLayout llMustHave;
    public final LinearLayout llNameContainer;
    public final LinearLayout llNameRow;
    public final LinearLayout llPriceRow;
    public final LinearLayout llProductShow;
    public final TextView tvProductShowClick;
    public final LinearLayout llProductShowMiddle;
    public final LinearLayout llProductShowMm;
    public final LinearLayout llProductShowMore;
    public final GridView gvProductShowMoreGrid;
    public final LinearLayout llProductShowMoreTop;
    public final LinearLayout llProductShowRight;
    // variables
    private ShopListDetailVM mVm;
    private final View mboundView2;
    private final View mboundView3;
    public final RelativeLayout rlRoot;
    public final View flSoftInput;
    public final MyScrollView svContent;
    public final TextView tvPriceHint;
    public final TextView tvVolumeHint;
    public final TextView tvProductShowName;
    public final TextView tvProductShowVolume;
    public final TextView tvProductShowCoupon;
    public final TextView tvProductShowDiscount;
    public final TextView tvProductShowMoreClick;
    public final TextView tvProductShowMoreTitle;
    public final TextView tvProductShowNameTwo;
    public final TextView tvProductShowPrice;
    public final TextView tvProductShowShop;
    public final TextView tvProductShowUrl;
    public final TextView tvProductShowCount;
    public final View vProductSpliter;
    // Inverse Binding Event Handlers
    private InverseBindingListener etNametvaddTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.name.get()
            //         is vm.name.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(etName);
            // localize variables for thread safety
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.name
            android.databinding.ObservableField<java.lang.String> vmName = null;
            // vm
            com.selravo.wjz.shoplist.vm.ShopListDetailVM vm = mVm;
            


            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmName = vm.name;

                if (vmName != null) {
                    vmName.set((java.lang.String) callbackArg_0);
                }
            }
        }
    };
    /**
     * Same as the name listener, but copies etPrice's text into vm.price.
     */
    private InverseBindingListener etPricetvaddTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.price.get()
            //         is vm.price.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(etPrice);
            // localize variables for thread safety
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.price
            android.databinding.ObservableField<java.lang.String> vmPrice = null;
            // vm
            com.selravo.wjz.shoplist.vm.ShopListDetailVM vm = mVm;
            


            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmPrice = vm.price;

                if (vmPrice != null) {
                    vmPrice.set((java.lang.String) callbackArg_0);
                }
            }
        }
    };
    // dirty bits: 0 mustHaveText, 1 boughtTimeText, 2 price, 3 name, 4 bought, 5 alertTimeText, 6 vm, 7 rebind all
    private long mDirtyFlags = -1L;

    public ActivityShopListDetailBinding(DataBindingComponent bindingComponent, View root) {
        // 6 is the number of observable slots, 0 to 5. It matches the cases in onFieldChange and
        // the updateRegistration calls in executeBindings.
        super(bindingComponent, root, 6);
        // 39 is the size of the bindings array, slots 0 to 38, one more than the highest index in
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds);
        this.vBackground = (View) bindings[0];
        this.vBackground.setTag(null);
        this.etName = (TintLimitEditText) bindings[1];
        this.etName.setTag(null);
        this.etPrice = (EditText) bindings[2];
        this.etPrice.setTag(null);
        this.ivAlert = (ImageView) bindings[15];
        this.ivBoughtTime = (ImageView) bindings[16];
        this.ivProduct = (RoundedImageView) bindings[22];
        this.ivMustHave = (ImageView) bindings[18];
        this.ivName = (ImageView) bindings[12];
        this.ivPrice = (ImageView) bindings[14];
        this.llPriceContainer = (LinearLayout) bindings[4];
        this.llPriceContainer.setTag(null);
        this.llMustHave = (LinearLayout) bindings[7];
        this.llMustHave.setTag(null);
        this.llNameContainer = (LinearLayout) bindings[17];
        this.llNameRow = (LinearLayout) bindings[11];
        this.llPriceRow = (LinearLayout) bindings[13];
        this.llProductShow = (LinearLayout) bindings[20];
        this.tvProductShowClick = (TextView) bindings[33];
        this.llProductShowMiddle = (LinearLayout) bindings[23];
        this.llProductShowMm = (LinearLayout) bindings[25];
        this.llProductShowMore = (LinearLayout) bindings[34];
        this.gvProductShowMoreGrid = (GridView) bindings[38];
        this.llProductShowMoreTop = (LinearLayout) bindings[35];
        this.llProductShowRight = (LinearLayout) bindings[32];
        this.mboundView2 = (View) bindings[3];
        this.mboundView2.setTag(null);
        this.mboundView3 = (View) bindings[6];
        this.mboundView3.setTag(null);
        // vBackground, rlRoot and flSoftInput all take bindings[0], the root view, so all three
        // fields refer to the same object.
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.flSoftInput = (View) bindings[0];
        this.flSoftInput.setTag(null);
        this.svContent = (MyScrollView) bindings[10];
        this.tvPriceHint = (TextView) bindings[5];
        this.tvPriceHint.setTag(null);
        this.tvVolumeHint = (TextView) bindings[8];
        this.tvVolumeHint.setTag(null);
        this.tvProductShowName = (TextView) bindings[9];
        this.tvProductShowName.setTag(null);
        this.tvProductShowVolume = (TextView) bindings[28];
        this.tvProductShowCoupon = (TextView) bindings[30];
        this.tvProductShowDiscount = (TextView) bindings[31];
        this.tvProductShowMoreClick = (TextView) bindings[37];
        this.tvProductShowMoreTitle = (TextView) bindings[36];
        this.tvProductShowNameTwo = (TextView) bindings[24];
        this.tvProductShowPrice = (TextView) bindings[27];
        this.tvProductShowShop = (TextView) bindings[26];
        this.tvProductShowUrl = (TextView) bindings[21];
        this.tvProductShowCount = (TextView) bindings[29];
        this.vProductSpliter = (View) bindings[19];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is part of every mask in executeBindings (0xff, 0xc1 to 0xe0 and 0x80). A full
            // pass therefore reads all six fields, registers all six slots, attaches both text
            // watchers and sets every bound view.
            mDirtyFlags = 0x80L;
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
            // 10 is the id of the vm variable, and the same id is passed to notifyPropertyChanged.
            // Any other id returns false.
            case 10:
                setVm((ShopListDetailVM) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Only the fields are observed, through updateRegistration in executeBindings, never the view
     * model itself. Swapping a field object on the same view model is seen only on the next setVm
     * or invalidateAll.
     */
    public void setVm(ShopListDetailVM Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // Bit 0x40 is part of every per-field mask. For example, 0xc1 = 0x80 | 0x40 | 0x01, so
            // a new view model makes every field be read again.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number decides the bit: slot n sets 1 << n. In executeBindings the slots hold
        // vm.mustHaveText (0), boughtTimeText (1), price (2), name (3), bought (4) and
        // alertTimeText (5).
        switch (localFieldId) {
            case 0:
                return onChangeVmNameField((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeVmDescField((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeVmBrandField((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeVmShopField((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeVmFlagField((ObservableField<java.lang.Boolean>) object, fieldId);
            case 5:
                return onChangeVmExtraField((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmNameField(ObservableField<String> VmNameField, int fieldId) {
        switch (fieldId) {
            // ObservableField.set reports its change with field id 0. Any other id returns false
            // and causes no rebind.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeVmDescField(ObservableField<String> VmDescField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeVmBrandField(ObservableField<String> VmBrandField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeVmShopField(ObservableField<String> VmShopField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeVmFlagField(ObservableField<java.lang.Boolean> VmFlagField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 0x10 is the field part of mask 0xd0, which recomputes both visibility
                    // values.
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeVmExtraField(ObservableField<String> VmExtraField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The reads below start from null or false, so a field that is skipped or missing leaves
        // its view value empty or false.
        long dirtyFlags = 0;
        int vmBoughtLlPriceContainerAndroidVisibilityInt = 0; // bought ? View.GONE : View.VISIBLE
        int vmBoughtLlMustHaveAndroidVisibilityInt = 0; // bought ? View.VISIBLE : View.GONE
        java.lang.String vmAlertTimeTextGet = null;
        boolean vmBoughtDynamicUtilSafeUnboxVmFlagField = false;
        android.databinding.ObservableField<java.lang.String> vmMustHaveText = null;
        java.lang.String vmMustHaveTextGet = null;
        android.databinding.ObservableField<java.lang.String> vmAlertTimeText = null;
        java.lang.String vmBoughtTimeTextGet = null;
        android.databinding.ObservableField<java.lang.String> vmBoughtTimeText = null;
        android.databinding.ObservableField<java.lang.Boolean> vmBought = null;
        java.lang.Boolean vmBoughtGet = null;
        android.databinding.ObservableField<java.lang.String> vmName = null;
        java.lang.String vmNameGet = null;
        android.databinding.ObservableField<java.lang.String> vmPrice = null;
        java.lang.String vmPriceGet = null;

        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selravo.wjz.shoplist.vm.ShopListDetailVM vm = mVm;

        // 0xff covers bits 0 to 7, every bit that a setter or a change handler can set, so this
        // block runs whenever anything is dirty.
        if ((dirtyFlags & 0xffL) != 0) {


            // The field is read only when its own bit, the vm bit or the rebind-all bit is set.
            // For example, if only slot 2 changed, the flags are 0x4, and 0x4 & 0xc1 = 0, so
            // mustHaveText is skipped and tvProductShowName is left as it is.
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (vm != null) {
                        // read vm.mustHaveText
                        vmMustHaveText = vm.mustHaveText;
                    }
                // Registering again on each pass moves the slot 0 listener to the current field
                // object. With no view model the slot gets null and the text stays null.
                updateRegistration(0, vmMustHaveText);


                if (vmMustHaveText != null) {
                    // read vm.mustHaveText.get()
                    vmMustHaveTextGet = vmMustHaveText.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (vm != null) {
                        // read vm.boughtTimeText
                        vmBoughtTimeText = vm.boughtTimeText;
                    }
                updateRegistration(1, vmBoughtTimeText);


                if (vmBoughtTimeText != null) {
                    // read vm.boughtTimeText.get()
                    vmBoughtTimeTextGet = vmBoughtTimeText.get();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (vm != null) {
                        // read vm.price
                        vmPrice = vm.price;
                    }
                updateRegistration(2, vmPrice);


                if (vmPrice != null) {
                    // read vm.price.get()
                    vmPriceGet = vmPrice.get();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (vm != null) {
                        // read vm.name
                        vmName = vm.name;
                    }
                updateRegistration(3, vmName);


                if (vmName != null) {
                    // read vm.name.get()
                    vmNameGet = vmName.get();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (vm != null) {
                        // read vm.bought
                        vmBought = vm.bought;
                    }
                updateRegistration(4, vmBought);


                if (vmBought != null) {
                    // read vm.bought.get()
                    vmBoughtGet = vmBought.get();
                }


                // read DynamicUtil.safeUnbox(vm.bought.get())
                vmBoughtDynamicUtilSafeUnboxVmFlagField = DynamicUtil.safeUnbox(vmBoughtGet);
                if((dirtyFlags & 0xd0L) != 0) {
                    if(vmBoughtDynamicUtilSafeUnboxVmFlagField) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                }


                // read DynamicUtil.safeUnbox(vm.bought.get()) ? View.GONE : View.VISIBLE
                vmBoughtLlPriceContainerAndroidVisibilityInt = ((vmBoughtDynamicUtilSafeUnboxVmFlagField) ? (View.GONE) : (View.VISIBLE));
                // read DynamicUtil.safeUnbox(vm.bought.get()) ? View.VISIBLE : View.GONE
                vmBoughtLlMustHaveAndroidVisibilityInt = ((vmBoughtDynamicUtilSafeUnboxVmFlagField) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (vm != null) {
                        // read vm.alertTimeText
                        vmAlertTimeText = vm.alertTimeText;
                    }
                updateRegistration(5, vmAlertTimeText);


                if (vmAlertTimeText != null) {
                    // read vm.alertTimeText.get()
                    vmAlertTimeTextGet = vmAlertTimeText.get();
                }
            }
        }
        // TextViewBindingAdapter.setText returns without doing anything when the new text has the
        // same contents as the old. So a value that the text watcher just copied into vm.name does
        // not reset the text field while the user is typing.
        if ((dirtyFlags & 0xc8L) != 0) {

            TextViewBindingAdapter.setText(this.etName, vmNameGet);
        }
        // The watchers are attached only on a full rebind. They read mVm when they run, so a later
        // setVm needs no new attachment.
        if ((dirtyFlags & 0x80L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.etName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etNametvaddTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPrice, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etPricetvaddTextAttrChanged);
        }
        // Driven by slot 2 (vm.price), the vm bit or the rebind-all bit, through mask 0xc4.
        if ((dirtyFlags & 0xc4L) != 0) {

            TextViewBindingAdapter.setText(this.etPrice, vmPriceGet);
        }
        // Each of the two computed values is applied to a pair of views, so each pair is always
        // either both shown or both hidden.
        if ((dirtyFlags & 0xd0L) != 0) {

            this.llPriceContainer.setVisibility(vmBoughtLlPriceContainerAndroidVisibilityInt);
            this.llMustHave.setVisibility(vmBoughtLlMustHaveAndroidVisibilityInt);
            this.mboundView2.setVisibility(vmBoughtLlPriceContainerAndroidVisibilityInt);
            this.mboundView3.setVisibility(vmBoughtLlMustHaveAndroidVisibilityInt);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // tvPriceHint shows vm.alertTimeText, driven by slot 5 through mask 0xe0.
            TextViewBindingAdapter.setText(this.tvPriceHint, vmAlertTimeTextGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // tvVolumeHint shows vm.boughtTimeText, driven by slot 1 through mask 0xc2.
            TextViewBindingAdapter.setText(this.tvVolumeHint, vmBoughtTimeTextGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // Here TextView.setText is called directly, without the adapter's check for equal
            // text, so the text is set again whenever the mask matches.
            this.tvProductShowName.setText(vmMustHaveTextGet);
        }
    }
    public static ActivityShopListDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Otherwise a RuntimeException naming the tag that
        // was actually found is thrown.
        if (!"layout/activity_shop_list_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityShopListDetailBinding(bindingComponent, view);
    }
}
