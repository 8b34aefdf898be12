/*
 * Binds a section row of a list to a SectionItemVM. The model's dateDesc and totalCashDesc, which
 * are observable SpannableStringBuilder fields, are shown in the title and subtitle text views
 * through setSpannableText. Setting the model or a change in either field ORs a bit into
 * dirtyFlags and requests a rebind. executeBindings then takes and clears the flags and refreshes
 * only the affected text. The bits are 0x1 title, 0x2 subtitle, 0x4 model and 0x8 full invalidate.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.vm.SectionItemVM;

public class ViewSectionRvItemBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts = null;
    /**
     * Lists views that have ids but no bound expressions, giving them binding slots 3 to 6 so
     * mapBindings returns them with the tagged views 0 to 2.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.view_bottom_line_id, 3);
        viewsWithIds.put(R.id.rela_left_view_id, 4);
        viewsWithIds.put(R.id.view_dot, 5);
        viewsWithIds.put(R.id.item_view_v_bottom_line, 6);
    }

    public final View itemBottomLine;
    public final RelativeLayout leftLayout;
    private final RelativeLayout rootLayout;
    public final TextView titleView;
    public final TextView subtitleView;
    public final View bottomLineView;
    public final View dotView;
    // view models
    private SectionItemVM viewModel;
    // runtime
    private long dirtyFlags = -1;

    public ViewSectionRvItemBinding(DataBindingComponent bindingComponent, View root) {
        // Two observed-field slots: 0 for the title field and 1 for the subtitle field.
        super(bindingComponent, root, 2);
        // 7 = three tagged views (root, title, subtitle) plus the four id-only views; only the
        // tagged ones have their tags cleared below.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds);
        this.itemBottomLine = (View) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.leftLayout = (RelativeLayout) bindings[4];
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[2];
        this.subtitleView.setTag(null);
        this.bottomLineView = (View) bindings[3];
        this.dotView = (View) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in both the 0xd and 0xe masks, so a full invalidate refreshes both texts.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 10:
                // A non-null variable with id 10 that is not a SectionItemVM fails here with
                // ClassCastException.
                setViewModel(((com.selravo.wjz.budget.vm.SectionItemVM) variable));
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(com.selravo.wjz.budget.vm.SectionItemVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 is in both masks, so swapping or clearing the model re-reads both fields and
            // moves both listeners.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Called when an observed field is changed or a property field is changed
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // The unchecked cast holds because slot 0 is only ever registered with the title
                // field in executeBindings.
                return onChangeTitle((ObservableField<SpannableStringBuilder>) object, fieldId);
            }
            case 1: {
                return onChangeSubtitle((ObservableField<SpannableStringBuilder>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<SpannableStringBuilder> title, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0, a whole-value change, marks the title dirty.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSubtitle(ObservableField<SpannableStringBuilder> subtitle, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags under the lock keeps bits set during this pass for the
            // next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.text.SpannableStringBuilder titleJavaLangObjectNull = null;
        android.text.SpannableStringBuilder subtitleJavaLangObjectNull = null;
        ObservableField<SpannableStringBuilder> titleGet = null;
        ObservableField<SpannableStringBuilder> subtitleGet = null;
        com.selravo.wjz.budget.vm.SectionItemVM viewModel = this.viewModel;
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd = title 0x1 | model 0x4 | invalidate 0x8. Example: a subtitle-only change leaves
            // dirtyFlags at 0x2, and 0x2 & 0xd = 0, so the title is not touched.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    titleGet = viewModel.dateDesc;
                }
                updateRegistration(0, titleGet);


                // With no model or no field, the text stays null and null is what setSpannableText
                // receives.
                if (titleGet != null) {
                    titleJavaLangObjectNull = titleGet.get();
                }
            }
            // 0xe = subtitle 0x2 | model 0x4 | invalidate 0x8.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.subtitle
                    subtitleGet = viewModel.totalCashDesc;
                }
                updateRegistration(1, subtitleGet);


                if (subtitleGet != null) {
                    subtitleJavaLangObjectNull = subtitleGet.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.setSpannableText(this.titleView, titleJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.setSpannableText(this.subtitleView, subtitleJavaLangObjectNull);
        }
    }

    public static ViewSectionRvItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's name is accepted; any other tag throws a
        // RuntimeException.
        if ("layout/view_section_rv_item_0".equals(view.getTag())) {
            return new ViewSectionRvItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
