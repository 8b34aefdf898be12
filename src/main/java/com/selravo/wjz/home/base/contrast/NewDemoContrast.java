/*
 * Demo card contract that reuses ExpenseCatelogDATA and ExpenseCatelogCardContrast's listener, so
 * changing either type changes this card's contract as well; data is requested by user id alone.
 */
package com.selravo.wjz.home.base.contrast;

import com.selravo.wjz.home.base.ICardModel;
import com.selravo.wjz.home.base.ICardPresenter;
import com.selravo.wjz.home.base.ICardView;
import com.selravo.wjz.home.base.ICardViewHolder;
import com.selravo.wjz.home.entity.data.ExpenseCatelogDATA;

public interface NewDemoContrast {

    interface INewDemoView extends ICardView<INewDemonPresenter>{
        void notifyBillListGet(ExpenseCatelogDATA data);

        void attachViewHolder(ICardViewHolder<ExpenseCatelogDATA> productCardVM);
    }

    interface INewDemonPresenter extends ICardPresenter<INewDemoView,INewDemoModel>{
        void getNewDemoData(long userId);
    }

    interface INewDemoModel extends ICardModel{
        void queryNewDemoData(long userId, ExpenseCatelogCardContrast.OnExpenseCatelogDataGetListener listener);
    }
}
