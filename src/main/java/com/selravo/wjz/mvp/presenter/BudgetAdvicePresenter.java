/*
 * When the user is logged in, this presenter loads the current sheet's unread budget advices on a
 * background thread. It hands them to the LightCardTimeController singleton, which picks each
 * advice to show through an OnTimerListener. Each advice shown goes to the displayAdvice hook with
 * this presenter as its click listener, so clicks and closes come back to onRichTxtClick and
 * onCloseClick. Closing, removal by the timer and the timer finishing all mark advices read in the
 * background, then call the onAdvicesChanged hook. adviceList and hasAdvices are shared between
 * these callbacks, and event code 326 reruns the whole load.
 */
package com.selravo.wjz.mvp.presenter;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selravo.wjz.db.service.BudgetAdviceService;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.card.light.ILightClickListener;
import com.selravo.wjz.home.point.HomePointManager;
import com.selravo.wjz.logic.LightCardTimeController;
import com.selravo.wjz.mvp.BaseFragmentPresenter;
import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.mvp.model.ViewModel;
import com.selravo.wjz.op.base.NavUrlEventHandler;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.ui.view.AutoViewPager;
import com.selravo.wjz.utils.UserInfoUtil;
import com.selravo.wjz.utils.WjzUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BudgetAdvicePresenter<T extends IView, U extends ViewModel> extends BaseFragmentPresenter<T,U>
        implements ILightClickListener {
    protected AutoViewPager viewPager;
    /**
     * Created only in showAdvice on the logged-in path, so openAdviceUrl does nothing until that
     * has run once.
     */
    protected NavUrlEventHandler navHandler;
    /**
     * The same instance is passed to LightCardTimeController.setAdvices; copy-on-write iteration
     * works on a snapshot, so clearing and refilling it does not break an iteration already in
     * progress.
     */
    private CopyOnWriteArrayList<BudgetAdviceDb> adviceList = new CopyOnWriteArrayList<BudgetAdviceDb>();

    /**
     * Set from the list size when an advice is shown, and reset to false after an empty load or
     * after any markRead completes.
     */
    protected boolean hasAdvices = false;

    public BudgetAdvicePresenter(T view) {
        super(view);
    }

    public void showAdvice() {
        if (WjzUtil.isLoggedIn()) {
            loadAdvices();
            // A new handler is built on every call so it picks up the sheet template id and sheet
            // id current at that moment.
            navHandler = new NavUrlEventHandler(getActivity2());
            navHandler.setSheetIds(getSheetTempleteId(), getSheetId());
        } else {
            // Logged out: any showing card timer is stopped and nothing is loaded.
            LightCardTimeController.getInstance().cancelTimerIfShowing();
        }
    }

    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        if(eventCenter.getEventCode() == 326) {
            showAdvice();
        }
    }

    @SuppressLint("StaticFieldLeak")
    protected void loadAdvices() {
        // The query runs in doInBackground; applyAdvices runs in onPostExecute on the main thread,
        // where adviceList and the timer are touched.
        new AsyncTask<Void, Void, List<BudgetAdviceDb>>() {
            @Override
            protected List<BudgetAdviceDb> doInBackground(Void... voids) {
                return queryAdvices(voids);
            }

            protected void onPostExecute(List<BudgetAdviceDb> budgetAdviceDbs) {
                applyAdvices(budgetAdviceDbs);
            }

            protected List<BudgetAdviceDb> queryAdvices(Void... voids) {
                return BudgetAdviceService.getInstance().getUnreadAdvicesBySheet(String.valueOf(getSheetId()));
            }

            protected void applyAdvices(List<BudgetAdviceDb> advices) {
                // Only a null result counts as "no advices"; a non-null list, even an empty one,
                // replaces adviceList and goes through setupTimer.
                if (advices != null) {
                    adviceList.clear();
                    adviceList.addAll(advices);
                    setupTimer();
                } else {
                    LightCardTimeController.getInstance().cancelTimerIfShowing();
                    onAdvicesChanged();
                    hasAdvices = false;
                }
            }
        }.execute();
    }

    private void setupTimer() {
        LightCardTimeController.getInstance().setAdvices(adviceList);
        // Callbacks: onShowNext displays and logs an advice, onRemove marks one advice read,
        // onTimerFinish marks every advice still in adviceList read.
        LightCardTimeController.getInstance().setTimerListener(new LightCardTimeController.OnTimerListener() {
            public void onShowNext(BudgetAdviceDb nextAdvice) {
                if (nextAdvice != null) {
                    hasAdvices = adviceList.size() > 0;
                    displayAdvice(nextAdvice, BudgetAdvicePresenter.this);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("id", String.valueOf(nextAdvice.getAdvice_id()));
                    PointSdkWrapper.logEventWithParams("Advice_Show", params);
                }
            }

            public void onRemove(BudgetAdviceDb budgetAdviceDb) {
                if (budgetAdviceDb != null) {
                    deleteAdvices(new BudgetAdviceDb[]{budgetAdviceDb});
                    // Logs the close with 1, where a user close in onCloseClick logs 0.
                    HomePointManager.logAdviceClose(budgetAdviceDb.getAdvice_id(), 1);
                }
            }

            public void onTimerFinish() {
                deleteAdvices(adviceList.toArray(new BudgetAdviceDb[adviceList.size()]));
            }
        });
        // With the screen locked the timer is not started; only its remaining time is set to 1000,
        // the same value unlocked start uses.
        if (!UserInfoUtil.getInstance().isLockScreen()) {
            LightCardTimeController.getInstance().setShowingNext(false);
            LightCardTimeController.getInstance().startTimer(1000);
        } else {
            LightCardTimeController.getInstance().setRemainingTime(1000);
        }
    }

    /**
     * Empty hook; subclasses render the advice and route its clicks to the given listener.
     */
    protected void displayAdvice(BudgetAdviceDb budgetAdviceDb, ILightClickListener clickListener) {}

    protected void onAdvicesChanged() {}

    @Override
    public void onRichTxtClick(BudgetAdviceDb budgetAdviceDb) {
        if (budgetAdviceDb != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            // A null advice id is logged as "0".
            params.put("id", budgetAdviceDb.getAdvice_id() == null ? "0" : String.valueOf(budgetAdviceDb.getAdvice_id()));
            PointSdkWrapper.logEventWithParams("Advice_Click", params);
            // Taps on advices without a nav URL are logged but open nothing.
            if (!TextUtils.isEmpty(budgetAdviceDb.getNav_url())) {
                openAdviceUrl(budgetAdviceDb);
            }
        }
    }

    @Override
    public void onCloseClick(BudgetAdviceDb budgetAdviceDb) {
        if (budgetAdviceDb != null) {
            // The advice leaves the controller at once; marking it read happens later in the
            // background.
            LightCardTimeController.getInstance().removeAdvice(budgetAdviceDb);
            deleteAdvices(new BudgetAdviceDb[]{budgetAdviceDb});
            HomePointManager.logAdviceClose(budgetAdviceDb.getAdvice_id(), 0);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void deleteAdvices(final BudgetAdviceDb... advices) {
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Void doInBackground(Object... params) {
                return deleteInBackground(params);
            }

            @Override
            protected void onPostExecute(Object aVoid) {
                onAdvicesDeleted((Void) aVoid);
            }

            protected Void deleteInBackground(Object... voids) {
                BudgetAdviceService.getInstance().markRead(advices);
                return null;
            }

            protected void onAdvicesDeleted(Void aVoid) {
                // Runs on the main thread after markRead; hasAdvices becomes false even when other
                // advices are still queued.
                onAdvicesChanged();
                hasAdvices = false;
            }
        }.execute();
    }

    protected void openAdviceUrl(BudgetAdviceDb budgetAdviceDb) {
        // URLs containing "budgetSetting" are never passed to the handler.
        if (navHandler != null && !budgetAdviceDb.getNav_url().contains("budgetSetting")) {
            navHandler.handleNavUrl(true, budgetAdviceDb.getNav_url(), null);
        }
    }
}
