/*
 * Defines the bill-entry page's header logic as a view, a model and a presenter, plus three
 * one-method callbacks. The presenter forwards each request to the model. The model computes the
 * figures off the main thread and reports back through a callback, and the presenter hands the
 * result to the view. Head and budget results carry the month string they were requested with, so
 * the view can match them to its page.
 */
package com.selravo.wjz.newbillpage;

import android.content.Context;

import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBasePresenter;
import com.selravo.wjz.mvp.base.IBaseView;
import com.selravo.wjz.newbillpage.entity.NewBillBudgetHeadEntity;
import com.selravo.wjz.newbillpage.entity.NewBillHeadEntity;
import com.selravo.wjz.newbillpage.vm.NewPageHeadVM;

import java.util.HashMap;

/**
 * 类描述：记账界面相关逻辑 契约类
 */

public interface NewBillPageContract {
    //views
    interface NewBillPageView extends IBaseView<NewBillPagePresenter> {
        void attachNewPageHeadSetVM(NewPageHeadVM pageHeadVM);
        /**
         * Receives the built monthly income, cost and balance header, keyed by the same month
         * string the request used.
         */
        void getHeadData(String month, NewBillHeadEntity newBillHeadEntity);
        void getBudgetHeadData(String month,NewBillBudgetHeadEntity newBillBudgetHeadEntity);
        void getLastedtBillTime(long time);
    }

    //modles
    interface NewBillPageModel extends IBaseModel {
        void loadHeadData(Context context,
                          long sheetID,
                          long time,
                          String month,
                          OnHeadDataGetListener onHeadDataGetListener);
        void loadBudgetData(Context context,
                            long sheetID,
                            long start,
                            long end,
                            long childId,
                            String month,
                            OnBudgetDataGetListener onBudgetDataGetListener);
        /**
         * Looks up the newest bill time for a book and reports it through the listener instead of
         * returning it.
         */
        void getLatestBillTime(long sheetId,NewBillPageContract.OnGetLatestBillTimeListener onGetLatestBillTimeListener);
        /**
         * Return the caches of built entities, keyed by month string and filled as each load
         * finishes.
         */
        HashMap<String,NewBillHeadEntity> getMap();
        HashMap<String,NewBillBudgetHeadEntity> getBugetMap();
    }

    //presenters
    interface NewBillPagePresenter extends IBasePresenter<NewBillPageView, NewBillPageModel> {
        void loadMothHeadData(Context context, long sheetId, long time, String month);
        void loadBudgetData(Context context, long DataId,long childId, String month, long start, long end);
        /**
         * The implementation passes this value to the model as a sheet id, not as a time.
         */
        void getLastestBillTime(long time);
    }



    interface OnHeadDataGetListener {
        void onHeadDateGet(String month,NewBillHeadEntity newBillHeadEntity);
    }
    interface OnBudgetDataGetListener{
        void onBudgetDataGet(String month,NewBillBudgetHeadEntity newBillBudgetHeadEntity);
    }

    interface OnGetLatestBillTimeListener{
        void onGetLatestBillTime(long time);
    }
}
