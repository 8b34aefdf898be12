/*
 * Keeps a three-slot row in step with a MineHorizontalAdsVM. Each slot is a clickable
 * LinearLayout, a FrescoImageView and a TextView, fed by the view model's iconUrlN and textN
 * ObservableFields, and a click on a slot is forwarded to click1, click2 or click3. Every change
 * is first recorded as a bit in mDirtyFlags: invalidateAll sets 0x80, setViewModel sets 0x40, and
 * the onChange methods reached through onFieldChange set 0x1 to 0x20. The scheduled
 * executeBindings then takes and clears those bits, re-reads and re-registers only the dirty
 * fields, and writes just the affected views. It attaches the click listeners only on a full
 * refresh.
 */
package com.selravo.usercenter.databinding;

public class UsercenterItemHorizontalAdsBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null: there are no included layouts, and every view kept here is found
     * through its binding tag, not by id alone.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout layout1;
    /**
     * Views come out of the bindings array in slot order: index 0 is the outer layout, then
     * container, icon and text for slot 1 at 1 to 3, slot 2 at 4 to 6 and slot 3 at 7 to 9.
     */
    private final android.widget.LinearLayout clickLayout1;
    private final lib.lhh.fiv.library.FrescoImageView iconView1;
    private final android.widget.TextView textView1;
    private final android.widget.LinearLayout clickLayout2;
    private final lib.lhh.fiv.library.FrescoImageView iconView2;
    private final android.widget.TextView textView2;
    private final android.widget.LinearLayout clickLayout3;
    private final lib.lhh.fiv.library.FrescoImageView iconView3;
    private final android.widget.TextView textView3;
    // variables
    private com.selravo.usercenter.data.viewmodel.MineHorizontalAdsVM viewModel;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;
    // listeners
    private final android.view.View.OnClickListener clickListener2;
    private final android.view.View.OnClickListener clickListener3;
    /**
     * Each listener carries its source id, 1 to 3, which _internalCallbackOnClick maps to click1
     * to click3; they are built once and reused on every rebind.
     */
    private final android.view.View.OnClickListener clickListener1;

    public UsercenterItemHorizontalAdsBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 6 reserves one observer slot per observable field, matching localFieldId 0 to 5 in
        // onFieldChange and the ids passed to updateRegistration.
        super(bindingComponent, root, 6);
        // Collects the 10 tagged views of the layout into an array indexed as the casts below
        // expect.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.layout1 = (android.widget.LinearLayout) bindings[0];
        // Each mapped view has its binding tag cleared once it has been found and stored.
        this.layout1.setTag(null);
        this.clickLayout1 = (android.widget.LinearLayout) bindings[1];
        this.clickLayout1.setTag(null);
        this.iconView1 = (lib.lhh.fiv.library.FrescoImageView) bindings[2];
        this.iconView1.setTag(null);
        this.textView1 = (android.widget.TextView) bindings[3];
        this.textView1.setTag(null);
        this.clickLayout2 = (android.widget.LinearLayout) bindings[4];
        this.clickLayout2.setTag(null);
        this.iconView2 = (lib.lhh.fiv.library.FrescoImageView) bindings[5];
        this.iconView2.setTag(null);
        this.textView2 = (android.widget.TextView) bindings[6];
        this.textView2.setTag(null);
        this.clickLayout3 = (android.widget.LinearLayout) bindings[7];
        this.clickLayout3.setTag(null);
        this.iconView3 = (lib.lhh.fiv.library.FrescoImageView) bindings[8];
        this.iconView3.setTag(null);
        this.textView3 = (android.widget.TextView) bindings[9];
        this.textView3.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // listeners
        clickListener2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        clickListener3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        clickListener1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Runs last so the click listeners already exist when the first pass, flagged 0x80,
        // attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR. 0x80 alone is enough because every field mask in
                // executeBindings (0xc1, 0xc2, 0xc4, 0xc8, 0xd0, 0xe0) includes it, so one pass
                // re-reads all six fields and also attaches the listeners.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any recorded change until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 10 is accepted and routed to setViewModel, where a value of the wrong
        // type fails the cast; any other id changes nothing and returns false.
        if (10 == variableId) {
            setViewModel((com.selravo.usercenter.data.viewmodel.MineHorizontalAdsVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.selravo.usercenter.data.viewmodel.MineHorizontalAdsVM viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x40 is part of every field mask, so swapping the view model, even to null,
            // re-reads all six fields and moves each observer registration to the new object. It
            // does not reattach the listeners, which needs 0x80.
            mDirtyFlags |= 0x40L;
        }
        // Tells listeners on this binding that variable 10 changed, before the rebind is
        // requested.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot id used with updateRegistration in executeBindings, in the
        // order text3, iconUrl1, iconUrl2, text1, iconUrl3, text2 rather than slot order, so both
        // places must agree when a field is added. An unknown id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeText3((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeIconUrl1((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeIconUrl2((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeText1((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeIconUrl3((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeText2((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeText3(android.databinding.ObservableField<java.lang.String> viewModelText3, int fieldId) {
        // Only fieldId 0, the whole-value change an ObservableField reports from set, marks bit
        // 0x1; any other id is ignored and returns false.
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
    private boolean onChangeIconUrl1(android.databinding.ObservableField<java.lang.String> viewModelIconUrl1, int fieldId) {
        // Same pattern as onChangeText3 with bit 0x2, so a new iconUrl1 value refreshes only
        // iconView1.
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
    private boolean onChangeIconUrl2(android.databinding.ObservableField<java.lang.String> viewModelIconUrl2, int fieldId) {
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
    private boolean onChangeText1(android.databinding.ObservableField<java.lang.String> viewModelText1, int fieldId) {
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
    private boolean onChangeIconUrl3(android.databinding.ObservableField<java.lang.String> viewModelIconUrl3, int fieldId) {
        // Bit 0x10 feeds the 0xd0 mask, which refreshes iconView3 only.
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
    private boolean onChangeText2(android.databinding.ObservableField<java.lang.String> viewModelText2, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and zeroes them in one locked step, so a change arriving during this
        // pass sets bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> viewModelIconUrl1 = null;
        java.lang.String viewModelIconUrl1String = null;
        com.selravo.usercenter.data.viewmodel.MineHorizontalAdsVM viewModel = this.viewModel;
        java.lang.String viewModelIconUrl3String = null;
        android.databinding.ObservableField<java.lang.String> viewModelText3 = null;
        java.lang.String viewModelText1String = null;
        android.databinding.ObservableField<java.lang.String> viewModelText1 = null;
        java.lang.String viewModelText3String = null;
        android.databinding.ObservableField<java.lang.String> viewModelIconUrl3 = null;
        android.databinding.ObservableField<java.lang.String> viewModelIconUrl2 = null;
        java.lang.String viewModelIconUrl2String = null;
        android.databinding.ObservableField<java.lang.String> viewModelText2 = null;
        java.lang.String viewModelText2String = null;

        // 0xff covers all eight bits; with no bit set nothing is read and every view write below
        // is skipped as well.
        if ((dirtyFlags & 0xffL) != 0) {


            // Example: text3.set("a") sets 0x1. Because 0x1 & 0xc1 is nonzero, text3 is read here,
            // while 0x1 & 0xc2 is zero, so iconUrl1 is neither read nor rewritten.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.text3
                        viewModelText3 = viewModel.text3;
                    }
                    // Re-registers slot 0 on the current field so later set calls reach
                    // onChangeText3; with no view model this passes null.
                    updateRegistration(0, viewModelText3);


                    // A missing view model or field leaves the string null, and that null is still
                    // written to textView3 below.
                    if (viewModelText3 != null) {
                        // read viewModel.text3.get()
                        viewModelText3String = viewModelText3.get();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.iconUrl1
                        viewModelIconUrl1 = viewModel.iconUrl1;
                    }
                    updateRegistration(1, viewModelIconUrl1);


                    if (viewModelIconUrl1 != null) {
                        // read viewModel.iconUrl1.get()
                        viewModelIconUrl1String = viewModelIconUrl1.get();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.iconUrl2
                        viewModelIconUrl2 = viewModel.iconUrl2;
                    }
                    updateRegistration(2, viewModelIconUrl2);


                    if (viewModelIconUrl2 != null) {
                        // read viewModel.iconUrl2.get()
                        viewModelIconUrl2String = viewModelIconUrl2.get();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.text1
                        viewModelText1 = viewModel.text1;
                    }
                    updateRegistration(3, viewModelText1);


                    if (viewModelText1 != null) {
                        // read viewModel.text1.get()
                        viewModelText1String = viewModelText1.get();
                    }
            }
            // 0xd0 is 0x80 plus 0x40 plus iconUrl3's own 0x10; each mask pairs one field bit with
            // the two refresh bits.
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.iconUrl3
                        viewModelIconUrl3 = viewModel.iconUrl3;
                    }
                    updateRegistration(4, viewModelIconUrl3);


                    if (viewModelIconUrl3 != null) {
                        // read viewModel.iconUrl3.get()
                        viewModelIconUrl3String = viewModelIconUrl3.get();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.text2
                        viewModelText2 = viewModel.text2;
                    }
                    updateRegistration(5, viewModelText2);


                    if (viewModelText2 != null) {
                        // read viewModel.text2.get()
                        viewModelText2String = viewModelText2.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x80L) != 0) {

            // Only a full refresh (0x80, set by invalidateAll) attaches these. The listeners look
            // up this.viewModel at click time, so a later setViewModel needs no reattachment.
            this.clickLayout1.setOnClickListener(clickListener1);
            this.clickLayout2.setOnClickListener(clickListener2);
            this.clickLayout3.setOnClickListener(clickListener3);
        }
        // Each view write uses the same mask as the read of its value above, so a view is written
        // only in a pass that has just read its value.
        if ((dirtyFlags & 0xc2L) != 0) {

            // The icon gets the URL string, or null when the field or view model is missing.
            com.selravo.usercenter.databinding.ViewBindingAdapters.setFrescoImage(this.iconView1, viewModelIconUrl1String);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView1, viewModelText1String);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            com.selravo.usercenter.databinding.ViewBindingAdapters.setFrescoImage(this.iconView2, viewModelIconUrl2String);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, viewModelText2String);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            com.selravo.usercenter.databinding.ViewBindingAdapters.setFrescoImage(this.iconView3, viewModelIconUrl3String);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView3, viewModelText3String);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.selravo.usercenter.data.viewmodel.MineHorizontalAdsVM viewModel = this.viewModel;



        // viewModel is read when the click happens, and a null view model drops the click; an
        // unknown source id does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel.click1
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.click1();
                }
                break;
            }
            case 2: {
                // viewModel.click2
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.click2();
                }
                break;
            }
            case 3: {
                // viewModel.click3
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.click3();
                }
                break;
            }
        }
    }
    /**
     * Builds a binding over an already inflated view whose tag equals
     * layout/usercenter_item_horizontal_ads_0. Any other tag, including none, throws a
     * RuntimeException that carries the tag in its message.
     */
    public static UsercenterItemHorizontalAdsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/usercenter_item_horizontal_ads_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
        return new UsercenterItemHorizontalAdsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.text3
        flag 1 (0x2L): viewModel.iconUrl1
        flag 2 (0x4L): viewModel.iconUrl2
        flag 3 (0x8L): viewModel.text1
        flag 4 (0x10L): viewModel.iconUrl3
        flag 5 (0x20L): viewModel.text2
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
