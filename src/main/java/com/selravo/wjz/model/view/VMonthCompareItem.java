/*
 * Monthly income-versus-spending row for a comparison list. Each setter stores the raw number and
 * at once pushes a formatted string into the matching observable, so bound views refresh as values
 * arrive.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableField;

import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.NumberUtil;

public class VMonthCompareItem extends BaseViewModel {
    private long timeStemp;

    private double income;
    private double cash;
    private double surplus;

    public final ObservableField<String> txt_month = new ObservableField<>();
    public final ObservableField<String> txt_income = new ObservableField<>();
    public final ObservableField<String> txt_cash = new ObservableField<>();
    public final ObservableField<String> txt_surplus = new ObservableField<>();

    public void setTimeStemp(long timeStemp) {
        this.timeStemp = timeStemp;
        txt_month.set(DateHelper.formatTime(timeStemp,"yyyy年MM月"));
    }

    public void setIncome(double income) {
        this.income = income;
        txt_income.set(NumberUtil.stripTrailingZeros(NumberUtil.formatCurrency(income)));
    }

    public double getIncome() {
        return income;
    }

    public void setCash(double cash) {
        this.cash = cash;
        txt_cash.set(NumberUtil.stripTrailingZeros(NumberUtil.formatCurrency(cash)));
    }

    public double getCash() {
        return cash;
    }

    /**
     * Takes no argument and derives surplus from the current income and cash, so call it after
     * setIncome and setCash; income 5000 and cash 3200 give 1800, while calling it first would use
     * the zero defaults.
     */
    public void setSurplus() {
        this.surplus = income-cash;
        txt_surplus.set(NumberUtil.stripTrailingZeros(NumberUtil.formatCurrency(surplus)));
    }

    public double getSurplus() {
        return surplus;
    }
}
