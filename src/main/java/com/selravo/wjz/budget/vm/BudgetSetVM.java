/*
 * Backs the budget-setting window. It derives from the stored record whether a budget is active,
 * picks the label of the set button, and forwards button and menu clicks to the window interface.
 * The constructor reads the Context from the window, so a window must be given; later calls check
 * it for null before use.
 */
package com.selravo.wjz.budget.vm;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.shoplist.vm.ToolBarVM;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.databinding.ObservableString;

public class BudgetSetVM extends BaseViewModel implements MenuItemVM.IMenuVMAttach {


    public interface IBudgetSetWindow {

        void onWindowClosed();

        void onBudgetSetClick();

        void onBudgetSetMenuClick();

        void onBudgetSetButtonShow(boolean enabled);

        Context getContext();
    }

    public ToolBarVM toolBar;

    private IBudgetSetWindow window;

    private Context context;

    private OnBudgetOnChangeListener budgetChangeListener;

    public ObservableBoolean newMonth = new ObservableBoolean(false);

    public ObservableString buttonText = new ObservableString();

    public ObservableBoolean budgetSet = new ObservableBoolean(false);

    @Override
    public Object getModel() {
        return getBudgetDb();
    }

    @Override
    public void setModel(Object model) {
        bindBudget((UserBudgetDb)model);
    }

    /**
     * Menu clicks arriving through the menu item view model take the same path as onSetMenuClick.
     */
    @Override
    public void onMenuItemClick(View view) {
        onSetMenuClick(view);
    }

    public BudgetSetVM(IBudgetSetWindow window) {
        this.toolBar = new ToolBarVM();
        this.window = window;
        this.context = this.window.getContext();
    }

    public void setBudgetChangeListener(OnBudgetOnChangeListener listener) {
        this.budgetChangeListener = listener;
    }

    /**
     * Only a record with status 1 counts as set; a null record or any other status counts as
     * unset. The window is told to show the set button exactly when no budget is set.
     */
    public void bindBudget(UserBudgetDb budget) {
        boolean set;
        if (budget == null) {
            set = false;
            budgetSet.set(false);
        } else {
            if (budget.getStatus() == 1) {
                set = true;
                budgetSet.set(true);
            } else {
                set = false;
                budgetSet.set(false);
            }
        }
        if (window != null) {
            window.onBudgetSetButtonShow(!set);
        }
    }

    /**
     * For a new month, the label names the current month. The month key of now is reformatted from
     * yyyyMM to a month pattern and then normalized. If that yields null, or when it is not a new
     * month, the plain set-budget label is used.
     */
    public void setNewMonth(boolean newMonth) {
        this.newMonth.set(newMonth);
        if (newMonth) {
            long milli = System.currentTimeMillis();
            String text = DateHelper.getMonthKey(milli);
            text = DateHelper.reformatDate(text, "yyyyMM", "MM月");
            text = DateHelper.normalizeDateParts(text);
            if (text == null) {
                buttonText.setValue(context.getResources().getString(R.string.label_set_budget));
            } else {
                buttonText.setValue(context.getResources().getString(R.string.format_open_new_month_budget, text));
            }
        } else {
            this.buttonText.setValue(context.getResources().getString(R.string.label_set_budget));
        }
    }

    public boolean isNewMonth() {
        return this.newMonth.get();
    }

    public UserBudgetDb getBudgetDb() {
        return null;
    }

    public void onSetClick(View view) {
        if (window != null) {
            window.onBudgetSetClick();
        }
    }

    public void onSetMenuClick(View view) {
        if (window != null) {
            window.onBudgetSetMenuClick();
        }
    }

    public void onWindowClosed2() {
        if (window != null) {
            window.onWindowClosed();
        }
    }

    public interface OnBudgetOnChangeListener {
        void onBudgetOnChanged(boolean on);
    }
}
