/*
 * Binds a mixed list for the second level of the borrowing sheet. String entries become date
 * headers, SuggestionEmpterModel entries become the advice card, and every other entry is cast to
 * BorrowingBillClass and shown as a loan row. The anonymous MultiItemTypeSupport maps each item to
 * a view type and each type to a layout. bindItem then switches on the holder's layout, after the
 * BudgetAdviceAdapter parent has filled any advice card. Row amounts come from principal, paid
 * amount and interest, prefixed with the currency symbol from PresenterController.
 */
package com.selravo.wjz.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;

import com.selravo.wjz.R;
import com.selravo.wjz.adapter.base.MultiItemTypeSupport;
import com.selravo.wjz.adapter.base.ViewHolder;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.model.view.SuggestionEmpterModel;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.view.TextViewUtil;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.NumberUtil;

import java.util.List;

/**
 * 借贷表格第二级Adapter
 */
public class BorrowingSheetChildAdapter extends BudgetAdviceAdapter<Object> {
    public BorrowingSheetChildAdapter(Context context, List<Object> dataList) {
        super(context, dataList, new MultiItemTypeSupport<Object>() {
            @Override
            public int getItemViewType(int position, Object itemData) {
                // Type 2 is the advice card. Anything else falls to itemTypeOf, so a String gives
                // 1 and, for example, a BorrowingBillClass gives 0.
                if (itemData instanceof SuggestionEmpterModel)
                    return 2;
                return itemTypeOf(itemData);
            }

            @Override
            public int getLayoutId(int itemViewType) {
                // Types 1 and 2 get their own layouts. Type 0 and any unknown type fall through to
                // the loan row layout, which bindItem casts to BorrowingBillClass.
                if (itemViewType == 1) {
                    return R.layout.item_account_adapter_timeday_touzi;
                } else if (itemViewType == 2) {
                    return R.layout.item_suggest;
                }
                return R.layout.item_account_adapter_view_jiedai;
            }

            /* 0 child 1 日期 **/
            private int itemTypeOf(Object item) {
                return item instanceof String ? 1 : 0;
            }
        });
    }

