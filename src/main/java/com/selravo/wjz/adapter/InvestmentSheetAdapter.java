/*
 * Binds the investment list. String entries become date headers, SuggestionEmpterModel entries
 * become the advice card, and every other entry is cast to InvestmentCostIncomeClass and shown as
 * an investment row. The anonymous MultiItemTypeSupport picks the type and layout, the
 * BudgetAdviceAdapter parent fills the advice card, and bindItem switches on the holder's layout
 * for the rest. The amount texts come from the item itself, given the context and the currency
 * symbol from PresenterController.
 */
package com.selravo.wjz.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selravo.wjz.R;
import com.selravo.wjz.adapter.base.MultiItemTypeSupport;
import com.selravo.wjz.adapter.base.ViewHolder;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.view.SuggestionEmpterModel;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.view.TextViewUtil;
import com.selravo.wjz.utils.DateHelper;

import java.util.List;

/**
 * 投资子界面Adapter
 */
public class InvestmentSheetAdapter extends BudgetAdviceAdapter<Object> {
    public InvestmentSheetAdapter(Context context, List<Object> dataList) {
        super(context, dataList, new MultiItemTypeSupport<Object>() {
            @Override
            public int getItemViewType(int position, Object itemData) {
                // Type 2 is the advice card; a String gives 1 and any other object gives 0.
                if (itemData instanceof SuggestionEmpterModel)
                    return 2;
                return itemTypeOf(itemData);
            }

            @Override
            public int getLayoutId(int itemViewType) {
                // Type 0 and any unknown type use the investment row layout.
                if (itemViewType == 1) {
                    return R.layout.item_account_adapter_timeday_touzi;
                } else if (itemViewType == 2) {
                    return R.layout.item_suggest;
                }
                return R.layout.item_account_adapter_view_touzi;
            }

            /* 0 child 1 日期 **/
            private int itemTypeOf(Object item) {
                return item instanceof String ? 1 : 0;
            }
        });
    }

    @Override
    public void bindItem(ViewHolder viewHolder, Object itemData, int position) {
        // The parent binds item_suggest, which has no case below.
        super.bindItem(viewHolder, itemData, position);
        switch (viewHolder.getLayoutId()) {
            case R.layout.item_account_adapter_timeday_touzi:/*****************日期*****************/
            {
                String date = (String) itemData;
                viewHolder.setText(R.id.item_account_riqi, buildDateText(date));
                break;
            }
            case R.layout.item_account_adapter_view_touzi:/*******************子View***************/
            {
                // This is reached for every item that is neither a String nor an advice
                // placeholder, so any other kind of item would fail this cast.
                InvestmentCostIncomeClass catelog = (InvestmentCostIncomeClass) itemData;
                viewHolder.setText(R.id.item_account_fulei, catelog.getName());
                //*** 数据初始化 ***//
                String currency = PresenterController.getInstance().getCurrency();
                String symbol = PresenterController.getInstance().getCurrencySymbol(currency);
                // The item formats both lines itself from the context and symbol; this adapter
                // only places them.
                viewHolder.setText(R.id.tv_jiedai_yishoukuan, catelog.getCostAndIncome(mContext, symbol));/*总投入和收入*/
                viewHolder.setText(R.id.tv_jiedai_lixi, catelog.getCostIncomeBalance(mContext, symbol));/*成本和收入 差额*/
                // Set in both states because reused holders would otherwise keep the previous
                // row's badge.
                if (catelog.isExample()) {
                    viewHolder.setVisible(R.id.iv_touzi_is_example, true);
                } else {
                    viewHolder.setVisible(R.id.iv_touzi_is_example, false);
                }
                break;
            }
        }
    }

    /**
     * Same two-part date label as the borrowing adapter: the day string is the large title and the
     * day label is the smaller subtitle.
     */
    public SpannableStringBuilder buildDateText(String date) {
        String month = DateHelper.getDayLabel(date);
        String day = DateHelper.formatDayString(date);
        return TextViewUtil.createTitleSubtitleText(mContext, day, R.style.txt_big_number_style, month, R.style.txt_small_number_style_new_3_1);
    }
}
