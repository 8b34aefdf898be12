/*
 * Shows a total-cost figure and a total-income figure as a header strip, each prefixed with the
 * current currency symbol. All three constructors chain to the three-argument one, which inflates
 * the layout into this view and binds its three text views. Callers then fill the figures with one
 * of the two setters.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.NumberUtil;

/**
 * 在帐簿明细页面头部展示 总支出和总收入的模块
 */
public class LayoutResultCostIncome extends LinearLayout{

    /**
     * Shows either the cost total or the reimbursed amount, depending on which setter ran last.
     */
    private TextView tvCost;
    private TextView tvIncome;
    private TextView tvCostHint;


    public LayoutResultCostIncome(Context context) {
        this(context,null);
    }

    public LayoutResultCostIncome(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public LayoutResultCostIncome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children to this LinearLayout, so v is
        // this view and the lookups below search inside it.
        View v = inflater.inflate(R.layout.account_second_header_view_whitebg,this);
        bindViews(v);

    }

    private void bindViews(View v){
        tvCost= (TextView)v.findViewById(R.id.tv_zhichu_headerview);
        tvIncome= (TextView)v.findViewById(R.id.tv_shouru_headerview);
        tvCostHint = (TextView)v.findViewById(R.id.tv_headview_cost_txt);
    }

    /**
     * 设置已经报销的数额
     *
     * @param amount
     */
    public void setBaoXiaoHad(double amount) {
        // Relabels the cost slot; setCostAndIncome never rewrites this label, so it keeps this
        // text after a later call.
        tvCostHint.setText("已报销");
        tvCost.setText(addCurrencyInfo(NumberUtil.formatAmount(amount)));
    }
    private String addCurrencyInfo(String amount){
        // The currency is read on every call, so a currency change shows on the next set rather
        // than at construction.
        String currencyType = PresenterController.getInstance().getCurrency();
        return PresenterController.getInstance().getCurrencySymbol(currencyType)+amount;
    }


    /**
     * 设置结果数值
     * @param cost
     * @param income
     */
    public void setCostAndIncome(double cost,double income) {
        // Here the amount passes through formatAmount and then formatAmountString, while
        // setBaoXiaoHad applies only formatAmount.
        tvCost.setText(addCurrencyInfo(NumberUtil.formatAmountString(NumberUtil.formatAmount(cost))));
        tvIncome.setText(addCurrencyInfo(NumberUtil.formatAmountString(NumberUtil.formatAmount(income))));
    }

}