    @Override
    public void bindItem(ViewHolder viewHolder, Object itemData, int position) {
        // The parent binds the advice card when the layout is item_suggest. That layout has no
        // case in the switch below, so the parent is its only binder.
        super.bindItem(viewHolder, itemData, position);
        switch (viewHolder.getLayoutId()) {
            case R.layout.item_account_adapter_timeday_touzi:/*****************日期*****************/
            {
                // Only String items map to this layout, so the cast holds when the list is built
                // the way getItemViewType expects.
                String date = (String) itemData;
                viewHolder.setText(R.id.item_account_riqi, buildDateText(date));
                break;
            }
            case R.layout.item_account_adapter_view_jiedai:/*******************子View***************/
            {
                BorrowingBillClass borrowingBillClass = (BorrowingBillClass) itemData;
                //*** 数据初始化 ***//
                String memberName = borrowingBillClass.getMemberName();
                // A missing member name shows as blank text in the formatted title, not as the
                // word null.
                if (null == memberName) {
                    memberName = "";
                }
                String currency = PresenterController.getInstance().getCurrency();
                String symbol = PresenterController.getInstance().getCurrencySymbol(currency);
                // nyqk is the part of the paid amount above the principal, clamped at zero:
                // principal 1000 and amount 1200 give 200.
                double nyqk = borrowingBillClass.getAmount() - borrowingBillClass.getBenjin();
                nyqk = nyqk < 0d ? 0 : nyqk;
                // nsqk is the opposite case, the principal not yet covered: principal 1000 and
                // amount 300 give 700, while amount 1200 gives 0.
                double nsqk = borrowingBillClass.getBenjin() - borrowingBillClass.getAmount();
                nsqk = nsqk < 0d ? 0 : nsqk;
                // The figure in the tv_jiedai_lixi line is interest plus any overpayment: interest
                // 50 with amount 1200 on principal 1000 gives 250.
                double jine = borrowingBillClass.getLixi() + nyqk;
                // Each amount is formatted, its trailing zeros are dropped, and it is prefixed
                // with the symbol for the currency PresenterController reports.
                String financeCountStr = symbol + NumberUtil.stripTrailingZeros(NumberUtil.formatCurrency(jine));
                String caipiaoCountStr = symbol + NumberUtil.stripTrailingZeros(NumberUtil.formatCurrency(borrowingBillClass.getBenjin()));
                String yishoukuanCountStr = symbol + NumberUtil.stripTrailingZeros(NumberUtil.formatCurrency(borrowingBillClass.getAmount()));
                String nsqkCountStr = symbol + NumberUtil.stripTrailingZeros(NumberUtil.formatCurrency(nsqk));
                //借入
                if (borrowingBillClass.isJieru()) {
                    // Both branches fill the same four views. They differ only in string
                    // resources, icon and the unfinished amount colour. getFinished() == 1 selects
                    // the settlement icon and grey.
                    viewHolder.setText(R.id.item_account_fulei, String.format(mContext.getString(R.string.format_borrow_from), memberName));
                    viewHolder.setText(R.id.tv_jiedai_lixi, String.format(mContext.getString(R.string.borrowing_lixizhichu_string), financeCountStr));
                    viewHolder.setText(R.id.tv_jiedai_yishoukuan, String.format(mContext.getString(R.string.borrowing_yihaikuan_string), yishoukuanCountStr));
                    viewHolder.setText(R.id.tv_jiedai_daihaikuan, String.format(mContext.getString(R.string.borrowing_daihaikuan_string), nsqkCountStr));
                    if (borrowingBillClass.getFinished() == 1) {
                        viewHolder.setImageResource(R.id.iv_account_item_fuleiimg, R.drawable.ic_catelog_settlement_005004);
                        viewHolder.setTextColor(R.id.tv_account_jine, ContextCompat.getColor(mContext, R.color.color_999999));
                    } else {
                        viewHolder.setImageResource(R.id.iv_account_item_fuleiimg, R.drawable.ic_catelog_005004);
                        viewHolder.setTextColor(R.id.tv_account_jine, ContextCompat.getColor(mContext, R.color.color_40c1aa));
                    }
                } else {
                    viewHolder.setText(R.id.item_account_fulei, String.format(mContext.getString(R.string.format_borrow_to), memberName));
                    viewHolder.setText(R.id.tv_jiedai_lixi, String.format(mContext.getString(R.string.borrowing_lixishouru_string), financeCountStr));
                    viewHolder.setText(R.id.tv_jiedai_yishoukuan, String.format(mContext.getString(R.string.borrowing_yishoukuan_string), yishoukuanCountStr));
                    viewHolder.setText(R.id.tv_jiedai_daihaikuan, String.format(mContext.getString(R.string.borrowing_daishoukuan_string), nsqkCountStr));
                    if (borrowingBillClass.getFinished() == 1) {
                        viewHolder.setImageResource(R.id.iv_account_item_fuleiimg, R.drawable.ic_catelog_settlement_005001);
                        viewHolder.setTextColor(R.id.tv_account_jine, ContextCompat.getColor(mContext, R.color.color_999999));
                    } else {
                        viewHolder.setImageResource(R.id.iv_account_item_fuleiimg, R.drawable.ic_catelog_005001);
                        viewHolder.setTextColor(R.id.tv_account_jine, ContextCompat.getColor(mContext, R.color.theme_red_color));
                    }
                }
                // The main amount is the principal, in both directions.
                viewHolder.setText(R.id.tv_account_jine, caipiaoCountStr);
                // Finished rows show the finished badge and a grey title. tv_account_jine keeps
                // the colour chosen in the branch above.
                if (borrowingBillClass.getFinished() == 1) {
                    viewHolder.setVisible(R.id.iv_jiedai_alreadly_finished, true);
                    viewHolder.setTextColor(R.id.item_account_fulei, ContextCompat.getColor(mContext, R.color.color_999999));
                } else {
                    viewHolder.setVisible(R.id.iv_jiedai_alreadly_finished, false);
                    viewHolder.setTextColor(R.id.item_account_fulei, ContextCompat.getColor(mContext, R.color.color_666666));
                }
                // The badge is set in both states because holders are reused and would otherwise
                // keep a previous row's visibility.
                if (borrowingBillClass.isExample()) {
                    viewHolder.setVisible(R.id.iv_jiedai_is_example, true);
                } else {
                    viewHolder.setVisible(R.id.iv_jiedai_is_example, false);
                }
                break;
            }
        }
    }

    /**
     * Builds the two-part date label: formatDayString(date) is the large title and
     * getDayLabel(date) is the smaller subtitle, each with its own text style.
     */
    public SpannableStringBuilder buildDateText(String date) {
        String month = DateHelper.getDayLabel(date);
        String day = DateHelper.formatDayString(date);
        return TextViewUtil.createTitleSubtitleText(mContext, day, R.style.txt_big_number_style, month, R.style.txt_small_number_style_new_3_1);
    }
}
