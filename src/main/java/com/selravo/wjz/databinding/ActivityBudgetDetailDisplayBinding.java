/*
 * Connects a budget detail screen's views to a BudgetExpenseListVM. The constructor looks up 27
 * views and three included bindings, setViewModel stores the model and flags a rebind, and
 * executeBindings later copies the model's values into the views. Each observable the model
 * exposes is registered in one of 16 local slots. When one changes, onFieldChange routes to a
 * handler that ORs that slot's bit into dirtyFlags, and the next executeBindings pass refreshes
 * only the views behind the set bits. Inverse listeners installed on a full pass write view state
 * back into the model, and three click listeners forward taps to the model.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;
import com.selravo.wjz.budget.chart.SuitLineView;
import com.selravo.wjz.budget.databinding.RecyclerViewBindingAdapters;
import com.selravo.wjz.budget.vm.BudgetExpenseListVM;
import com.selravo.wjz.budget.vm.BudgetResultVM;
import com.selravo.wjz.budget.vm.ExpenseItemVM;
import com.selravo.wjz.budget.vm.SuitLineVM;
import com.selravo.wjz.budget.widget.AutoSizeFitTextView;
import com.selravo.wjz.budget.widget.CircleProgressBar;
import com.selravo.wjz.budget.widget.ThemeTextView;
import com.selravo.wjz.shoplist.vm.ToolBarVM;
import com.lanrovan.wjz.databinding.ObservableString;

public class ActivityBudgetDetailDisplayBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Records which layouts are included inside which container, for 27 binding slots: container 0
     * holds the toolbar at slot 21, container 1 holds a budget result view at slot 22, and
     * container 8 holds a second budget result view at slot 23.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids found by id rather than by tag to slots 24 to 26. These three plain views are
     * the only ones whose tag the constructor leaves untouched.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(27);
        // The String array names the included layout, the first int array gives its slot in the
        // bindings array, and the last array gives the layout resource it comes from.
        sIncludes.setIncludes(0, new String[]{"view_common_toolbar"}, new int[]{21}, new int[]{R.layout.view_common_toolbar});
        sIncludes.setIncludes(8, new String[]{"view_budget_result"}, new int[]{23}, new int[]{R.layout.view_budget_result});
        sIncludes.setIncludes(1, new String[]{"view_budget_result"}, new int[]{22}, new int[]{R.layout.view_budget_result});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ly_budget, 24);
        sViewsWithIds.put(R.id.line_budget_stats, 25);
        sViewsWithIds.put(R.id.tv_budget_stats, 26);
    }

    /**
     * Included toolbar binding. It receives the model's toolBarVM and runs its own pending pass at
     * the end of each executeBindings.
     */
    public final ViewCommonToolbarBinding toolbarBinding;
    public final SuitLineView suitLineView;
    public final ImageView firstImageView;
    public final ImageView secondImageView;
    public final View lineBudgetStats;
    public final LinearLayout expenseLayout;
    public final LinearLayout budgetLayout;
    public final CircleProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final AutoSizeFitTextView amountFitText;
    public final TextView statsText;
    public final TextView totalText;
    private final RelativeLayout headerLayout;
    private final RelativeLayout lToggleLayout;
    private final TextView titleText;
    /**
     * First included budget result binding, inside lToggleLayout. It and secondResultBinding are
     * given the same budgetResult object.
     */
    private final ViewBudgetResultBinding resultBinding;
    private final TextView startDateText;
    private final TextView endDateText;
    private final ThemeTextView themeTextView;
    private final LinearLayout toggleLayout;
    private final TextView statusText;
    private final LinearLayout statusLayout;
    private final TextView amountText;
    private final TextView dateValueText;
    private final TextView countText;
    private final RelativeLayout emptyLayout;
    /**
     * Second budget result binding, inside emptyLayout. This puts one copy in each of the two
     * containers whose visibility showEmptyList switches in opposite directions.
     */
    private final ViewBudgetResultBinding secondResultBinding;
    /**
     * Click listeners with source ids 1, 2 and 3, created in the constructor and routed by
     * _internalCallbackOnClick.
     */
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;
    private final View.OnClickListener thirdClickListener;
    /**
     * Set only through setViewModel. executeBindings, every inverse listener and the click
     * callback copy it into a local first and check that local for null.
     */
    private BudgetExpenseListVM viewModel;
    /**
     * One bit per tracked input: bits 0x1 to 0x8000 match local slots 0 to 15, 0x10000 marks a new
     * view model and 0x20000 a full invalidation. It starts as -1, all bits set, but the
     * constructor's invalidateAll replaces that with 0x20000; later reads and writes happen under
     * synchronized(this).
     */
    private long dirtyFlags = -1;

    public ActivityBudgetDetailDisplayBinding(DataBindingComponent bindingComponent, View root) {
        // 16 is the number of observable slots, numbered 0 to 15, that updateRegistration and
        // onFieldChange share.
        super(bindingComponent, root, 16);
        // Fills a 27-entry array indexed by the slot numbers used below. Included bindings land at
        // 21 to 23 and id-mapped views at 24 to 26.
        final Object[] bindings = mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        this.toolbarBinding = (ViewCommonToolbarBinding) bindings[21];
        setContainedBinding(this.toolbarBinding);
        this.suitLineView = (SuitLineView) bindings[19];
        // The tag only served to find this view during mapBindings, so it is cleared once the view
        // is stored; the same step follows every tag-found view below.
        this.suitLineView.setTag(null);
        this.firstImageView = (ImageView) bindings[3];
        this.firstImageView.setTag(null);
        this.secondImageView = (ImageView) bindings[11];
        this.secondImageView.setTag(null);
        this.lineBudgetStats = (View) bindings[25];
        this.expenseLayout = (LinearLayout) bindings[14];
        this.expenseLayout.setTag(null);
        this.budgetLayout = (LinearLayout) bindings[24];
        this.headerLayout = (RelativeLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.lToggleLayout = (RelativeLayout) bindings[1];
        this.lToggleLayout.setTag(null);
        this.titleText = (TextView) bindings[10];
        this.titleText.setTag(null);
        this.resultBinding = (ViewBudgetResultBinding) bindings[22];
        setContainedBinding(this.resultBinding);
        this.startDateText = (TextView) bindings[12];
        this.startDateText.setTag(null);
        this.endDateText = (TextView) bindings[13];
        this.endDateText.setTag(null);
        this.themeTextView = (ThemeTextView) bindings[15];
        this.themeTextView.setTag(null);
        this.toggleLayout = (LinearLayout) bindings[16];
        this.toggleLayout.setTag(null);
        this.statusText = (TextView) bindings[17];
        this.statusText.setTag(null);
        this.statusLayout = (LinearLayout) bindings[18];
        this.statusLayout.setTag(null);
        this.amountText = (TextView) bindings[5];
        this.amountText.setTag(null);
        this.dateValueText = (TextView) bindings[6];
        this.dateValueText.setTag(null);
        this.countText = (TextView) bindings[7];
        this.countText.setTag(null);
        this.emptyLayout = (RelativeLayout) bindings[8];
        this.emptyLayout.setTag(null);
        this.secondResultBinding = (ViewBudgetResultBinding) bindings[23];
        setContainedBinding(this.secondResultBinding);
        this.progressBar = (CircleProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.recyclerView = (RecyclerView) bindings[20];
        this.recyclerView.setTag(null);
        this.amountFitText = (AutoSizeFitTextView) bindings[4];
        this.amountFitText.setTag(null);
        this.statsText = (TextView) bindings[26];
        this.totalText = (TextView) bindings[9];
        this.totalText.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // The source ids 1 to 3 given here are the values _internalCallbackOnClick switches on.
        this.firstClickListener = new OnClickListener(this, 1);
        this.secondClickListener = new OnClickListener(this, 2);
        this.thirdClickListener = new OnClickListener(this, 3);
        // Schedules the first pass with the full-invalidation bit, which is also the pass that
        // installs the click and inverse listeners.
        invalidateAll();
    }

    /**
     * Handles slot 8. Like every handler below, it reacts only to fieldId 0: it ORs one bit into
     * dirtyFlags under the lock and returns true to tell the caller a rebind is needed. Any other
     * field id returns false.
     */
    private boolean onToolbarChanged(ViewCommonToolbarBinding toolbarBinding, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 0x100 is the only slot bit outside the 0x3feffL test in executeBindings
                    // and outside every later mask, so this change reaches views only through the
                    // executeBindingsOn call for the toolbar.
                    this.dirtyFlags |= 0x100L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 3, noExpense: sets 0x8, which re-decides the visibility of suitLineView, statusText and
     * statusLayout.
     */
    private boolean onThirdBooleanChanged(ObservableBoolean thirdBoolean, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 13, leftPerMille: sets 0x2000, which feeds progressBar.
     */
    private boolean onSecondIntChanged(ObservableInt secondInt, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x2000L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 11, showEmptyList: sets 0x800, which swaps the list views and the empty-state views.
     */
    private boolean onFifthBooleanChanged(ObservableBoolean fifthBoolean, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x800L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 5, expenseItems: sets 0x20 so bindItems hands the list to the recycler again.
     */
    private boolean onListChanged(ObservableArrayList<ExpenseItemVM> list, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 10, openNewMonthText: sets 0x400, which rebinds themeTextView.
     */
    private boolean onFourthStringChanged(ObservableString fourthString, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x400L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 15, hintText: sets 0x8000, which rebinds amountText and totalText.
     */
    private boolean onSixthStringChanged(ObservableString sixthString, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x8000L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 7, forecastText: sets 0x80, which rebinds statusText's content.
     */
    private boolean onThirdStringChanged(ObservableString thirdString, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x80L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 12, expenseText: sets 0x1000, which rebinds endDateText and countText.
     */
    private boolean onFifthStringChanged(ObservableString fifthString, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x1000L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 0, modifyEnabled: sets 0x1, which decides whether both image views are visible.
     */
    private boolean onBooleanChanged(ObservableBoolean Boolean, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 1, leftText: sets 0x2, which rebinds titleText and amountFitText.
     */
    private boolean onStringChanged(ObservableString string, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 4, budgetText: sets 0x10, which rebinds startDateText and dateValueText.
     */
    private boolean onSecondStringChanged(ObservableString secondString, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 6, leftTextColor: sets 0x40, which recolours amountText and totalText.
     */
    private boolean onIntChanged(ObservableInt Int, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 14, suitLine: sets 0x4000, so the next pass passes the field's current SuitLineVM to
     * bindSuitLines.
     */
    private boolean onSuitLineChanged(ObservableField<SuitLineVM> suitLine, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x4000L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 2, showSubmitButton: sets 0x4, whose value goes to bindEnableItemChanged on the
     * recycler.
     */
    private boolean onSecondBooleanChanged(ObservableBoolean secondBoolean, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 9, openNewMonthVisible: sets 0x200, which decides expenseLayout's visibility.
     */
    private boolean onFourthBooleanChanged(ObservableBoolean fourthBoolean, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x200L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onBooleanChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onStringChanged((ObservableString) object, fieldId);
            case 2:
                return onSecondBooleanChanged((ObservableBoolean) object, fieldId);
            case 3:
                return onThirdBooleanChanged((ObservableBoolean) object, fieldId);
            case 4:
                return onSecondStringChanged((ObservableString) object, fieldId);
            case 5:
                return onListChanged((ObservableArrayList<ExpenseItemVM>) object, fieldId);
            case 6:
                return onIntChanged((ObservableInt) object, fieldId);
            case 7:
                return onThirdStringChanged((ObservableString) object, fieldId);
            case 8:
                return onToolbarChanged((ViewCommonToolbarBinding) object, fieldId);
            case 9:
                return onFourthBooleanChanged((ObservableBoolean) object, fieldId);
            case 10:
                return onFourthStringChanged((ObservableString) object, fieldId);
            case 11:
                return onFifthBooleanChanged((ObservableBoolean) object, fieldId);
            case 12:
                return onFifthStringChanged((ObservableString) object, fieldId);
            case 13:
                return onSecondIntChanged((ObservableInt) object, fieldId);
            case 14:
                return onSuitLineChanged((ObservableField<SuitLineVM>) object, fieldId);
            case 15:
                return onSixthStringChanged((ObservableString) object, fieldId);
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending slot bits are dropped. Those bits are covered
            // anyway, because 0x20000 is part of every test in executeBindings and so forces every
            // read and every view update.
            this.dirtyFlags = 0x20000L;
        }
        this.toolbarBinding.invalidateAll();
        this.resultBinding.invalidateAll();
        this.secondResultBinding.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.toolbarBinding.hasPendingBindings()) {
            return true;
        }
        if (this.resultBinding.hasPendingBindings()) {
            return true;
        }
        if (this.secondResultBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 10:
                setViewModel((BudgetExpenseListVM) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the model before setting 0x10000 under the lock, so the pass scheduled by
     * requestRebind sees both. Because 0x10000 is in every read test, each model field is re-read
     * and re-registered. Passing null leaves every local at null, false or 0, and
     * updateRegistration is called with null for each registered slot.
     */
    public void setViewModel(BudgetExpenseListVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x10000L;
        }
        // Tells observers of this binding that variable 10 changed.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Copied once so that every read in this pass uses the same model even if setViewModel
        // runs meanwhile.
        BudgetExpenseListVM viewModel = this.viewModel;
        // Each local keeps its null, false or 0 default when the model or the field is null, and
        // views receive that default in whichever blocks run.
        ObservableBoolean leftEnabled = null;
        ObservableString amountStrVM = null;
        SuitLineVM suitLineVM = null;
        ObservableInt resultColorVM = null;
        ObservableBoolean showSubmitButtonVM = null;
        ClickHandler<ExpenseItemVM> clickHandler = null;
        ObservableBoolean showOpenNewMonthVM = null;
        ObservableString expenseTimeVM = null;
        boolean showOpenNewMonthVMValue = false;
        ItemBinder bindingItemViewBinder = null;
        ObservableBoolean showEmptyListVM = null;
        boolean showEmptyListVMValue = false;
        ObservableString openNewMonthVM = null;
        ObservableBoolean noExpenseVM = null;
        ObservableInt amountPerMilleVM = null;
        ObservableString payDaysVM = null;
        boolean notNoExpenseVMValue = false;
        boolean noExpenseVMValue = false;
        int resultColorVMValue = 0;
        boolean leftEnabledValue = false;
        ObservableString forecastVM = null;
        ObservableField<SuitLineVM> resultVM = null;
        BudgetResultVM resultAmountVM = null;
        ToolBarVM toolbarVM = null;
        ObservableArrayList<ExpenseItemVM> listVM = null;
        int amountPerMilleVMValue = 0;
        boolean showSubmitButtonVMValue = false;
        ObservableString titleStrVM = null;
        boolean notShowEmptyListVM = false;
        // 0x3feffL is every slot bit except 0x100, plus 0x10000 and 0x20000. When none of these
        // bits is set, no model field needs reading.
        if ((dirtyFlags & 0x3feffL) != 0) {


            // Each mask is the field's own slot bit ORed with 0x10000 and 0x20000, so a new model
            // or a full invalidation always re-reads the field; here 0x30001 covers modifyEnabled.
            if ((dirtyFlags & 0x30001L) != 0) {

                if (viewModel != null) {
                    // read viewModel.leftEnabled
                    leftEnabled = viewModel.modifyEnabled;
                }
                // Called even when the field is null, so slot 0 moves to whatever object is read
                // now. The slot number must match case 0 of onFieldChange.
                updateRegistration(0, leftEnabled);


                if (leftEnabled != null) {
                    // read viewModel.leftEnabled.get()
                    leftEnabledValue = leftEnabled.get();
                }
            }
            // leftText is registered but not unwrapped; the ObservableString itself goes to
            // bindContent, which reads the text.
            if ((dirtyFlags & 0x30002L) != 0) {

                if (viewModel != null) {
                    // read viewModel.amountStr
                    amountStrVM = viewModel.leftText;
                }
                updateRegistration(1, amountStrVM);
            }
            if ((dirtyFlags & 0x30004L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showSubmitButton
                    showSubmitButtonVM = viewModel.showSubmitButton;
                }
                updateRegistration(2, showSubmitButtonVM);


                if (showSubmitButtonVM != null) {
                    // read viewModel.showSubmitButton.get()
                    showSubmitButtonVMValue = showSubmitButtonVM.get();
                }
            }
            if ((dirtyFlags & 0x30008L) != 0) {

                if (viewModel != null) {
                    // read viewModel.noExpense
                    noExpenseVM = viewModel.noExpense;
                }
                updateRegistration(3, noExpenseVM);


                // When the model or the field is null, the value stays false and its negation
                // becomes true, so suitLineView and statusText receive true and statusLayout
                // receives false.
                if (noExpenseVM != null) {
                    // read viewModel.noExpense.get()
                    noExpenseVMValue = noExpenseVM.get();
                }


                // read !viewModel.noExpense.get()
                notNoExpenseVMValue = !noExpenseVMValue;
            }
            if ((dirtyFlags & 0x30010L) != 0) {

                if (viewModel != null) {
                    // read viewModel.payDays
                    payDaysVM = viewModel.budgetText;
                }
                updateRegistration(4, payDaysVM);
            }
            // These four fields are plain references with no observable slot, so they are
            // refreshed only when the model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x30000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.enableItemClickHandler
                    clickHandler = viewModel.itemClickHandler;
                    // read viewModel.budgetResultVM
                    resultAmountVM = viewModel.budgetResult;
                    // read viewModel.bindingItemViewBinder
                    bindingItemViewBinder = viewModel.expenseItemBinder;
                    // read viewModel.toolBarVM
                    toolbarVM = viewModel.toolBarVM;
                }
            }
            // The list object itself is registered in slot 5. bindItems, under the same mask,
            // hands that same list to the recycler.
            if ((dirtyFlags & 0x30020L) != 0) {

                if (viewModel != null) {
                    // read viewModel.expenseItemVMObservableList
                    listVM = viewModel.expenseItems;
                }
                updateRegistration(5, listVM);
            }
            if ((dirtyFlags & 0x30040L) != 0) {

                if (viewModel != null) {
                    // read viewModel.amountColor
                    resultColorVM = viewModel.leftTextColor;
                }
                updateRegistration(6, resultColorVM);


                if (resultColorVM != null) {
                    // read viewModel.amountColor.get()
                    resultColorVMValue = resultColorVM.get();
                }
            }
            if ((dirtyFlags & 0x30080L) != 0) {

                if (viewModel != null) {
                    // read viewModel.forecastVM
                    forecastVM = viewModel.forecastText;
                }
                updateRegistration(7, forecastVM);
            }
            if ((dirtyFlags & 0x30200L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showOpenNewMonth
                    showOpenNewMonthVM = viewModel.openNewMonthVisible;
                }
                updateRegistration(9, showOpenNewMonthVM);



                if (showOpenNewMonthVM != null) {
                    // read viewModel.showOpenNewMonth.get()
                    showOpenNewMonthVMValue = showOpenNewMonthVM.get();
                }
            }
            if ((dirtyFlags & 0x30400L) != 0) {

                if (viewModel != null) {
                    // read viewModel.openNewMonth
                    openNewMonthVM = viewModel.openNewMonthText;
                }
                updateRegistration(10, openNewMonthVM);
            }
            if ((dirtyFlags & 0x30800L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showEmptyList
                    showEmptyListVM = viewModel.showEmptyList;
                }
                updateRegistration(11, showEmptyListVM);


                // As with noExpense, a null field leaves the value false and its negation true, so
                // lToggleLayout and recyclerView receive true.
                if (showEmptyListVM != null) {
                    // read viewModel.showEmptyList.get()
                    showEmptyListVMValue = showEmptyListVM.get();
                }


                // read !viewModel.showEmptyList.get()
                notShowEmptyListVM = !showEmptyListVMValue;
            }
            if ((dirtyFlags & 0x31000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.expenseTime
                    expenseTimeVM = viewModel.expenseText;
                }
                updateRegistration(12, expenseTimeVM);
            }
            if ((dirtyFlags & 0x32000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.amountPerMille
                    amountPerMilleVM = viewModel.leftPerMille;
                }
                updateRegistration(13, amountPerMilleVM);


                if (amountPerMilleVM != null) {
                    // read viewModel.amountPerMille.get()
                    amountPerMilleVMValue = amountPerMilleVM.get();
                }
            }
            // Only the ObservableField is registered. The SuitLineVM it holds is read once per
            // pass, so changes made inside that object alone do not set 0x4000.
            if ((dirtyFlags & 0x34000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.suitLineVM
                    resultVM = viewModel.suitLine;
                }
                updateRegistration(14, resultVM);


                if (resultVM != null) {
                    // read viewModel.suitLineVM.get()
                    suitLineVM = resultVM.get();
                }
            }
            if ((dirtyFlags & 0x38000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.forecastResultStr
                    titleStrVM = viewModel.hintText;
                }
                updateRegistration(15, titleStrVM);
            }
        }
        // Views are updated only after all reads. Both result bindings get the same budgetResult,
        // and within one pass the recycler gets its click handler and item binder before bindItems
        // runs further down.
        if ((dirtyFlags & 0x30000L) != 0) {

            this.toolbarBinding.setViewModel(toolbarVM);
            this.resultBinding.setViewModel(resultAmountVM);
            this.secondResultBinding.setViewModel(resultAmountVM);
            RecyclerViewBindingAdapters.bindClickHandler(this.recyclerView, clickHandler);
            RecyclerViewBindingAdapters.bindItemViewBinder(this.recyclerView, bindingItemViewBinder);
        }
        if ((dirtyFlags & 0x34000L) != 0) {

            // Receives null when the model, the field or its content is null.
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindSuitLines(this.suitLineView, suitLineVM);
        }
        // noExpense decides which status area receives true: suitLineView and statusText get its
        // negation, and statusLayout gets the value itself.
        if ((dirtyFlags & 0x30008L) != 0) {

            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.suitLineView, notNoExpenseVMValue);
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.statusText, notNoExpenseVMValue);
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.statusLayout, noExpenseVMValue);
        }
        // Both image views share modifyEnabled for visibility, and taps on either go to
        // onModifyClick.
        if ((dirtyFlags & 0x30001L) != 0) {

            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.firstImageView, leftEnabledValue);
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.secondImageView, leftEnabledValue);
        }
        // Runs only on passes that follow invalidateAll, the first of which the constructor
        // triggers, so click and inverse listeners are not reattached on ordinary field changes.
        if ((dirtyFlags & 0x20000L) != 0) {

            this.firstImageView.setOnClickListener(this.firstClickListener);
            this.secondImageView.setOnClickListener(this.secondClickListener);
            // Each inverse listener is called when its view reports a change and writes the view's
            // state back into the model field that feeds that view.
            ViewBindingAdapters.setVisibleChangeListener(this.expenseLayout, mBooleanToggleListener);
            ViewBindingAdapters.setVisibleChangeListener(this.lToggleLayout, lInvertedToggleListener);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged(this.titleText, eTextListener);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged(this.startDateText, dTextListener);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged(this.endDateText, cTextListener);
            this.themeTextView.setOnClickListener(this.thirdClickListener);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged((TextView) this.themeTextView, nTextListener);
            ViewBindingAdapters.setVisibleChangeListener(this.toggleLayout, lToggleListener);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged(this.statusText, kTextListener);
            // statusText carries two listeners: kTextListener for its content and
            // noExpenseInvertedToggleListener for its visibility.
            ViewBindingAdapters.setVisibleChangeListener(this.statusText, noExpenseInvertedToggleListener);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged(this.amountText, fTextListener);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged(this.dateValueText, dValueTextListener);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged(this.countText, cValueTextListener);
            ViewBindingAdapters.setVisibleChangeListener(this.emptyLayout, lEmptyToggleListener);
            ViewBindingAdapters.setVisibleChangeListener(this.recyclerView, lRecyclerToggleListener);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged(this.amountFitText, eAmountTextListener);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged(this.totalText, fTotalTextListener);
        }
        if ((dirtyFlags & 0x30200L) != 0) {

            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.expenseLayout, showOpenNewMonthVMValue);
        }
        // Exactly one pair receives true. With showEmptyList true, toggleLayout and emptyLayout
        // get true and lToggleLayout and recyclerView get false; with it false, the reverse.
        if ((dirtyFlags & 0x30800L) != 0) {

            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.lToggleLayout, notShowEmptyListVM);
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.toggleLayout, showEmptyListVMValue);
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.emptyLayout, showEmptyListVMValue);
            com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.recyclerView, notShowEmptyListVM);
        }
        // titleText and amountFitText share leftText, and each has an inverse listener that writes
        // back into that field.
        if ((dirtyFlags & 0x30002L) != 0) {

            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.titleText, amountStrVM);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.amountFitText, amountStrVM);
        }
        if ((dirtyFlags & 0x30010L) != 0) {

            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.startDateText, payDaysVM);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.dateValueText, payDaysVM);
        }
        if ((dirtyFlags & 0x31000L) != 0) {

            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.endDateText, expenseTimeVM);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.countText, expenseTimeVM);
        }
        if ((dirtyFlags & 0x30400L) != 0) {

            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.themeTextView, openNewMonthVM);
        }
        if ((dirtyFlags & 0x30080L) != 0) {

            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.statusText, forecastVM);
        }
        // resultColorVMValue stays 0 when the model or field is null, and that 0 is passed to
        // setTextColor unchanged.
        if ((dirtyFlags & 0x30040L) != 0) {

            this.amountText.setTextColor(resultColorVMValue);
            this.totalText.setTextColor(resultColorVMValue);
        }
        if ((dirtyFlags & 0x38000L) != 0) {

            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.amountText, titleStrVM);
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.totalText, titleStrVM);
        }
        if ((dirtyFlags & 0x32000L) != 0) {

            // The int from leftPerMille is passed unchanged, and it is 0 when the model or field
            // is missing.
            com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindCircleProgress(this.progressBar, amountPerMilleVMValue);
        }
        if ((dirtyFlags & 0x30004L) != 0) {

            RecyclerViewBindingAdapters.bindEnableItemChanged(this.recyclerView, showSubmitButtonVMValue);
        }
        if ((dirtyFlags & 0x30020L) != 0) {

            // When a new model arrives, the 0x30000 block above has already given the recycler
            // that model's handler and item binder before its list is bound here.
            RecyclerViewBindingAdapters.bindItems(this.recyclerView, listVM);
        }
        // Included bindings run their own pending passes last, after they have received their view
        // models above.
        executeBindingsOn(this.toolbarBinding);
        executeBindingsOn(this.resultBinding);
        executeBindingsOn(this.secondResultBinding);
    }

    /**
     * Writes expenseLayout's visibility straight into openNewMonthVisible, mirroring the forward
     * binding under 0x30200. With a null model or field, the update is dropped.
     */
    private InverseBindingListener mBooleanToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.showOpenNewMonth.get()
            //         is viewModel.showOpenNewMonth.set(b)
            boolean ViewBindingAdaptersgetVisibleexpenseLayout = ViewBindingAdapters.getVisible(expenseLayout);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            BudgetExpenseListVM viewModel = ActivityBudgetDetailDisplayBinding.this.viewModel;
            // viewModel.showOpenNewMonth
            ObservableBoolean showOpenNewMonthVM = null;
            // viewModel.showOpenNewMonth != null
            boolean viewModelShowOpenNewMonthJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                showOpenNewMonthVM = viewModel.openNewMonthVisible;

                viewModelShowOpenNewMonthJavaLangObjectNull = (showOpenNewMonthVM) != (null);
                if (viewModelShowOpenNewMonthJavaLangObjectNull) {




                    showOpenNewMonthVM.set(ViewBindingAdaptersgetVisibleexpenseLayout);
                }
            }
        }
    };
    /**
     * Writes the negation of lToggleLayout's visibility into showEmptyList, because the forward
     * binding shows lToggleLayout when showEmptyList is false. Example: lToggleLayout reported
     * visible gives showEmptyList.set(false).
     */
    private InverseBindingListener lInvertedToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.showEmptyList.get()
            //         is viewModel.showEmptyList.set(b? false:true)
            boolean ViewBindingAdaptersgetVisiblelToggleLayout = ViewBindingAdapters.getVisible(lToggleLayout);
            // localize variables for thread safety
            // viewModel.showEmptyList != null
            boolean viewModelShowEmptyListJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.showEmptyList
            ObservableBoolean showEmptyListVM = null;
            // viewModel
            BudgetExpenseListVM viewModel = ActivityBudgetDetailDisplayBinding.this.viewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                showEmptyListVM = viewModel.showEmptyList;

                viewModelShowEmptyListJavaLangObjectNull = (showEmptyListVM) != (null);
                if (viewModelShowEmptyListJavaLangObjectNull) {




                    showEmptyListVM.set((ViewBindingAdaptersgetVisiblelToggleLayout)?(false):(true));
                }
            }
        }
    };
    /**
     * Replaces the model's leftText reference with the ObservableString that getContent returns
     * for titleText. Slot 1 keeps tracking the previous object until a later pass re-reads
     * leftText under 0x2, 0x10000 or 0x20000.
     */
    private InverseBindingListener eTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.amountStr
            //         is viewModel.amountStr = b
            ObservableString titleTextgetContent = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(titleText);
            // localize variables for thread safety
            // viewModel
            BudgetExpenseListVM viewModel = ActivityBudgetDetailDisplayBinding.this.viewModel;


            if (viewModel != null) {
                viewModel.leftText = titleTextgetContent;
            }
        }
    };
    /**
     * Writes startDateText's content into budgetText. dValueTextListener writes the same field
     * from dateValueText, so the field holds whichever was written last.
     */
    private InverseBindingListener dTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.payDays
            //         is viewModel.payDays = b
            ObservableString startDateTextgetContent = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(startDateText);
            // localize variables for thread safety
            // viewModel
            BudgetExpenseListVM viewModel = ActivityBudgetDetailDisplayBinding.this.viewModel;


            if (viewModel != null) {
                viewModel.budgetText = startDateTextgetContent;
            }
        }
    };
    /**
     * Writes endDateText's content into expenseText, the same field countText's listener writes.
     */
    private InverseBindingListener cTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.expenseTime
            //         is viewModel.expenseTime = b
            ObservableString endDateTextgetContent = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(endDateText);
            // localize variables for thread safety
            // viewModel
            BudgetExpenseListVM viewModel = ActivityBudgetDetailDisplayBinding.this.viewModel;


            if (viewModel != null) {
                viewModel.expenseText = endDateTextgetContent;
            }
        }
    };
    /**
     * Writes themeTextView's content into openNewMonthText. The cast selects the TextView form of
     * getContent.
     */
    private InverseBindingListener nTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.openNewMonth
            //         is viewModel.openNewMonth = b
            ObservableString themeTextViewgetContent = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent((TextView) themeTextView);
            // localize variables for thread safety
            // viewModel
            BudgetExpenseListVM viewModel = ActivityBudgetDetailDisplayBinding.this.viewModel;


            if (viewModel != null) {
                viewModel.openNewMonthText = themeTextViewgetContent;
            }
        }
    };
    /**
     * Writes toggleLayout's visibility into showEmptyList without negation, since the forward
     * binding gives toggleLayout showEmptyList as is.
     */
    private InverseBindingListener lToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.showEmptyList.get()
            //         is viewModel.showEmptyList.set(b)
            boolean ViewBindingAdaptersgetVisibletoggleLayout = ViewBindingAdapters.getVisible(toggleLayout);
            // localize variables for thread safety
            // viewModel.showEmptyList
            ObservableBoolean showEmptyListVM = null;
            // viewModel
            BudgetExpenseListVM viewModel = ActivityBudgetDetailDisplayBinding.this.viewModel;
            // viewModel.showEmptyList != null
            boolean viewModelShowEmptyListJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                showEmptyListVM = viewModel.showEmptyList;

                viewModelShowEmptyListJavaLangObjectNull = (showEmptyListVM) != (null);
                if (viewModelShowEmptyListJavaLangObjectNull) {




                    showEmptyListVM.set(ViewBindingAdaptersgetVisibletoggleLayout);
                }
            }
        }
    };
    /**
     * Writes statusText's content into forecastText. Its visibility is handled separately by
     * noExpenseInvertedToggleListener.
     */
    private InverseBindingListener kTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.forecastVM
            //         is viewModel.forecastVM = b
            ObservableString statusTextgetContent = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(statusText);
            // localize variables for thread safety
            // viewModel
            BudgetExpenseListVM viewModel = ActivityBudgetDetailDisplayBinding.this.viewModel;


            if (viewModel != null) {
                viewModel.forecastText = statusTextgetContent;
            }
        }
    };
    /**
     * Negates statusText's visibility into noExpense, because the forward binding shows statusText
     * with the negation of noExpense. Example: statusText reported hidden gives
     * noExpense.set(true).
     */
    private InverseBindingListener noExpenseInvertedToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.noExpense.get()
            //         is viewModel.noExpense.set(b? false:true)
            boolean ViewBindingAdaptersgetVisiblestatusText = ViewBindingAdapters.getVisible(statusText);
            // localize variables for thread safety
            // viewModel
            BudgetExpenseListVM viewModel = ActivityBudgetDetailDisplayBinding.this.viewModel;
            // viewModel.noExpense
            ObservableBoolean noExpenseVM = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.noExpense != null
            boolean viewModelNoExpenseJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                noExpenseVM = viewModel.noExpense;

                viewModelNoExpenseJavaLangObjectNull = (noExpenseVM) != (null);
                if (viewModelNoExpenseJavaLangObjectNull) {




                    noExpenseVM.set((ViewBindingAdaptersgetVisiblestatusText)?(false):(true));
                }
            }
        }
    };
    /**
     * Writes amountText's content into hintText. fTotalTextListener writes the same field from
     * totalText.
     */
    private InverseBindingListener fTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.forecastResultStr
            //         is viewModel.forecastResultStr = b
            ObservableString amountTextgetContent = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(amountText);
            // localize variables for thread safety
            // viewModel
            BudgetExpenseListVM viewModel = ActivityBudgetDetailDisplayBinding.this.viewModel;


            if (viewModel != null) {
                viewModel.hintText = amountTextgetContent;
            }
        }
    };
    /**
     * Writes dateValueText's content into budgetText, the field startDateText's listener also
     * writes.
     */
    private InverseBindingListener dValueTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.payDays
            //         is viewModel.payDays = b
            ObservableString dateValueTextgetContent = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(dateValueText);
            // localize variables for thread safety
            // viewModel
            BudgetExpenseListVM viewModel = ActivityBudgetDetailDisplayBinding.this.viewModel;


            if (viewModel != null) {
                viewModel.budgetText = dateValueTextgetContent;
            }
        }
    };
    /**
     * Writes countText's content into expenseText, shared with endDateText's listener.
     */
    private InverseBindingListener cValueTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.expenseTime
            //         is viewModel.expenseTime = b
            ObservableString countTextgetContent = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(countText);
            // localize variables for thread safety
            // viewModel
            BudgetExpenseListVM viewModel = ActivityBudgetDetailDisplayBinding.this.viewModel;


            if (viewModel != null) {
                viewModel.expenseText = countTextgetContent;
            }
        }
    };
    /**
     * Writes emptyLayout's visibility into showEmptyList directly, matching toggleLayout's
     * listener, since both receive showEmptyList unnegated.
     */
    private InverseBindingListener lEmptyToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.showEmptyList.get()
            //         is viewModel.showEmptyList.set(b)
            boolean ViewBindingAdaptersgetVisibleemptyLayout = ViewBindingAdapters.getVisible(emptyLayout);
            // localize variables for thread safety
            // viewModel.showEmptyList != null
            boolean viewModelShowEmptyListJavaLangObjectNull = false;
            // viewModel.showEmptyList
            ObservableBoolean showEmptyListVM = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            BudgetExpenseListVM viewModel = ActivityBudgetDetailDisplayBinding.this.viewModel;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                showEmptyListVM = viewModel.showEmptyList;

                viewModelShowEmptyListJavaLangObjectNull = (showEmptyListVM) != (null);
                if (viewModelShowEmptyListJavaLangObjectNull) {




                    showEmptyListVM.set(ViewBindingAdaptersgetVisibleemptyLayout);
                }
            }
        }
    };
    /**
     * Negates recyclerView's visibility into showEmptyList. Four listeners write this one field,
     * so it holds whichever view reported last.
     */
    private InverseBindingListener lRecyclerToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.showEmptyList.get()
            //         is viewModel.showEmptyList.set(b? false:true)
            boolean ViewBindingAdaptersgetVisiblerecyclerView = ViewBindingAdapters.getVisible(recyclerView);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.showEmptyList != null
            boolean viewModelShowEmptyListJavaLangObjectNull = false;
            // viewModel
            BudgetExpenseListVM viewModel = ActivityBudgetDetailDisplayBinding.this.viewModel;
            // viewModel.showEmptyList
            ObservableBoolean showEmptyListVM = null;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                showEmptyListVM = viewModel.showEmptyList;

                viewModelShowEmptyListJavaLangObjectNull = (showEmptyListVM) != (null);
                if (viewModelShowEmptyListJavaLangObjectNull) {




                    showEmptyListVM.set((ViewBindingAdaptersgetVisiblerecyclerView)?(false):(true));
                }
            }
        }
    };
    /**
     * Writes amountFitText's content into leftText, shared with titleText's listener.
     */
    private InverseBindingListener eAmountTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.amountStr
            //         is viewModel.amountStr = b
            ObservableString amountFitTextgetContent = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(amountFitText);
            // localize variables for thread safety
            // viewModel
            BudgetExpenseListVM viewModel = ActivityBudgetDetailDisplayBinding.this.viewModel;


            if (viewModel != null) {
                viewModel.leftText = amountFitTextgetContent;
            }
        }
    };
    /**
     * Writes totalText's content into hintText, shared with amountText's listener.
     */
    private InverseBindingListener fTotalTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.forecastResultStr
            //         is viewModel.forecastResultStr = b
            ObservableString totalTextgetContent = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(totalText);
            // localize variables for thread safety
            // viewModel
            BudgetExpenseListVM viewModel = ActivityBudgetDetailDisplayBinding.this.viewModel;


            if (viewModel != null) {
                viewModel.hintText = totalTextgetContent;
            }
        }
    };
    /**
     * Receives taps from the three OnClickListener instances by source id. Ids 1 and 2, the two
     * image views, both call onModifyClick, and id 3, themeTextView, calls onOpenNewClick. A null
     * model ignores the tap, and an unknown id does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        BudgetExpenseListVM viewModel = this.viewModel;
        switch(sourceId) {
            case 1: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {





                    viewModel.onModifyClick(callbackArg_0);
                }
                break;
            }
            case 2: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {





                    viewModel.onModifyClick(callbackArg_0);
                }
                break;
            }
            case 3: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {





                    viewModel.onOpenNewClick(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * Accepts only a root whose tag equals the expected layout tag string. Any other view,
     * including one with no tag, makes it throw a RuntimeException that names the tag it found.
     */
    public static ActivityBudgetDetailDisplayBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_budget_detail_display_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBudgetDetailDisplayBinding(bindingComponent, view);
    }
}
