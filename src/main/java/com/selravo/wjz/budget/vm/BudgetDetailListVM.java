/*
 * Backs the budget-editing list: loadBillList turns a UserCatelogBillList into BudgetItemVM rows,
 * and the row at index 0 is read as the total budget while rows whose isCatelog() is true are
 * summed as category budgets. The IBudgetDetailSetWindow passed to the constructor supplies the
 * Context and receives every UI action: showing the keyboard for an EditText, enabling the save
 * button, toasts, dialogs and menu clicks. Each row registers this object as its focus listener,
 * and onFocusChanged keeps the category sum within the total and within Constants.MAX_AMOUNT. The
 * save button follows only the first row's amount.
 */
package com.selravo.wjz.budget.vm;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.adapter.ClickHandler;
import com.selravo.wjz.budget.adapter.binder.ItemBinder;
import com.selravo.wjz.budget.base.Constants;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogBillList;
import com.selravo.wjz.budget.widget.AutoFocusEditText;
import com.selravo.wjz.databinding.ViewBudgetRvItemBinding;
import com.selravo.wjz.shoplist.vm.ToolBarVM;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the focus listener set on every row in loadBillList, and as the menu target whose click
 * is forwarded as a save request.
 */
public class BudgetDetailListVM extends BaseViewModel implements BudgetItemVM.OnFocusChangeListener, MenuItemVM.IMenuVMAttach {

    public static final String TAG       = BudgetDetailListVM.class.getSimpleName();
    /**
     * Taken from the window in the constructor and used to build each BudgetItemVM.
     */
    private             Context context ;

    /**
     * Index 0 is read by getTotalBudget as the total, so onFocusChanged and isWithinBudget need at
     * least one row.
     */
    public ObservableArrayList<BudgetItemVM> budgetItems = new ObservableArrayList<>();

    public ObservableBoolean showExpandButton = new ObservableBoolean(false);

    public ObservableBoolean expanded = new ObservableBoolean(false);

    /**
     * loadBillList sets this to the hint count, and onExpandClick sets it to -1 while hiding the
     * expand button.
     */
    public ObservableInt visibleCount = new ObservableInt();

    public ToolBarVM toolBarVM = new ToolBarVM();

    /**
     * The window must be non-null here because getContext is called on it at once, even though
     * later methods check it for null.
     */
    public BudgetDetailListVM(IBudgetDetailSetWindow window) {
        this.setWindow = window;
        this.context = setWindow.getContext();
    }

    @Override
    public Object getModel() {
        return getBillList();
    }

    @Override
    public void setData(Object data) {
        loadBillList((UserCatelogBillList) data);
    }

    /**
     * Every row uses the same layout and the same binding variable id.
     */
    public ItemBinder<BudgetItemVM, ViewDataBinding> itemBinder = new ItemBinder<BudgetItemVM, ViewDataBinding>() {

        @Override
        public int getBindingVariable(BudgetItemVM item) {
            // binding variable id of the item view model
            return 10;
        }

        @Override
        public int getLayoutRes(BudgetItemVM item) {
            return R.layout.view_budget_rv_item;
        }

        @Override
        public void attachViewModel(ViewDataBinding binding, final BudgetItemVM item) {
            // Only ViewBudgetRvItemBinding instances are wired; any other binding gets no listener
            // and no setItemView call.
            if (binding instanceof ViewBudgetRvItemBinding) {
                ViewBudgetRvItemBinding itemBinding = (ViewBudgetRvItemBinding) binding;
                AutoFocusEditText budgetInputView   = itemBinding.itemLayout.getBudgetInputView();
                if (budgetInputView != null) {
                    // The row's view model is stored as the tag so that code holding only the
                    // input view can find its row.
                    budgetInputView.setTag(item);
                    // On a focus request the window gets this EditText and shows the keyboard,
                    // then every other row is unfocused, so this path leaves one row marked
                    // focused.
                    budgetInputView.setOnFocusRequestListener(focused -> {
                        //弹出键盘
                        if (setWindow != null) {
                            setWindow.applyEditText(focused);
                            setWindow.showInput();
                        }
                        clearOtherEditing(item);
                    });
                }
                item.setItemView(itemBinding.itemLayout);
            }
        }

    };

