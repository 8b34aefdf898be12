/*
 * Expense-category card contract with two model queries, one by user only and one by user and
 * month, that both report ExpenseCatelogDATA through the same listener type, matching the view's
 * notifyBillListGet.
 */
package com.selravo.wjz.home.base.contrast;

import com.selravo.wjz.home.base.ICardModel;
import com.selravo.wjz.home.base.ICardPresenter;
import com.selravo.wjz.home.base.ICardView;
import com.selravo.wjz.home.base.ICardViewHolder;
import com.selravo.wjz.home.entity.data.ExpenseCatelogDATA;

public interface ExpenseCatelogCardContrast {

    interface IExpenseCatelogView extends ICardView<IExpenseCatelogPresenter>{
        //渲染卡片数据
        void notifyBillListGet(ExpenseCatelogDATA data);

        void attachViewHolder(ICardViewHolder<ExpenseCatelogDATA> viewHolder);
    }

    interface IExpenseCatelogPresenter extends ICardPresenter<IExpenseCatelogView,IExpenseCatelogModel>{
        void getSheetAllExpenseCatelogList(long userId);

        void getExpenseCatelogListByMonth(long userId,String month);
    }

    interface IExpenseCatelogModel extends ICardModel{
        /**
         * Both queries share OnExpenseCatelogDataGetListener, so a single listener cannot tell
         * from the payload type which query answered; NewDemoContrast reuses this listener too.
         */
        void querySheetAllExpenseCatelogList(long userId,OnExpenseCatelogDataGetListener listener);

        void querySheetExpenseCatelogListByMonth(long userId,String month,OnExpenseCatelogDataGetListener listener);
    }

    interface OnExpenseCatelogDataGetListener{
        void onExpenseCatelogDataGet(ExpenseCatelogDATA data);
    }
}
