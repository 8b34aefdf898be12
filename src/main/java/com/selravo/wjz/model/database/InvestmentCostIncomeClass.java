/*
 * One dated cost-and-income entry with a name, a child sheet id and an example flag, which turns
 * its figures into styled two-part text for display. getCostAndIncome shows income and cost side
 * by side, and getCostIncomeBalance shows income minus cost as a signed amount; both format
 * numbers through NumberUtil and build the text through TextViewUtil.
 */
package com.selravo.wjz.model.database;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.model.ViewModel;
import com.selravo.wjz.ui.view.TextViewUtil;
import com.selravo.wjz.utils.NumberUtil;

public class InvestmentCostIncomeClass extends ViewModel {

    private long time;

    private double cost;

    private double income;

    private String name;

    private long user_sheet_child_id;

    private boolean isExample;


    public boolean isExample() {
        return isExample;
    }

    public void setExample(boolean example) {
        isExample = example;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }

    public void setUser_sheet_child_id(long user_sheet_child_id) {
        this.user_sheet_child_id = user_sheet_child_id;
    }

    /**
     * An amount of exactly zero skips formatting and shows as the literal "0". Any other amount is
     * formatted as money with its trailing zeros stripped. Income comes first in the income style,
     * then cost in the cost style.
     */
    public SpannableStringBuilder getCostAndIncome(Context context, String currency) {
        String cost = "0";
        String income = "0";
        if (getCost() != 0) {
            cost = NumberUtil.stripTrailingZeros(NumberUtil.formatMoney(getCost()));
        }
        if (getIncome() != 0) {
            income = NumberUtil.stripTrailingZeros(NumberUtil.formatMoney(getIncome()));
        }
        return TextViewUtil.createTitleSubtitleText(context, "进:" + currency + income, R.style.txt_income_number_style, "出:" + currency + cost, R.style.txt_cost_number_style);
    }

    public SpannableStringBuilder getCostIncomeBalance(Context context, String currency) {
        // Example: income 100 and cost 250 give -150, which is shown as "-", then the currency,
        // then the formatted 150.
        double balance = getIncome() - getCost();
        String balance_float;
        // Only a strictly positive balance is shown without a sign; zero and negative values take
        // the else branch and get a leading minus before the currency.
        if (balance > 0) {
            balance_float = currency + NumberUtil.stripTrailingZeros(NumberUtil.formatMoney(balance));
        } else {
            balance_float = "-" + currency + NumberUtil.stripTrailingZeros(NumberUtil.formatMoney(Math.abs(balance)));
        }
        return TextViewUtil.createTitleSubtitleText(context, "差额", R.style.txt_small_number_style, balance_float, R.style.txt_small_number_style);
    }
}