    /**
     * Compares by reference, so only the exact instance passed in keeps its focused flag.
     */
    private void clearOtherEditing(BudgetItemVM b) {
        for (BudgetItemVM item : budgetItems) {
            if (item != b) {
                item.focused.set(false);
            }
        }
    }

    /**
     * A row click marks that row focused and opens the keyboard for its input, but does not clear
     * the other rows' focused flags.
     */
    public ClickHandler<BudgetItemVM> itemClickHandler = new ClickHandler<BudgetItemVM>() {

        @Override
        public void onClick(BudgetItemVM budgetItem) {
            //弹出键盘
            editItem(budgetItem);
        }

        public void editItem(BudgetItemVM b) {
            b.focused.set(true);
            if (setWindow != null) {
                setWindow.applyEditText(b.getBudgetInput());
                setWindow.showInput();
            }
        }

    };

    IBudgetDetailSetWindow setWindow;

    public void onExpandClick(View v) {
        visibleCount.set(-1);
        showExpandButton.set(false);
        expanded.set(false);
        if (setWindow != null) {
            setWindow.onExpandButtonClick();
        }
    }

    /**
     * 获取分类预算数据
     */
    public void loadBillList(UserCatelogBillList data) {
        // A null argument leaves the current rows and flags unchanged.
        if (data != null) {
            budgetItems.clear();
            // A row is enabled only when its budget's total cash is non-zero and the bill count is
            // at least 10; for example, with 9 bills every row is disabled.
            boolean hasData = (data.getBillCount() >= 10);
            if (data.getBudgetList() != null) {
                for (UserBudgetBase budget : data.getBudgetList()) {
                    BudgetItemVM item = new BudgetItemVM(context);
                    item.bindBudget(budget);
                    item.enabled.set((budget.getTotalCash() != 0 && hasData));
                    item.setFocusChangeListener(this);
                    budgetItems.add(item);
                }
            }
            // The hint count is 6 when there are no category budgets, otherwise that count plus
            // one; for example, 3 category budgets give 4, and with 8 rows the expand button is
            // shown because 8 > 4.
            int hintCount = 0;
            if (data.getCount_catelog_budget() == 0) {
                hintCount = 6;
            } else {
                hintCount = data.getCount_catelog_budget() + 1;
            }
            visibleCount.set(hintCount);
            if (budgetItems.size() > 0) {
                BudgetItemVM budgetItem = budgetItems.get(0);
                if (budgetItems.size() > 0) {
                }
                if (budgetItem != null) {
                    // The listener keeps the save button in step with later edits of the first
                    // row, and the direct call sets it right for the amount that was just loaded.
                    budgetItem.setAmountChangeListener(amount -> {
                        updateSaveButton(amount);
                    });
                    updateSaveButton(budgetItem.getAmount());
                }
            }
            showExpandButton.set((budgetItems.size() > hintCount));
            // Runs after every non-null load, after the visible count and expand button are
            // already set.
            if (windowListener != null) {
                windowListener.expandShowAll();
            }
        }
    }

    /**
     * Always returns null, so getModel yields null.
     */
    public UserCatelogBillList getBillList() {
        return null;
    }

    /**
     * Any amount above zero enables saving; zero or a negative amount disables it.
     */
    private void updateSaveButton(double amount) {
        if (setWindow != null) {
            if (amount > 0) {
                setWindow.setSaveButtonEnable(true);
            } else {
                setWindow.setSaveButtonEnable(false);
            }
        }
    }

    /**
     * Keeps row order, skips null rows and rows without a budget, and returns an empty list when
     * there are no rows.
     */
    public List<UserBudgetEntity> getBudgetEntities() {
        List<UserBudgetEntity> budgetList = new ArrayList<>();
        if (budgetItems != null && budgetItems.size() > 0) {
            for (BudgetItemVM item : budgetItems) {
                if (item != null) {
                    UserBudgetBase budget = item.getBudget();
                    if (budget != null) {
                        budgetList.add(budget.convert2Entity());
                    }
                }
            }
        }

        return budgetList;
    }

