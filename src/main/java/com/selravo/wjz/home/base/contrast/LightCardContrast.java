/*
 * Light card contract: the model loads by sheet id and reports either a LightCardDATA or a
 * removeLightCardRV signal to its listener, and marks advices read through a separate listener.
 * The presenter also runs a timer over BudgetAdviceDb entries, and the view receives an ITime,
 * per-advice remove and show-next calls, and a timer-finished call.
 */
package com.selravo.wjz.home.base.contrast;

import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.base.ICardModel;
import com.selravo.wjz.home.base.ICardPresenter;
import com.selravo.wjz.home.base.ICardView;
import com.selravo.wjz.home.base.ICardViewHolder;
import com.selravo.wjz.home.card.light.ITime;
import com.selravo.wjz.home.entity.data.LightCardDATA;

import java.util.concurrent.CopyOnWriteArrayList;

public interface LightCardContrast {

    interface ILigtCardView extends ICardView<ILightCardPresenter>{
        void notifyCardDataGet(LightCardDATA lightCardDATA);

        void attachViewHolder(ICardViewHolder<LightCardDATA> lightCardDATAViewHolder);

        void attachTime(ITime time);

        void onRemoveCard(BudgetAdviceDb budgetAdviceDb);

        void onShowNextCard(BudgetAdviceDb budgetAdviceDb);

        void onTimerFinish();

        void notifyDataSetReaded();
    }

    interface ILightCardPresenter extends ICardPresenter<ILigtCardView,ILightCardModel>{
        void loadLightCardData(long sheetId);

        void destoryTimer();

        /**
         * CopyOnWriteArrayList lets the list be changed while it is being iterated without
         * ConcurrentModificationException, since each iterator walks a snapshot taken when it was
         * created.
         */
        void startTimeCount(CopyOnWriteArrayList<BudgetAdviceDb> budgetAdvices);

        void stopTimeCount();

        void restartTimeCount();

        void setLightCardReaded(BudgetAdviceDb... budgetAdvice);
    }

    interface ILightCardModel extends ICardModel{
        void loadLightCardData(long sheetId,OnLightCardDataGetLisenter onLightCardDataGetLisenter);

        /**
         * The callback comes first because a varargs parameter must be last; passing zero advices
         * yields an empty array.
         */
        void removeLightCard(OnLightCardDataReadedLisenter callback,BudgetAdviceDb... budgetAdvice);
    }

    interface OnLightCardDataGetLisenter{
        void onLightCardDataGet(LightCardDATA lightCardDATA);

        void removeLightCardRV();
    }

    interface OnLightCardDataReadedLisenter{
        void onLightCardDataReaded();
    }
}
