/*
 * Presents one budget entry, either a whole-sheet budget or a category budget, as bindable fields
 * for an editable amount row. bindBudget copies the entity into the fields, the user edits the
 * budget text through the bound input, and getBudget parses that text back into the same entity.
 * The Context constructor installs two callbacks that link these steps. A change to the text
 * clears a zero value and reports the parsed amount, and a focus change switches the text between
 * its grouped display form and a plain editable form.
 */
package com.selravo.wjz.budget.vm;

import android.content.Context;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.text.TextUtils;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.base.enumerate.BudgetType;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.budget.entity.UserSheetBudgetEntity;
import com.selravo.wjz.budget.widget.AutoFocusEditText;
import com.selravo.wjz.logic.BillHelper;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.databinding.ObservableString;

public class BudgetItemVM extends BaseViewModel {

    public interface IBudgetItemView {

        AutoFocusEditText getBudgetInputView();
    }

    private IBudgetItemView itemView;
    private Context context;
    /**
     * Last entity given to bindBudget; getBudget writes the edited amount back into this same
     * object.
     */
    private UserBudgetBase userBudget;

    public ObservableString name = new ObservableString();

    public ObservableInt icon = new ObservableInt();

    /**
     * Amount text as shown: grouped currency form while unfocused, commas removed while focused,
     * and null when the amount is zero.
     */
    public ObservableString budget = new ObservableString();

    public ObservableString totalCash = new ObservableString();

    public ObservableField<BudgetType> budgetType = new ObservableField<>();

    public ObservableBoolean enabled = new ObservableBoolean();

    public ObservableBoolean focused = new ObservableBoolean(false);
    private OnFocusChangeListener focusListener;
    private OnAmountChangeListener amountListener;

    @Override
    public Object getModel() {
        return getBudget();
    }

    @Override
    public void setModel(Object model) {
        bindBudget((UserBudgetBase)model);
    }

    /**
     * Installs no callbacks and leaves context null, so a VM built this way neither clears zero
     * values nor reformats on focus changes.
     */
    public BudgetItemVM() {

    }

