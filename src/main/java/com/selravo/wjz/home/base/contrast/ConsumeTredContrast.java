/*
 * Consumption-trend card contract: the model's query takes a user id, a month string and an
 * expense flag and delivers ConsumeTredDATA to a listener, the same type the view's
 * notifyBillListGet accepts.
 */
package com.selravo.wjz.home.base.contrast;

import com.selravo.wjz.home.base.ICardModel;
import com.selravo.wjz.home.base.ICardPresenter;
import com.selravo.wjz.home.base.ICardView;
import com.selravo.wjz.home.base.ICardViewHolder;
import com.selravo.wjz.home.entity.data.ConsumeTredDATA;

public interface ConsumeTredContrast {

    interface IConsumeTredView extends ICardView<IConsumeTredPresenter> {
        void notifyBillListGet(ConsumeTredDATA data);

        void attachViewHolder(ICardViewHolder<ConsumeTredDATA> viewHolder);
    }

    interface IConsumeTredPresenter extends ICardPresenter<IConsumeTredView, IConsumeTredModel> {
        /**
         * isExpense arrives per request here and separately through setExpense; the interface does
         * not say which one wins.
         */
        void getConsumeRecordList(long userId, String month, boolean isExpense);

        void setExpense(boolean isExpense);
    }

    interface IConsumeTredModel extends ICardModel {
        void querySheetConsumeRecordList(long userId, String month, boolean isExpense, OnConsumeRecordDataGetListener listener);
    }

    interface OnConsumeRecordDataGetListener {
        void onConsumeRecordDataGet(ConsumeTredDATA data);
    }
}
