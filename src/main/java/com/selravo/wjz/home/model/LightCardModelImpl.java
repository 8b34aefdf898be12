/*
 * Feeds the home light card with budget advice. When the user is logged in, loadLightCardData
 * reads the sheet's unread advice rows on a background thread, wraps them in a LightCardDATA and
 * hands that to the listener on the main thread. When logged out, it stops the card timer and asks
 * the listener to remove the card instead. removeLightCard marks the given advice rows read in the
 * background, then tells the listener.
 */
package com.selravo.wjz.home.model;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.selravo.wjz.db.service.BudgetAdviceService;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.base.contrast.LightCardContrast;
import com.selravo.wjz.home.entity.data.LightCardDATA;
import com.selravo.wjz.logic.LightCardTimeController;
import com.selravo.wjz.utils.WjzUtil;

import java.util.List;

/**
 * 首页卡片 model实现
 */

public class LightCardModelImpl implements LightCardContrast.ILightCardModel {

    @Override
    public void initData() {
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void loadLightCardData(final long sheetId,
                                  final LightCardContrast.OnLightCardDataGetLisenter
                                          listener) {
        if (WjzUtil.isLoggedIn()) {
            new AsyncTask<Void, Void, LightCardDATA>() {

                @Override
                protected LightCardDATA doInBackground(Void... params) {
                    // The service takes the sheet id as a string, so the long is converted with
                    // String.valueOf.
                    List<BudgetAdviceDb> list = BudgetAdviceService.getInstance().getUnreadAdvicesBySheet(String.valueOf(sheetId));
                    LightCardDATA lightCardDATA = new LightCardDATA();
                    lightCardDATA.setBudgetAdviceDbs(list);
                    return lightCardDATA;
                }

                @Override
                protected void onPostExecute(LightCardDATA lightCardDATA) {
                    deliver(lightCardDATA);
                }

                protected void deliver(LightCardDATA data) {
                    listener.onLightCardDataGet(data);
                }
            }.execute();
        } else {
            // The logged-out path does no database work and calls the listener synchronously on
            // the caller's thread.
            LightCardTimeController.getInstance().stopTimer();
            listener.removeLightCardRV();
        }
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void removeLightCard(final LightCardContrast.OnLightCardDataReadedLisenter
                                        listener,
                                final BudgetAdviceDb... budgetAdviceDbs) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // All rows passed as varargs go to markRead in one call, and the listener is told
                // only after that call returns.
                BudgetAdviceService.getInstance().markRead(budgetAdviceDbs);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                deliver(aVoid);
            }

            protected void deliver(Void aVoid) {
                listener.onLightCardDataReaded();
            }
        }.execute();
    }
}