    public BudgetItemVM(Context context) {
        this.context = context;
        // Replacing a zero value with null fires this callback again, so the amount listener can
        // be called twice for one edit.
        budget.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                String text = budget.getValue();
                if (isZero(text)) {
                    budget.setValue(null);
                }
                if (amountListener != null) {
                    amountListener.onAmountChanged(getAmount());
                }
            }
        });
        // Reformat on every focus change, but notify the focus listener only when focus is lost,
        // that is when editing of this row ends.
        focused.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                formatBudgetText();
                if (!focused.get()) {
                    if (focusListener != null) {
                        focusListener.onFocusChanged(BudgetItemVM.this);
                    }
                }
            }
        });
    }

    /**
     * Leaving focus turns the raw number into grouped currency text with trailing zeros removed; a
     * formatting failure is printed and the text stays as typed. Gaining focus strips commas and
     * trailing zeros, so the user edits a bare number.
     */
    private void formatBudgetText() {
        if (!focused.get()) {
            if (!TextUtils.isEmpty(budget.getValue())) {
                try {
                    String formatted = NumberUtil.formatCurrencyFromString(budget.getValue());
                    formatted = NumberUtil.stripTrailingZeros(formatted);
                    budget.setValue(formatted);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            String removedValue = NumberUtil.removeCommas(budget.getValue());
            removedValue = NumberUtil.stripTrailingZeros(removedValue);
            budget.setValue(removedValue);
        }
    }

    /**
     * True only for text that parses to a number equal to zero, such as "0", "0.00" or "-0"; null,
     * empty or non-numeric text makes parseDouble throw, and the result is false.
     */
    private boolean isZero(String budget) {
        boolean result = false;
        try {
            Double value = Double.parseDouble(budget);
            if (value == 0) {
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }

    public void bindBudget(UserBudgetBase model) {
        this.userBudget = model;
        if (model != null) {
            BudgetType type = model.getType();
            // Only Sheet and Catelog are handled; for any other type the fields keep their
            // previous values while userBudget still changes. A sheet row uses one fixed
            // total-budget icon, and a category row uses its category's icon.
            switch (type) {
                case Sheet:
                    UserSheetBudgetEntity sheet = (UserSheetBudgetEntity) model;
                    this.icon.set(BillHelper.getIconResByName("ic_catelog_total_budget"));
                    this.name.setValue(sheet.getName());
                    this.budget.setValue(formatAmount(sheet.getBudget()));
                    this.totalCash.setValue(String.valueOf(sheet.getTotalCash()));
                    this.budgetType.set(type);
                    break;
                case Catelog:
                    UserCatelogBudgetEntity catelog = (UserCatelogBudgetEntity) model;
                    this.icon.set(BillHelper.getCategoryIconRes(catelog.getCatelog_Icon()));
                    this.name.setValue(catelog.getName());
                    this.budget.setValue(formatAmount(catelog.getBudget()));
                    this.totalCash.setValue(String.valueOf(catelog.getTotalCash()));
                    this.budgetType.set(type);
                    break;
            }
        }
    }

    /**
     * Parses the current text into the entity before returning it, so getModel hands back the
     * edited amount rather than the bound one; null when nothing was bound.
     */
    public UserBudgetBase getBudget() {
        if (userBudget != null) {
            userBudget.setBudget(getAmount());
            return userBudget;
        }
        return null;
    }

    /**
     * Rounds the text's value to two decimals, strips trailing zeros and fills the last-month
     * format string; returns null for empty or non-numeric text, and also when context is null.
     */
    public String formatLastMonthExpense(ObservableString value) {
        String text = null;
        if (!TextUtils.isEmpty(value.getValue())) {
            try {
                double cash = Double.parseDouble(value.getValue());
                cash = NumberUtil.round(cash, 2);
                text = String.format(context.getResources().getString(R.string.label_last_month_expense_format), NumberUtil.stripTrailingZeros(NumberUtil.toTwoDecimalString(cash)));
            } catch (Exception e) {
            }
        }
        return text;
    }

    /**
     * Zero gives null rather than "0", so an unset budget shows as an empty field; other amounts
     * are rounded to two decimals with trailing zeros dropped.
     */
    private String formatAmount(double amount) {
        String text = null;
        if (amount != 0) {
            try {
                amount = NumberUtil.round(amount, 2);
                text = NumberUtil.stripTrailingZeros(NumberUtil.toTwoDecimalString(amount));
            } catch (Exception e) {
            }
        }
        return text;
    }

    public void setItemView(IBudgetItemView viewTracker) {
        this.itemView = viewTracker;
    }

    public EditText getBudgetInput() {
        return itemView != null ? itemView.getBudgetInputView() : null;
    }

    public boolean isCatelog() {
        return budgetType.get() == BudgetType.Catelog;
    }

    /**
     * Grouping commas are removed before parsing so that displayed text still reads as a number;
     * any parse failure gives 0.0, so empty and zero amounts look the same to callers.
     */
    public double getAmount() {
        String rawValue = NumberUtil.removeCommas(budget.getValue());
        double value = 0.0;
        try {
            value = Double.parseDouble(rawValue);
        } catch (Exception e) {

        }
        return value;
    }

    public void setFocusChangeListener(OnFocusChangeListener listener) {
        this.focusListener = listener;
    }

    public void clearAmount() {
        budget.setValue(null);
    }

    /**
     * Writes the formatted amount into the bound text. While the row is focused, the text is also
     * pushed straight into the input view and the cursor is moved to its end, so typing continues
     * after the new value.
     */
    public void setAmount(double amount) {
        String text = NumberUtil.formatCurrency(amount);
        text = NumberUtil.stripTrailingZeros(text);
        budget.setValue(text);
        if (!TextUtils.isEmpty(text) && focused.get()) {
            itemView.getBudgetInputView().setText(text);
            itemView.getBudgetInputView().setSelection(text.length());
        }
    }

    public void setAmountChangeListener(OnAmountChangeListener amountListener) {
        this.amountListener = amountListener;
    }

    public interface OnFocusChangeListener {

        void onFocusChanged(BudgetItemVM itemVM);
    }

    public interface OnAmountChangeListener {

        void onAmountChanged(double amount);
    }
}