    /**
     * Clears every row, the total row included, before the window hides the dialog.
     */
    public void onClearClick(View v) {
        //clear all amount
        for (BudgetItemVM item : budgetItems) {
            item.clearAmount();
        }
        if (setWindow != null) {
            setWindow.hideClearDialog();
        }
    }

    public void onClearCancelClick(View v) {
        if (setWindow != null) {
            setWindow.hideClearDialog();
        }
    }

    /**
     * For a category row: if the category sum exceeds MAX_AMOUNT, that row is cleared and toast
     * level 1 is shown; otherwise a sum above the total raises the total. For example, total 1000
     * with categories 600 + 500 sets the total to 1100. For the total row: if it is set to 800
     * while categories sum to 1100, toast level 2 reports 1100 and the total is cleared.
     */
    @Override
    public void onFocusChanged(BudgetItemVM itemVM) {

        boolean isCatelogFocused = itemVM.isCatelog();
        double  totalBudget      = getTotalBudget();
        double  catelogTotal     = getCheckedTotal();
        if (isCatelogFocused) {
            BudgetItemVM totalVM = budgetItems.get(0);
            if (catelogTotal > Constants.MAX_AMOUNT) {
                itemVM.clearAmount();
                if (setWindow != null) {
                    setWindow.showToast(1, Constants.MAX_AMOUNT);
                }
            } else if (catelogTotal > totalBudget) {
                totalVM.setAmount(catelogTotal);
            }
        } else {
            if (totalBudget < catelogTotal) {
                if (setWindow != null) {
                    setWindow.showToast(2, catelogTotal);
                }
                itemVM.clearAmount();
            }
        }
    }

    /**
     * Shows the same level-2 toast as onFocusChanged and returns false when the category sum
     * exceeds the total; a sum equal to the total passes.
     */
    public boolean isWithinBudget() {
        double totalBudget = getTotalBudget();
        double total       = getCheckedTotal();
        if (total > totalBudget) {
            if (setWindow != null) {
                setWindow.showToast(2, total);
            }
            return false;
        }

        return true;
    }

    private double getTotalBudget() {
        return budgetItems.get(0).getAmount();
    }

    /**
     * Sums only rows whose isCatelog() is true, so the total row is never counted.
     */
    private double getCheckedTotal() {
        double total = 0;
        for (BudgetItemVM item : budgetItems) {
            if (item.isCatelog()) {
                total += item.getAmount();
            }
        }
        return total;
    }

    public void notifyWindowClosed() {
        if (setWindow != null) {
            setWindow.onWindowClosed();
        }
    }

    @Override
    public void onMenuItemClick(View v) {
        if (setWindow != null) {
            setWindow.onBudgetSaveMenuClick();
        }
    }

    /**
     * Implemented by the hosting window. showToast gets level 1 with MAX_AMOUNT as the reference
     * and level 2 with the category sum.
     */
    public interface IBudgetDetailSetWindow {
        void onExpandButtonClick();

        void onBudgetSaveMenuClick();

        void setSaveButtonEnable(boolean enable);

        void hideClearDialog();

        Context getContext();

        void onWindowClosed();

        void showToast(int level, double ref);

        void applyEditText(EditText editText);

        void showInput();
    }

    /**
     * Index of the focused item; the item count when none is focused, -1 when the list is empty.
     */
    public int findEditingIndex() {
        int index = -1;
        if (budgetItems == null || budgetItems.size() == 0) {
            return index;
        }
        // For example, with three rows and the second one focused this returns 1, and with none
        // focused it returns 3.
        index = 0;
        for (BudgetItemVM item : budgetItems) {
            if (item.focused.get()) {
                break;
            }
            index++;
        }
        return index;
    }

    public void setWindowListener(BudgetDetailWindowListener windowListener) {
        this.windowListener = windowListener;
    }

    /**
     * Optional; it is used only at the end of loadBillList.
     */
    private BudgetDetailWindowListener windowListener;

    public interface BudgetDetailWindowListener {
        void expandShowAll();
    }
}
