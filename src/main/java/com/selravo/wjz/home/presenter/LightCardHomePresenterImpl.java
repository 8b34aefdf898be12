/*
 * Loads unread budget advice for one sheet off the main thread and hands it to the home view. A
 * logged-out user gets no query: the shared timer is cancelled and the card list is removed from
 * the view at once. Otherwise an AsyncTask runs the database query in the background, and
 * onPostExecute delivers the list on the UI thread.
 */
package com.selravo.wjz.home.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.selravo.wjz.db.service.BudgetAdviceService;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.base.contrast.LightCardHomeContract;
import com.selravo.wjz.logic.LightCardTimeController;
import com.selravo.wjz.utils.WjzUtil;

import java.util.List;

/**
 * <p/>
 * 负责逻辑处理 异步获取数据
 * <p/>
 */

public class LightCardHomePresenterImpl implements LightCardHomeContract.ILightCardHomePresenter {

    private LightCardHomeContract.ILightCardHome lightCardHome;
    private Context context;


    public LightCardHomePresenterImpl(Context context, LightCardHomeContract.ILightCardHome lightCardView) {
        this.lightCardHome = lightCardView;
        this.context = context;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void loadLightCardData(final long sheetId) {

        // Both steps run before the early return, so a logged-out user starts no background task
        // at all.
        if (!WjzUtil.isLoggedIn()) {
            LightCardTimeController.getInstance().cancelTimerIfShowing();
            lightCardHome.removeLightCardRV();
            return;
        }

        new AsyncTask<Void,Void,List<BudgetAdviceDb>>(){
            @Override
            protected List<BudgetAdviceDb> doInBackground(Void... voids) {
                return queryBudgetAdvice();
            }

            @Override
            protected void onPostExecute(List<BudgetAdviceDb> dbs) {
                notifySuccess(dbs);
            }

            protected List<BudgetAdviceDb> queryBudgetAdvice(){
                // The numeric sheet id is passed as a string, and the query result goes to
                // onLightCardDataGetSuccess exactly as returned, with no filtering here.
                return BudgetAdviceService.getInstance().getUnreadAdvicesBySheet(String.valueOf(sheetId));
            }

            protected void notifySuccess(List<BudgetAdviceDb> unreadAdvices){
                LightCardHomePresenterImpl.this.lightCardHome.onLightCardDataGetSuccess(unreadAdvices);
            }

        }.execute();

    }
}
