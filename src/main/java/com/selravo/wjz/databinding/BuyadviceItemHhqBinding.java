/*
 * Binds a list item showing a title, an optional sub title and arrow, and two goods entries
 * (picture, type name, title, tag) to the observable fields of an HhqVM, and sends taps on the two
 * entries back to that view model. Every view model field has its own bit in mDirtyFlags, plus one
 * bit for a new view model (0x4000) and one for a full refresh (0x8000). Changes reach the bits
 * through setViewModel, invalidateAll or onFieldChange, each of which asks for a rebind.
 * executeBindings then takes and clears the bits under the lock, re-reads and re-registers only
 * the fields whose masks match, and pushes the values into the views. Clicks pass through the two
 * OnClickListener callbacks into _internalCallbackOnClick, which looks up the current view model
 * when the tap happens.
 */
package com.selravo.wjz.databinding;

import android.databinding.DynamicUtil;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;
import android.widget.TextView;

import com.selravo.buyadvice.data.viewmodel.HhqVM;
import com.selravo.wjz.R;

/**
 * Implements OnClickListener.Listener so that both click callbacks can share one dispatch method,
 * _internalCallbackOnClick, keyed by the id each callback was created with.
 */
public class BuyadviceItemHhqBinding extends android.databinding.ViewDataBinding  implements OnClickListener.Listener {

    /**
     * Stays null because this layout includes no other layouts; it is passed to mapBindings as is.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that have no binding expression to their slots (15 to 19) in the
     * bindings array, so mapBindings can find them by id instead of by tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_title_divider, 15);
        sViewsWithIds.put(R.id.ll_hhq_goods_1, 16);
        sViewsWithIds.put(R.id.rl_hhq_pic_1, 17);
        sViewsWithIds.put(R.id.ll_hhq_goods_2, 18);
        sViewsWithIds.put(R.id.rl_hhq_pic_2, 19);
    }
    // variables
    private HhqVM mViewModel;
    /**
     * One bit per dirty source, as listed in the flag mapping at the end of the class. It starts
     * with every bit set, and the constructor's invalidateAll then reduces it to 0x8000, which
     * still triggers a full first bind. Every read and write happens under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    // views
    public final android.widget.ImageView arrowImage;
    public final android.widget.ImageView dividerImage;
    public final android.widget.LinearLayout goods1Layout;
    public final android.widget.LinearLayout goods2Layout;
    public final android.view.View subTitleDivider;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.RelativeLayout data2Container;
    /**
     * Receives pictUrl2 through ViewBindingAdapters.loadThumbnaill and is never set directly.
     */
    private final lib.lhh.fiv.library.FrescoImageView pict2Image;
    private final android.widget.RelativeLayout data1Container;
    private final lib.lhh.fiv.library.FrescoImageView pict1Image;
    public final android.widget.RelativeLayout pic1Layout;
    public final android.widget.RelativeLayout pic2Layout;
    public final android.widget.TextView tagInfo1View;
    public final android.widget.TextView tagInfo2View;
    public final android.widget.TextView title1View;
    public final android.widget.TextView title2View;
    public final android.widget.TextView typeName1View;
    public final android.widget.TextView typeName2View;
    public final TextView subTitleView;
    public final TextView tileView;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;

