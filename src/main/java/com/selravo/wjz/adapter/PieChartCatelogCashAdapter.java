/*
 * Binds one category row of a pie chart legend: a circle in the category's colour, the category
 * name, and its amount with the currency symbol. Chosen rows use dark text and the rest use grey.
 */
package com.selravo.wjz.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.selravo.wjz.R;
import com.selravo.wjz.adapter.base.CommonAdapter;
import com.selravo.wjz.adapter.base.ViewHolder;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.utils.DrawableUtil;
import com.selravo.wjz.utils.NumberUtil;

import java.util.List;

public class PieChartCatelogCashAdapter extends CommonAdapter<UserCatelogNameIconCount> {

    public PieChartCatelogCashAdapter(Context context,
                                      int layoutId,
                                      List<UserCatelogNameIconCount> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void bindItem(ViewHolder viewHolder, UserCatelogNameIconCount item, int itemPos) {
        // The item's colour is passed as both arguments of circleBackground.
        Drawable drawable=ThemeMenager.circleBackground(item.getColor(),item.getColor());
        DrawableUtil.setViewBackground(viewHolder.getView(R.id.item_pie_chart_catelogcash_img),drawable);

        viewHolder.setText(R.id.item_pie_chart_catelogcash_catelogname, item.getCatelogName());

        // The symbol follows the currency PresenterController reports and is looked up on each
        // bind.
        String currency=PresenterController.getInstance().getCurrency();
        String symbol=PresenterController.getInstance().getCurrencySymbol(currency);
        // Unlike the loan rows, the amount goes through formatWanAmount before its trailing zeros
        // are stripped.
        viewHolder.setText(R.id.item_pie_chart_catelogcash_cash, symbol+ NumberUtil.stripTrailingZeros(NumberUtil.formatWanAmount(item.getCash())));

        // Both texts are coloured in each branch, so a reused holder never keeps the other state's
        // colour.
        if(item.isChoose()){
            viewHolder.setTextColor(R.id.item_pie_chart_catelogcash_catelogname, ContextCompat.getColor(mContext,R.color.color_333333));
            viewHolder.setTextColor(R.id.item_pie_chart_catelogcash_cash,ContextCompat.getColor(mContext,R.color.color_333333));
        }else{
            viewHolder.setTextColor(R.id.item_pie_chart_catelogcash_catelogname,ContextCompat.getColor(mContext,R.color.color_999999));
            viewHolder.setTextColor(R.id.item_pie_chart_catelogcash_cash,ContextCompat.getColor(mContext,R.color.color_999999));
        }
    }
}
