/*
 * Light card home contract that receives raw BudgetAdviceDb lists, unlike LightCardContrast, which
 * wraps its data in LightCardDATA.
 */
package com.selravo.wjz.home.base.contrast;

import com.selravo.wjz.greendao.BudgetAdviceDb;

import java.util.List;

public interface LightCardHomeContract {

    interface ILightCardHome {
        void onLightCardDataGetSuccess(List<BudgetAdviceDb> budgetAdviceDb);

        void removeLightCardRV();
    }

    interface ILightCardHomePresenter {
        void loadLightCardData(long sheetId);
    }
}