    /**
     * The 14 passed to the super constructor sizes the tracking for observed fields, matching
     * local ids 0 to 13 used by updateRegistration and onFieldChange.
     */
    public BuyadviceItemHhqBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 14);
        // Fills 20 slots, indices 0 to 19. Views carrying binding expressions are found by their
        // tags, and the views listed in sViewsWithIds are found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.arrowImage = (android.widget.ImageView) bindings[4];
        // Clears the tag mapBindings used to locate this view, so the view's tag is free once
        // binding is set up. The same pattern follows for each tagged view.
        this.arrowImage.setTag(null);
        // Views taken from slots 15 to 19 were found by id and had no binding tag, so their tags
        // are left alone.
        this.dividerImage = (android.widget.ImageView) bindings[15];
        this.goods1Layout = (android.widget.LinearLayout) bindings[16];
        this.goods2Layout = (android.widget.LinearLayout) bindings[18];
        this.subTitleDivider = (android.view.View) bindings[2];
        this.subTitleDivider.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.data2Container = (android.widget.RelativeLayout) bindings[10];
        this.data2Container.setTag(null);
        this.pict2Image = (lib.lhh.fiv.library.FrescoImageView) bindings[14];
        this.pict2Image.setTag(null);
        this.data1Container = (android.widget.RelativeLayout) bindings[5];
        this.data1Container.setTag(null);
        this.pict1Image = (lib.lhh.fiv.library.FrescoImageView) bindings[9];
        this.pict1Image.setTag(null);
        this.pic1Layout = (android.widget.RelativeLayout) bindings[17];
        this.pic2Layout = (android.widget.RelativeLayout) bindings[19];
        this.tagInfo1View = (android.widget.TextView) bindings[8];
        this.tagInfo1View.setTag(null);
        this.tagInfo2View = (android.widget.TextView) bindings[13];
        this.tagInfo2View.setTag(null);
        this.title1View = (android.widget.TextView) bindings[7];
        this.title1View.setTag(null);
        this.title2View = (android.widget.TextView) bindings[12];
        this.title2View.setTag(null);
        this.typeName1View = (android.widget.TextView) bindings[6];
        this.typeName1View.setTag(null);
        this.typeName2View = (android.widget.TextView) bindings[11];
        this.typeName2View.setTag(null);
        this.subTitleView = (TextView) bindings[3];
        this.subTitleView.setTag(null);
        this.tileView = (TextView) bindings[1];
        this.tileView.setTag(null);
        // Marks the root view as belonging to this binding, which lets a later lookup of the root
        // find this instance again.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // Must come after the listeners are created, because the first executeBindings attaches
        // mCallback1 and mCallback2 to the two data containers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: any pending field bits are dropped, because the full
                // refresh covers them.
                mDirtyFlags = 0x8000L;
        }
        // Asks the base class to schedule executeBindings; the dirty bits are already set under
        // the lock before this call.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (10 == variableId) {
            // A wrong object type for id 10 fails here with a ClassCastException, before any state
            // changes.
            setViewModel((HhqVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null view model is accepted. On the next bind, each field reads as null, each
     * updateRegistration gets null, texts are set to null and visibilities to false.
     */
    public void setViewModel(HhqVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 14 is part of every field mask, so the next executeBindings re-reads all
            // fourteen fields from the new view model and moves every registration to its
            // observables. The click listeners are not touched, because 0x8000 is not set.
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePictUrl2((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeTitle1((android.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeArrowVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeTypeName1((android.databinding.ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeTagInfo1Visible((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 5 :
                return onChangeTitle2((android.databinding.ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeTagInfo1((android.databinding.ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeTile((android.databinding.ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeSubTitleVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeTagInfo2((android.databinding.ObservableField<String>) object, fieldId);
            case 10 :
                return onChangeSubTitle((android.databinding.ObservableField<String>) object, fieldId);
            case 11 :
                return onChangePictUrl1((android.databinding.ObservableField<String>) object, fieldId);
            case 12 :
                return onChangeTagInfo2Visible((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 13 :
                return onChangeTypeName2((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets the bit and returns true. Any other fieldId returns false, so the change
     * is not counted. Every helper below follows this shape with its own bit.
     */
    private boolean onChangePictUrl2(android.databinding.ObservableField<String> PictUrl2, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    // Bit 0x1 drives the pictUrl2 block and the pict2Image thumbnail load.
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x2 re-reads title1 and resets title1View text.
     */
    private boolean onChangeTitle1(android.databinding.ObservableField<String> Title1, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x4 recomputes arrow visibility for arrowImage.
     */
    private boolean onChangeArrowVisible(android.databinding.ObservableBoolean ArrowVisible, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x8 resets typeName1View text.
     */
    private boolean onChangeTypeName1(android.databinding.ObservableField<String> TypeName1, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x10 recomputes tagInfo1View visibility only, not its text.
     */
    private boolean onChangeTagInfo1Visible(android.databinding.ObservableField<Boolean> TagInfo1Visible, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x20 resets title2View text.
     */
    private boolean onChangeTitle2(android.databinding.ObservableField<String> Title2, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x40 resets tagInfo1View text only, not its visibility.
     */
    private boolean onChangeTagInfo1(android.databinding.ObservableField<String> TagInfo1, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x80 resets tileView text.
     */
    private boolean onChangeTile(android.databinding.ObservableField<String> Tile, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x100 recomputes visibility for both subTitleDivider and subTitleView.
     */
    private boolean onChangeSubTitleVisible(android.databinding.ObservableBoolean SubTitleVisible, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x200 resets tagInfo2View text.
     */
    private boolean onChangeTagInfo2(android.databinding.ObservableField<String> TagInfo2, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x400 resets subTitleView text only; its visibility comes from bit 0x100.
     */
    private boolean onChangeSubTitle(android.databinding.ObservableField<String> SubTitle, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x800 reloads the pict1Image thumbnail.
     */
    private boolean onChangePictUrl1(android.databinding.ObservableField<String> PictUrl1, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 recomputes tagInfo2View visibility.
     */
    private boolean onChangeTagInfo2Visible(android.databinding.ObservableField<Boolean> TagInfo2Visible, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 resets typeName2View text.
     */
    private boolean onChangeTypeName2(android.databinding.ObservableField<String> TypeName2, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the bits in one locked step. A change arriving while the views
        // update sets fresh bits and asks for another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String PictUrl2mViewModelPictUrl2GetValue = null;
        // Reads mViewModel once into a local, so a setViewModel call made during this pass cannot
        // mix fields from two view models.
        com.selravo.buyadvice.data.viewmodel.HhqVM viewModel = mViewModel;
        java.lang.String Title1 = null;
        android.databinding.ObservableField<java.lang.Boolean> TagInfo2VisibleField = null;
        boolean TagInfo2VisibleDataBindAndroidDatabindingAdaptersBooleanTrue = false;
        java.lang.String TagInfo1mViewModelTagInfo1GetValue = null;
        boolean TagInfo1VisibleDataBindAndroidDatabindingAdaptersBooleanTrue = false;
        boolean SubTitleVisibleDataBindAndroidDatabindingAdaptersBooleanTrue = false;
        boolean ArrowVisibleDataBindAndroidDatabindingAdaptersBooleanTrue = false;
        java.lang.Boolean TagInfo1VisibleDataBindAndroidDatabindingAdaptersBooleanTrue1 = null;
        android.databinding.ObservableField<java.lang.String> mViewModelTagInfo1 = null;
        android.databinding.ObservableBoolean SubTitleVisible = null;
        android.databinding.ObservableField<java.lang.String> mViewModelTitle1 = null;
        java.lang.Boolean TagInfo2VisibleDataBindAndroidDatabindingAdaptersBooleanTrue1 = null;
        android.databinding.ObservableField<java.lang.String> mViewModelTypeName1 = null;
        android.databinding.ObservableField<java.lang.Boolean> TagInfo1VisibleField = null;
        java.lang.String TagInfo2mViewModelTagInfo2GetValue = null;
        java.lang.String TypeName1mViewModelTypeName1GetValue = null;
        java.lang.String PictUrl1mViewModelPictUrl1GetValue = null;
        java.lang.String Title2mViewModelTitle2GetValue = null;
        java.lang.String TypeName2mViewModelTypeName2GetValue = null;
        android.databinding.ObservableField<java.lang.String> mViewModelTitle2 = null;
        android.databinding.ObservableField<java.lang.String> mViewModelPictUrl2 = null;
        android.databinding.ObservableBoolean mViewModelArrowVisible = null;
        java.lang.String SubTitlemViewModelSubTitleGetValue = null;
        android.databinding.ObservableField<java.lang.String> mViewModelSubTitle = null;
        android.databinding.ObservableField<java.lang.String> mViewModelTypeName2 = null;
        java.lang.String Tilemtile = null;
        android.databinding.ObservableField<java.lang.String> mViewModelPictUrl1 = null;
        android.databinding.ObservableField<java.lang.String> mViewModelTagInfo2 = null;
        android.databinding.ObservableField<java.lang.String> mViewModelTile = null;

        // 0xffff covers all sixteen bits, so any pending bit enters the read phase. With
        // dirtyFlags at 0, no reads happen and every apply check below also fails.
        if ((dirtyFlags & 0xffffL) != 0) {


            // Each mask is the field's own bit OR 0xc000 (new view model plus full refresh). For
            // example, 0x4000 AND 0xc001 is nonzero, so a new view model re-reads pictUrl2 even
            // though bit 0 is clear.
            if ((dirtyFlags & 0xc001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pictUrl2
                        mViewModelPictUrl2 = viewModel.pictUrl2;
                    }
                    // Registration id 0 ties this observable to onChangePictUrl2. Passing null
                    // when the view model is absent removes any earlier registration for this id.
                    updateRegistration(0, mViewModelPictUrl2);


                    // A null observable leaves the URL null, and that null is still passed to
                    // loadThumbnaill below.
                    if (mViewModelPictUrl2 != null) {
                        // read viewModel.pictUrl2.get()
                        PictUrl2mViewModelPictUrl2GetValue = mViewModelPictUrl2.get();
                    }
            }
            if ((dirtyFlags & 0xc002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title1
                        mViewModelTitle1 = viewModel.title1;
                    }
                    updateRegistration(1, mViewModelTitle1);


                    if (mViewModelTitle1 != null) {
                        // read viewModel.title1.get()
                        Title1 = mViewModelTitle1.get();
                    }
            }
            if ((dirtyFlags & 0xc004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.arrow_visible
                        mViewModelArrowVisible = viewModel.arrow_visible;
                    }
                    updateRegistration(2, mViewModelArrowVisible);


                    if (mViewModelArrowVisible != null) {
                        // read viewModel.arrow_visible.get()
                        ArrowVisibleDataBindAndroidDatabindingAdaptersBooleanTrue = mViewModelArrowVisible.get();
                    }
                    // The value is already a primitive from ObservableBoolean.get(), so it stays
                    // false when the view model or field is absent.
                    ArrowVisibleDataBindAndroidDatabindingAdaptersBooleanTrue = DynamicUtil.safeUnbox(ArrowVisibleDataBindAndroidDatabindingAdaptersBooleanTrue);
            }
            if ((dirtyFlags & 0xc008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.typeName1
                        mViewModelTypeName1 = viewModel.typeName1;
                    }
                    updateRegistration(3, mViewModelTypeName1);


                    if (mViewModelTypeName1 != null) {
                        // read viewModel.typeName1.get()
                        TypeName1mViewModelTypeName1GetValue = mViewModelTypeName1.get();
                    }
            }
            if ((dirtyFlags & 0xc010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tagInfo1Visible
                        TagInfo1VisibleField = viewModel.tagInfo1Visible;
                    }
                    updateRegistration(4, TagInfo1VisibleField);


                    if (TagInfo1VisibleField != null) {
                        // read viewModel.tagInfo1Visible.get()
                        TagInfo1VisibleDataBindAndroidDatabindingAdaptersBooleanTrue1 = TagInfo1VisibleField.get();
                    }


                    // unbox viewModel.tagInfo1Visible.get(), null counts as false
                    TagInfo1VisibleDataBindAndroidDatabindingAdaptersBooleanTrue = DynamicUtil.safeUnbox(TagInfo1VisibleDataBindAndroidDatabindingAdaptersBooleanTrue1);
            }
            if ((dirtyFlags & 0xc020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title2
                        mViewModelTitle2 = viewModel.title2;
                    }
                    updateRegistration(5, mViewModelTitle2);


                    if (mViewModelTitle2 != null) {
                        // read viewModel.title2.get()
                        Title2mViewModelTitle2GetValue = mViewModelTitle2.get();
                    }
            }
            if ((dirtyFlags & 0xc040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tagInfo1
                        mViewModelTagInfo1 = viewModel.tagInfo1;
                    }
                    updateRegistration(6, mViewModelTagInfo1);


                    if (mViewModelTagInfo1 != null) {
                        // read viewModel.tagInfo1.get()
                        TagInfo1mViewModelTagInfo1GetValue = mViewModelTagInfo1.get();
                    }
            }
            if ((dirtyFlags & 0xc080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tile
                        mViewModelTile = viewModel.tile;
                    }
                    updateRegistration(7, mViewModelTile);


                    if (mViewModelTile != null) {
                        // read viewModel.tile.get()
                        Tilemtile = mViewModelTile.get();
                    }
            }
            if ((dirtyFlags & 0xc100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.sub_title_visible
                        SubTitleVisible = viewModel.sub_title_visible;
                    }
                    // This observable is registered under id 8. The visibility result below serves
                    // two views.
                    updateRegistration(8, SubTitleVisible);



                    // read viewModel.sub_title_visible.get(), false when absent
                    SubTitleVisibleDataBindAndroidDatabindingAdaptersBooleanTrue = DynamicUtil.safeUnbox(SubTitleVisible != null ? SubTitleVisible.get() : false);
            }
            if ((dirtyFlags & 0xc200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tagInfo2
                        mViewModelTagInfo2 = viewModel.tagInfo2;
                    }
                    updateRegistration(9, mViewModelTagInfo2);


                    if (mViewModelTagInfo2 != null) {
                        // read viewModel.tagInfo2.get()
                        TagInfo2mViewModelTagInfo2GetValue = mViewModelTagInfo2.get();
                    }
            }
            if ((dirtyFlags & 0xc400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subTitle
                        mViewModelSubTitle = viewModel.subTitle;
                    }
                    updateRegistration(10, mViewModelSubTitle);


                    if (mViewModelSubTitle != null) {
                        // read viewModel.subTitle.get()
                        SubTitlemViewModelSubTitleGetValue = mViewModelSubTitle.get();
                    }
            }
            if ((dirtyFlags & 0xc800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pictUrl1
                        mViewModelPictUrl1 = viewModel.pictUrl1;
                    }
                    updateRegistration(11, mViewModelPictUrl1);


                    if (mViewModelPictUrl1 != null) {
                        // read viewModel.pictUrl1.get()
                        PictUrl1mViewModelPictUrl1GetValue = mViewModelPictUrl1.get();
                    }
            }
            // 0xd000 is 0x1000 with 0xc000. In this version the mask does not contain bit 0x1 the
            // way its neighbors do, but it still follows the same own-bit-plus-0xc000 rule.
            if ((dirtyFlags & 0xd000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tagInfo2Visible
                        TagInfo2VisibleField = viewModel.tagInfo2Visible;
                    }
                    updateRegistration(12, TagInfo2VisibleField);


                    if (TagInfo2VisibleField != null) {
                        // read viewModel.tagInfo2Visible.get()
                        TagInfo2VisibleDataBindAndroidDatabindingAdaptersBooleanTrue1 = TagInfo2VisibleField.get();
                    }


                    // unbox viewModel.tagInfo2Visible.get(), null counts as false
                    TagInfo2VisibleDataBindAndroidDatabindingAdaptersBooleanTrue = DynamicUtil.safeUnbox(TagInfo2VisibleDataBindAndroidDatabindingAdaptersBooleanTrue1);
            }
            // 0xe000 is 0x2000 with 0xc000, covering typeName2, a new view model and a full
            // refresh.
            if ((dirtyFlags & 0xe000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.typeName2
                        mViewModelTypeName2 = viewModel.typeName2;
                    }
                    updateRegistration(13, mViewModelTypeName2);


                    if (mViewModelTypeName2 != null) {
                        // read viewModel.typeName2.get()
                        TypeName2mViewModelTypeName2GetValue = mViewModelTypeName2.get();
                    }
            }
        }
        // The apply phase starts here. Each check uses the same mask as its read block, so a view
        // is only touched when its value was just recomputed, and every other view keeps its
        // current state.
        if ((dirtyFlags & 0xc004L) != 0) {

            com.selravo.buyadvice.databinding.ViewBindingAdapters.visible(this.arrowImage, ArrowVisibleDataBindAndroidDatabindingAdaptersBooleanTrue);
        }
        if ((dirtyFlags & 0xc100L) != 0) {

            // Both views share the sub title visibility flag, so they are always shown or hidden
            // together.
            com.selravo.buyadvice.databinding.ViewBindingAdapters.visible(this.subTitleDivider, SubTitleVisibleDataBindAndroidDatabindingAdaptersBooleanTrue);
            com.selravo.buyadvice.databinding.ViewBindingAdapters.visible(this.subTitleView, SubTitleVisibleDataBindAndroidDatabindingAdaptersBooleanTrue);
        }
        // Listeners are set only on a full refresh, never on a field change or a view model swap.
        // They look up mViewModel at click time, so they stay valid across swaps.
        if ((dirtyFlags & 0x8000L) != 0) {

            this.data2Container.setOnClickListener(mCallback2);
            this.data1Container.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xc001L) != 0) {

            // Receives null when pictUrl2 or the view model is absent. What the adapter does with
            // null is decided in ViewBindingAdapters.
            com.selravo.buyadvice.databinding.ViewBindingAdapters.loadThumbnaill(this.pict2Image, PictUrl2mViewModelPictUrl2GetValue);
        }
        if ((dirtyFlags & 0xc800L) != 0) {

            com.selravo.buyadvice.databinding.ViewBindingAdapters.loadThumbnaill(this.pict1Image, PictUrl1mViewModelPictUrl1GetValue);
        }
        if ((dirtyFlags & 0xc040L) != 0) {

            // tagInfo1View text and visibility come from separate fields with separate bits. A
            // change to one leaves the other as it was.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tagInfo1View, TagInfo1mViewModelTagInfo1GetValue);
        }
        if ((dirtyFlags & 0xc010L) != 0) {

            com.selravo.buyadvice.databinding.ViewBindingAdapters.visible(this.tagInfo1View, TagInfo1VisibleDataBindAndroidDatabindingAdaptersBooleanTrue);
        }
        if ((dirtyFlags & 0xc200L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tagInfo2View, TagInfo2mViewModelTagInfo2GetValue);
        }
        if ((dirtyFlags & 0xd000L) != 0) {

            com.selravo.buyadvice.databinding.ViewBindingAdapters.visible(this.tagInfo2View, TagInfo2VisibleDataBindAndroidDatabindingAdaptersBooleanTrue);
        }
        if ((dirtyFlags & 0xc002L) != 0) {

            // Title1 stays null when title1 is missing, so the view is set to null text instead of
            // keeping an old title.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title1View, Title1);
        }
        if ((dirtyFlags & 0xc020L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.title2View, Title2mViewModelTitle2GetValue);
        }
        if ((dirtyFlags & 0xc008L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.typeName1View, TypeName1mViewModelTypeName1GetValue);
        }
        if ((dirtyFlags & 0xe000L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.typeName2View, TypeName2mViewModelTypeName2GetValue);
        }
        if ((dirtyFlags & 0xc400L) != 0) {

            // subTitleView takes its text here and its visibility from bit 0x100 above. The two
            // can update in different passes.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleView, SubTitlemViewModelSubTitleGetValue);
        }
        if ((dirtyFlags & 0xc080L) != 0) {

            // Bit 0x80 (tile) drives tileView, the view in binding slot 1.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tileView, Tilemtile);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.selravo.buyadvice.data.viewmodel.HhqVM viewModel = mViewModel;
                // With no view model set, the tap is ignored.
                if (viewModel != null) {
                    viewModel.onData1Click();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.selravo.buyadvice.data.viewmodel.HhqVM viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onData2Click();
                }
                break;
            }
        }
    }
    /**
     * Accepts only a root view tagged with this layout's marker string. Any other tag, including
     * null, throws a RuntimeException that names the tag found, before any binding is built.
     */
    public static BuyadviceItemHhqBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/buyadvice_item_hhq_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BuyadviceItemHhqBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.pictUrl2
        flag 1 (0x2L): viewModel.title1
        flag 2 (0x4L): viewModel.arrow_visible
        flag 3 (0x8L): viewModel.typeName1
        flag 4 (0x10L): viewModel.tagInfo1Visible
        flag 5 (0x20L): viewModel.title2
        flag 6 (0x40L): viewModel.tagInfo1
        flag 7 (0x80L): viewModel.tile
        flag 8 (0x100L): viewModel.sub_title_visible
        flag 9 (0x200L): viewModel.tagInfo2
        flag 10 (0x400L): viewModel.subTitle
        flag 11 (0x800L): viewModel.pictUrl1
        flag 12 (0x1000L): viewModel.tagInfo2Visible
        flag 13 (0x2000L): viewModel.typeName2
        flag 14 (0x4000L): viewModel
        flag 15 (0x8000L): invalidate all
    flag mapping end*/
}
