/*
 * Fetches expense-category data for the current sheet's template and passes it to the demo view.
 * The constructor initialises the model and attaches itself to the view before startGetCardData
 * reads the current sheet from PresenterController. Model and view may each be null, and every
 * step that uses one checks it first and otherwise does nothing.
 */
package com.selravo.wjz.home.presenter;

import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.base.contrast.ExpenseCatelogCardContrast;
import com.selravo.wjz.home.base.contrast.NewDemoContrast;
import com.selravo.wjz.home.entity.data.ExpenseCatelogDATA;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBaseView;

/**
 * <p/>
 * 负责逻辑处理 异步获取数据
 * <p/>
 */

public class NewDemoPresenterImpl implements NewDemoContrast.INewDemonPresenter {

    private NewDemoContrast.INewDemoModel newDemoModel;
    private NewDemoContrast.INewDemoView   newDemoView;

    @Override
    public IBaseModel getModel() {
        return getNewDemoModel();
    }

    @Override
    public IBaseView getView() {
        return getNewDemoView();
    }

    public NewDemoPresenterImpl(NewDemoContrast.INewDemoModel newDemoModel, NewDemoContrast.INewDemoView newDemoView) {
        this.newDemoModel = newDemoModel;
        // initData runs before the view is attached, so the model is already set up by the time
        // the view holds this presenter.
        if (this.newDemoModel != null) {
            this.newDemoModel.initData();//初始化信息
        }
        this.newDemoView = newDemoView;
        if (this.newDemoView != null) {
            this.newDemoView.attachPresenter(this);
        }
    }

    public NewDemoContrast.INewDemoView getNewDemoView() {
        return newDemoView;
    }

    public NewDemoContrast.INewDemoModel getNewDemoModel() {
        return newDemoModel;
    }

    @Override
    public void startGetCardData() {
        UserSheetDb sheet = PresenterController.getInstance().getCurrentSheet();
        // With no current sheet, no query is made and the view gets no call.
        if (sheet != null) {
            getNewDemoData(sheet.getSheet_templete_id());
        }
    }

    @Override
    public void getNewDemoData(long template_id) {
        if (newDemoModel != null) {
            // The listener type comes from the expense-catalog contract; its result is passed to
            // the view's notifyBillListGet.
            newDemoModel.queryNewDemoData(template_id, new ExpenseCatelogCardContrast.OnExpenseCatelogDataGetListener() {
                @Override
                public void onExpenseCatelogDataGet(ExpenseCatelogDATA data) {
                    if (newDemoView != null) {
                        newDemoView.notifyBillListGet(data);
                    }
                }
            });
        }
    }

}
