/*
 * Summarises one date group of bills: its date string, its income and cost totals, and an expand
 * flag. Two methods turn these into styled two-part text, one pairing the formatted day with a day
 * label, the other pairing the income and cost amounts with a caller-supplied prefix.
 */
package com.selravo.wjz.model.view;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.view.TextViewUtil;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.NumberUtil;

import java.io.Serializable;

/**
 * 账单section分组数据
 */

public class SectionUserBill implements Serializable {
    private String clientSelfUserDate;
    private double income;
    private double cost;
    /**
     * Public and also exposed through accessors; a new section starts expanded.
     */
    public boolean isExpanded = true;

    public String getClientSelfUserDate() {
        return clientSelfUserDate;
    }

    public void setClientSelfUserDate(String clientSelfUserDate) {
        this.clientSelfUserDate = clientSelfUserDate;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    //返回当前年月日和底部周
    public SpannableStringBuilder getOnlyShowYearMonthDayAndBottomWeek(Context context) {
        // The title is the formatted day in the large number style, the subtitle is the day label
        // in the small style.
        String dayLabel = DateHelper.getDayLabel(getClientSelfUserDate());
        return TextViewUtil.createTitleSubtitleText(context,
                DateHelper.formatDayString(getClientSelfUserDate()), R.style.txt_big_number_style,
                dayLabel, R.style.txt_small_number_style_new_3_1);
    }
    //返回收支合计
    public SpannableStringBuilder getCostAndIncomeForSearchResult(Context context, String prefixStr) {
        // Amounts default to the literal "0" and are formatted only when exactly nonzero, which
        // lets the branches below compare strings instead of doubles.
        String income = "0";
        String cost = "0";
        if (getCost() != 0) {
            cost = NumberUtil.stripTrailingZeros(NumberUtil.formatMoney(getCost()));
        }
        if (getIncome() != 0) {
            income = NumberUtil.stripTrailingZeros(NumberUtil.formatMoney(getIncome()));
        }

        SpannableStringBuilder resultStr = null;
        // A lone amount goes in the subtitle slot, with a single space as the title so the
        // two-part layout is kept.
        if ("0".equals(income) && !"0".equals(cost)) {//只有开销
            resultStr = TextViewUtil.createTitleSubtitleText(context, " ",
                    R.style.txt_income_number_style_new_3_1, prefixStr + cost,
                    R.style.txt_cost_number_style_new_3_1);
        } else if (!"0".equals(income) && "0".equals(cost)) {//只有收入
            resultStr = TextViewUtil.createTitleSubtitleText(context, " ",
                    R.style.txt_cost_number_style_new_3_1, prefixStr + income,
                    R.style.txt_income_number_style_new_3_1);
        } else {//都有
            // Also reached when both totals are zero: income 0 and cost 0 give prefixStr plus "0"
            // in income style followed by prefixStr plus "0" in cost style.
            resultStr = TextViewUtil.createTitleSubtitleText(context,
                    prefixStr + income, R.style.txt_income_number_style_new_3_1,
                    prefixStr + cost, R.style.txt_cost_number_style_new_3_1);
        }

        return resultStr;

    }
}
