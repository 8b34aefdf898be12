/*
 * Connects the bill page view to its model. Each load call is forwarded to the model with one of
 * three listener fields, and each listener passes the model's result straight to the view. The
 * context, model and view are set once in the constructor.
 */
package com.selravo.wjz.newbillpage.presenter;

import android.content.Context;

import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBaseView;
import com.selravo.wjz.newbillpage.NewBillPageContract;
import com.selravo.wjz.newbillpage.entity.NewBillBudgetHeadEntity;
import com.selravo.wjz.newbillpage.entity.NewBillHeadEntity;

/**
 * 类描述：记账界面相关presenter层的实现类
 */

public class NewBillPagePresenterImpl implements NewBillPageContract.NewBillPagePresenter {

    private Context context;
    private NewBillPageContract.NewBillPageModel model;
    NewBillPageContract.NewBillPageView view;


    /**
     * Exposes the same model and view under the base types that IBasePresenter requires.
     */
    @Override
    public IBaseModel getModel() {
        return getPageModel();
    }

    @Override
    public IBaseView getView() {
        return getPageView();
    }

    public NewBillPagePresenterImpl(Context context, NewBillPageContract.NewBillPageModel model, NewBillPageContract.NewBillPageView view) {
        this.context = context;
        this.model = model;
        this.view = view;
    }

    public NewBillPageContract.NewBillPageView getPageView() {
        return view;
    }

    public NewBillPageContract.NewBillPageModel getPageModel() {
        return model;
    }

    /**
     * The listeners are created with the presenter and read the view field when called, so results
     * go to whichever view is set at delivery time.
     */
    private NewBillPageContract.OnBudgetDataGetListener budgetListener = new NewBillPageContract.OnBudgetDataGetListener() {
        @Override
        public void onBudgetDataGet(String month, NewBillBudgetHeadEntity newBillBudgetHeadEntity) {
            view.getBudgetHeadData(month,newBillBudgetHeadEntity);
        }
    };

    private NewBillPageContract.OnHeadDataGetListener headListener = new NewBillPageContract.OnHeadDataGetListener() {
        @Override
        public void onHeadDateGet(String month, NewBillHeadEntity newBillHeadEntity) {
            view.getHeadData(month,newBillHeadEntity);
        }
    };

    private NewBillPageContract.OnGetLatestBillTimeListener latestBillTimeListener = new NewBillPageContract.OnGetLatestBillTimeListener() {
        @Override
        public void onGetLatestBillTime(long time) {
            view.getLastedtBillTime(time);
        }
    };

    @Override
    public void loadBudgetData(Context context, long sheetId,long childId, String month, long start, long end) {
        // Arguments are reordered for the model, which takes start and end before childId and
        // month.
        model.loadBudgetData(context,sheetId,start,end,childId,month,budgetListener);
    }

    @Override
    public void loadMothHeadData(Context context, long sheetID, long time, String month) {
        model.loadHeadData(context,sheetID,time,month,headListener);
    }

    @Override
    public void getLastestBillTime(long sheetId) {
        // The parameter is used as a sheet id, and the model resolves 0 to the current book.
        model.getLatestBillTime(sheetId,latestBillTimeListener);
    }
}
