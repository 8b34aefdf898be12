/*
 * Callbacks the light advice card receives after registering through attachTime.
 */
package com.selravo.wjz.home.card.light;

import com.selravo.wjz.greendao.BudgetAdviceDb;

public interface ITime {
    void onShowNextCard(BudgetAdviceDb advices);

    void notifyLightDataReaded();

    void onTimerFinish();

    void onRemoveCard(BudgetAdviceDb advices);
}
