/*
 * Keeps a personal-info header in step with a MinePersonalInfoVM. The avatar comes from a
 * RoundImageInfo field and the nickname and day-count texts from String fields, while a Boolean
 * clickAble field decides both whether the stick row takes clicks and the toggle image's
 * visibility. Changes are bits in mDirtyFlags: 0x1 to 0x8 for the four observed fields via
 * onFieldChange, 0x10 from setViewModel and 0x20 from invalidateAll. executeBindings takes and
 * clears the bits, re-reads only what changed and writes the matching views. A click on the stick
 * row calls onStickToAccountClick when a view model is set.
 */
package com.selravo.usercenter.databinding;

import com.selravo.usercenter.R;

public class UsercenterItemPersonalInfoBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // arrowView has no binding expression, so it is found by its id, img_arrow, at index 6
        // instead of by binding tag.
        sViewsWithIds.put(R.id.img_arrow, 6);
    }
    // views
    public final android.widget.ImageView arrowView;
    public final lib.lhh.fiv.library.FrescoImageView avatarView;
    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.TextView nicknameView;
    private final android.widget.LinearLayout stickLayout;
    private final android.widget.TextView daysView;
    private final android.widget.ImageView toggleView;
    // variables
    private com.selravo.usercenter.data.viewmodel.MinePersonalInfoVM viewModel;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;
    // listeners
    private final android.view.View.OnClickListener clickListener1;

    public UsercenterItemPersonalInfoBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Four observer slots, one per observable field, matching localFieldId 0 to 3.
        super(bindingComponent, root, 4);
        // Seven views: six reached by tag at indices 0 to 5, plus arrowView at 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // Found by id, so there is no binding tag to clear, and executeBindings never writes to
        // it.
        this.arrowView = (android.widget.ImageView) bindings[6];
        this.avatarView = (lib.lhh.fiv.library.FrescoImageView) bindings[1];
        this.avatarView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nicknameView = (android.widget.TextView) bindings[2];
        this.nicknameView.setTag(null);
        this.stickLayout = (android.widget.LinearLayout) bindings[3];
        this.stickLayout.setTag(null);
        this.daysView = (android.widget.TextView) bindings[4];
        this.daysView.setTag(null);
        this.toggleView = (android.widget.ImageView) bindings[5];
        this.toggleView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Runs last so the full pass (0x20) finds the listener ready to hand to setOnClick.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone is enough because every field mask (0x31, 0x32, 0x34, 0x38) contains
                // it together with the view-model bit 0x10.
                mDirtyFlags = 0x20L;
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
        // Only variable id 10 is accepted; any other id returns false and changes nothing.
        if (10 == variableId) {
            setViewModel((com.selravo.usercenter.data.viewmodel.MinePersonalInfoVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.selravo.usercenter.data.viewmodel.MinePersonalInfoVM viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x10 is in every field mask, so a new or null view model re-reads all four fields
            // and moves each observer registration.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids must match executeBindings: 0 is userNickName, 1 is clickAble, 2 is
        // roundImageInfo and 3 is daysOfStickingToAccounting; unknown ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeUserNickName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeClickAble((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeRoundImageInfo((android.databinding.ObservableField<com.selravo.usercenter.databinding.RoundImageInfo>) object, fieldId);
            case 3 :
                return onChangeDaysOfStickingToAccounting((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserNickName(android.databinding.ObservableField<java.lang.String> viewModelUserNickName, int fieldId) {
        // Reacts only to fieldId 0, the whole-value change from ObservableField.set. The other
        // three handlers follow the same pattern with bits 0x2, 0x4 and 0x8.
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
    private boolean onChangeClickAble(android.databinding.ObservableField<java.lang.Boolean> viewModelClickAble, int fieldId) {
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
    private boolean onChangeRoundImageInfo(android.databinding.ObservableField<com.selravo.usercenter.databinding.RoundImageInfo> viewModelRoundImageInfo, int fieldId) {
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
    private boolean onChangeDaysOfStickingToAccounting(android.databinding.ObservableField<java.lang.String> viewModelDaysOfStickingToAccounting, int fieldId) {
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
        // Reads and clears under the lock so changes made during this pass are kept for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelClickAbleBoolean = false;
        boolean androidDatabindingViewDataBindingSafeUnboxViewModelClickAbleGet = false;
        android.databinding.ObservableField<java.lang.String> viewModelUserNickName = null;
        com.selravo.usercenter.databinding.RoundImageInfo viewModelRoundImageInfoGet = null;
        android.databinding.ObservableField<com.selravo.usercenter.databinding.RoundImageInfo> viewModelRoundImageInfo = null;
        android.databinding.ObservableField<java.lang.Boolean> viewModelClickAble = null;
        android.databinding.ObservableField<java.lang.String> viewModelDaysOfStickingToAccounting = null;
        java.lang.String viewModelUserNickNameGet = null;
        com.selravo.usercenter.data.viewmodel.MinePersonalInfoVM viewModel = this.viewModel;
        java.lang.Boolean viewModelClickAbleJavaLangObjectNull = null;
        java.lang.String viewModelDaysOfStickingToAccountingGet = null;

        // 0x3f covers all six bits; with none set no field is read and no view is written.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.userNickName
                        viewModelUserNickName = viewModel.userNickName;
                    }
                    updateRegistration(0, viewModelUserNickName);


                    if (viewModelUserNickName != null) {
                        // read viewModel.userNickName.get()
                        viewModelUserNickNameGet = viewModelUserNickName.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.clickAble
                        viewModelClickAble = viewModel.clickAble;
                    }
                    updateRegistration(1, viewModelClickAble);


                    // clickAble can be missing at three levels: view model, field or value. Each
                    // leaves a null Boolean, which safeUnbox turns into false. Example:
                    // clickAble.set(null) sets 0x2, this block runs, and the row is made
                    // unclickable.
                    if (viewModelClickAble != null) {
                        // read viewModel.clickAble.get()
                        viewModelClickAbleJavaLangObjectNull = viewModelClickAble.get();
                    }


                    // read safeUnbox(viewModel.clickAble.get())
                    androidDatabindingViewDataBindingSafeUnboxViewModelClickAbleGet = android.databinding.DynamicUtil.safeUnbox(viewModelClickAbleJavaLangObjectNull);


                    viewModelClickAbleBoolean = androidDatabindingViewDataBindingSafeUnboxViewModelClickAbleGet;
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.roundImageInfo
                        viewModelRoundImageInfo = viewModel.roundImageInfo;
                    }
                    updateRegistration(2, viewModelRoundImageInfo);


                    if (viewModelRoundImageInfo != null) {
                        // read viewModel.roundImageInfo.get()
                        viewModelRoundImageInfoGet = viewModelRoundImageInfo.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.daysOfStickingToAccounting
                        viewModelDaysOfStickingToAccounting = viewModel.daysOfStickingToAccounting;
                    }
                    updateRegistration(3, viewModelDaysOfStickingToAccounting);


                    if (viewModelDaysOfStickingToAccounting != null) {
                        // read viewModel.daysOfStickingToAccounting.get()
                        viewModelDaysOfStickingToAccountingGet = viewModelDaysOfStickingToAccounting.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x34L) != 0) {

            // The avatar receives the RoundImageInfo object itself, or null when absent, rather
            // than a URL string.
            com.selravo.usercenter.databinding.ViewBindingAdapters.setFrescoImage(this.avatarView, viewModelRoundImageInfoGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameView, viewModelUserNickNameGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // setOnClick attaches the listener and sets the row's clickable state from clickAble
            // on every change of that field, not only on a full refresh.
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.stickLayout, clickListener1, viewModelClickAbleBoolean);
            // The same unboxed value drives the toggle image through a visibility adapter.
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.toggleView, viewModelClickAbleBoolean);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.daysView, viewModelDaysOfStickingToAccountingGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.selravo.usercenter.data.viewmodel.MinePersonalInfoVM viewModel = this.viewModel;



        // viewModel.onStickToAccountClick
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // sourceId is not checked because this binding builds only listener id 1; a null view
        // model drops the click.
        if (viewModelJavaLangObjectNull) {




            viewModel.onStickToAccountClick();
        }
    }
    /**
     * Builds a binding over an already inflated view whose tag equals
     * layout/usercenter_item_personal_info_0. Any other tag, including none, throws a
     * RuntimeException.
     */
    public static UsercenterItemPersonalInfoBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/usercenter_item_personal_info_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
        return new UsercenterItemPersonalInfoBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.userNickName
        flag 1 (0x2L): viewModel.clickAble
        flag 2 (0x4L): viewModel.roundImageInfo
        flag 3 (0x8L): viewModel.daysOfStickingToAccounting
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
