package com.selravo.wjz.home.vm.product;

import android.databinding.ObservableInt;

import com.lanrovan.wjz.databinding.ObservableString;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.home.entity.ExpenseCatelogItemEntity;
import com.selravo.wjz.home.widget.CustomPieChartLayout;
import com.selravo.wjz.utils.NumberUtil;

/**
 * One category row of the home "expense by category" card: its name, its amount and its slice
 * colour in the pie. The row layouts bind the same fields as name, label and count.
 */
public class ExpenseCatelogItemVM extends BaseViewModel<ExpenseCatelogItemEntity> implements CustomPieChartLayout.IPieChartItem {

    public final ObservableString catelogName = new ObservableString();
    public final ObservableString totalCashText = new ObservableString();
    public final ObservableInt itemColor = new ObservableInt();

    public final ObservableString name = catelogName;
    public final ObservableString label = totalCashText;
    public final ObservableInt count = itemColor;

    private long catelogId;
    private double totalCash;
    private ExpenseCatelogItemEntity entity;
    private boolean selected;

    public void bindEntity(ExpenseCatelogItemEntity entity) {
        this.entity = entity;
        catelogId = entity.getCatelog_id();
        catelogName.setValue(entity.getCatelog_name());
        setTotalCash(entity.getTotal_cash());
        totalCashText.setValue(NumberUtil.stripTrailingZeros(NumberUtil.formatCurrency(entity.getTotal_cash())));
    }

    public long getCatelogId() {
        return catelogId;
    }

    public void setCatelogId(long catelogId) {
        this.catelogId = catelogId;
    }

    public double getTotalCash() {
        return totalCash;
    }

    public void setTotalCash(double totalCash) {
        this.totalCash = totalCash;
    }

    public void setItemColor(int color) {
        itemColor.set(color);
    }

    @Override
    public void setModel(ExpenseCatelogItemEntity model) {
        bindEntity(model);
    }

    @Override
    public ExpenseCatelogItemEntity getModel() {
        return entity;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public float getItemValue() {
        return (float) totalCash;
    }

    @Override
    public int getItemColor() {
        return itemColor.get();
    }
}
