/*
 * Card contract for a recent-bill list: the model's request takes a user id, a bill count and an
 * OnBillListGetListener instead of returning data, and that listener's BillStreamDATA payload is
 * the same type the view's notifyBillListGet accepts.
 */
package com.selravo.wjz.home.base.contrast;

import com.selravo.wjz.home.base.ICardModel;
import com.selravo.wjz.home.base.ICardPresenter;
import com.selravo.wjz.home.base.ICardView;
import com.selravo.wjz.home.base.ICardViewHolder;
import com.selravo.wjz.home.entity.data.BillStreamDATA;

public interface BillStreamCardContrast {

    interface IBillStreamCardView extends ICardView<IBillStreamCardPresenter>{
        //渲染卡片数据
        void notifyBillListGet(BillStreamDATA billStreamDATA);

        void attachViewHolder(ICardViewHolder<BillStreamDATA> viewHolder);
    }

    interface IBillStreamCardPresenter extends ICardPresenter<IBillStreamCardView,IBillStreamCardModel>{
        void getRecentBillList(long userId,int billCount);

        void setBillBaoxiaoStatus(long billId, int baoxiaoStatus);

        void setBillStatusDeleted(long billId);
    }

    interface IBillStreamCardModel extends ICardModel{
        void requestRecentBillList(long userId,int billCount,OnBillListGetListener listener);

        /**
         * Named differently from the presenter's setBillBaoxiaoStatus; like setBillStatusDeleted,
         * it returns nothing and takes no listener, so callers get no completion signal through
         * this interface.
         */
        void setBillNewBaixiaoStatus(long billId,int baoxiaoStatus);

        void setBillStatusDeleted(long billId);
    }

    interface OnBillListGetListener{
        void onBillListGet(BillStreamDATA billStreamDATA);
    }
}
