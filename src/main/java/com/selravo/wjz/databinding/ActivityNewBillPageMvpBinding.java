/*
 * Binds a header with two tappable labels and a subtitle to a NewPageHeadVM, and holds a frame for
 * the page content. The view model's incomeText, expenseText and balanceText observables occupy
 * slots 0 to 2 and dirty bits 0x1, 0x2 and 0x4. Replacing the view model sets 0x8, and a full
 * refresh sets 0x10. Setters and change callbacks only set bits and request a rebind;
 * executeBindings takes and clears those bits, re-reads the dirty fields, moves its observers and
 * writes the text. Taps on the two labels call back into the view model.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.newbillpage.vm.NewPageHeadVM;

public class ActivityNewBillPageMvpBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout contentFragment;
    public final LinearLayout llHeader;
    public final View rootView;
    private final TextView tvLeftAction;
    private final TextView tvRightAction;
    private final TextView tvSubtitle;
    private final RelativeLayout rootLayout;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback0;

    private long dirtyFlags;

    public ActivityNewBillPageMvpBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 observable slots match the three ids handled in onFieldChange. The 6 binding slots
        // cover the root, the header, the three labels and the content frame at slot 5.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 6,
            sIncludes, sViewsWithIds);
        this.dirtyFlags = -1L;

        this.contentFragment = (FrameLayout) bindings[5];
        this.llHeader = (LinearLayout) bindings[1];
        this.llHeader.setTag(null);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvLeftAction = (TextView) bindings[2];
        this.tvLeftAction.setTag(null);
        this.tvRightAction = (TextView) bindings[3];
        this.tvRightAction.setTag(null);
        this.tvSubtitle = (TextView) bindings[4];
        this.tvSubtitle.setTag(null);
        setRootTag(root);
        // Id 1 belongs to the left action and runs searchBills. Id 2 belongs to the right
        // action and runs queryIncomeOrBudget.
        this.mCallback0 = new OnClickListener(this, 1);
        this.mCallback1 = new OnClickListener(this, 2);
        // Sets the mask to 0x10, which every test in executeBindings includes, so the first pass
        // sets all the text and attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 10 is accepted, and its value is cast to NewPageHeadVM. Any other id returns
        // false without changing anything.
        switch (variableId) {
            case 10:

                setHeadVM((NewPageHeadVM) variable);
                return true;
        }
        return false;
    }

    private NewPageHeadVM headVM;

    public void setHeadVM(NewPageHeadVM HeadVM) {
        // The view model itself gets no observer slot; only replacing it through this setter marks
        // 0x8.
        this.headVM = HeadVM;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n sets bit 1 << n: 0 is incomeText, 1 is expenseText and 2 is balanceText. Each
        // sets its bit only for field id 0, the change that ObservableField.set reports.
        switch (localFieldId) {
            case 0:
                return onHeadTitleChanged((ObservableField<SpannableStringBuilder>) object, fieldId);
            case 1:
                return onLeftLabelChanged((ObservableField<SpannableStringBuilder>) object, fieldId);
            case 2:
                return onRightLabelChanged((ObservableField<SpannableStringBuilder>) object, fieldId);
        }
        return false;
    }

    private boolean onHeadTitleChanged(ObservableField<SpannableStringBuilder> HeadVMHeadTitle, int fieldId) {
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

    private boolean onLeftLabelChanged(ObservableField<SpannableStringBuilder> HeadVMLeftLabel, int fieldId) {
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

    private boolean onRightLabelChanged(ObservableField<SpannableStringBuilder> HeadVMRightLabel, int fieldId) {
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
        ObservableField<SpannableStringBuilder> headVMHeadTitle = null;
        ObservableField<SpannableStringBuilder> headVMLeftLabel = null;
        NewPageHeadVM headVM = this.headVM;
        ObservableField<SpannableStringBuilder> headVMRightLabel = null;
        SpannableStringBuilder headVMLeftLabelGet = null;
        SpannableStringBuilder headVMHeadTitleGet = null;
        SpannableStringBuilder headVMRightLabelGet = null;

        synchronized (this) {
            // The mask is copied and zeroed under the lock, so a change made during this pass
            // schedules a new pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }


        // 0x1f covers every bit, so this test only skips the reads when nothing is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 means a full refresh, a new view model, or an incomeText change. With a null
            // headVM the text stays null and slot 0 is left unobserved.
            if ((dirtyFlags & 0x19L) != 0) {

                if (headVM != null) {
                    // read headVM.incomeText
                    headVMHeadTitle = headVM.incomeText;
                }

                updateRegistration(0, headVMHeadTitle);


                if (headVMHeadTitle != null) {
                    // read headVM.incomeText.get()
                    headVMHeadTitleGet = headVMHeadTitle.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                if (headVM != null) {
                    // read headVM.expenseText
                    headVMLeftLabel = headVM.expenseText;
                }

                updateRegistration(1, headVMLeftLabel);


                if (headVMLeftLabel != null) {
                    // read headVM.expenseText.get()
                    headVMLeftLabelGet = headVMLeftLabel.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                if (headVM != null) {
                    // read headVM.balanceText
                    headVMRightLabel = headVM.balanceText;
                }

                updateRegistration(2, headVMRightLabel);


                if (headVMRightLabel != null) {
                    // read headVM.balanceText.get()
                    headVMRightLabelGet = headVMRightLabel.get();
                }
            }
        }
        // The listeners are fixed objects from the constructor, so they are attached only on a
        // full refresh.
        if ((dirtyFlags & 0x10L) != 0) {
            this.tvLeftAction.setOnClickListener(mCallback0);
            this.tvRightAction.setOnClickListener(mCallback1);
        }
        // balanceText goes to the subtitle, expenseText to the left action and incomeText to the
        // right action. For example, a new balance value sets only 0x4 and rewrites only the
        // subtitle.
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.tvSubtitle, headVMRightLabelGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.tvLeftAction, headVMLeftLabelGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.tvRightAction, headVMHeadTitleGet);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        boolean headVMJavaLangObjectNull = false;
        // headVM
        NewPageHeadVM headVM = this.headVM;
        // headVM != null
        headVMJavaLangObjectNull = (headVM) != (null);
        // A click before any view model is set does nothing.
        if (headVMJavaLangObjectNull) {
            switch (sourceId) {
                case 1: {
                    headVM.searchBills();
                    break;
                }
                case 2: {
                    headVM.queryIncomeOrBudget();
                    break;
                }
            }
        }
    }
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The content frame has an id but no expression, so it reaches slot 5 only through this
        // table.
        sViewsWithIds.put(R.id.content_fragment_id, 5);
    }
    public static ActivityNewBillPageMvpBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root that carries this layout's data binding tag is accepted; any other view
        // throws before slots are mapped.
        if (!"layout/activity_new_bill_page_mvp_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNewBillPageMvpBinding(bindingComponent, view);
    }
}
