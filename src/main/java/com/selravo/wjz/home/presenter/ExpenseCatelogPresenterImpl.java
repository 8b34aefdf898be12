/*
 * Presenter for the expense catalog card. startGetCardData reads the current sheet and chooses
 * between two model queries: a whole-sheet list for template 5, and a list for the sheet's date
 * string otherwise. Both results reach the view through the same notifyBillListGet call.
 * Construction initialises the model and attaches to the view, and a null model or view skips that
 * side.
 */
package com.selravo.wjz.home.presenter;

import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.base.contrast.ExpenseCatelogCardContrast;
import com.selravo.wjz.home.entity.data.ExpenseCatelogDATA;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBaseView;
import com.selravo.wjz.utils.DateHelper;

public class ExpenseCatelogPresenterImpl implements ExpenseCatelogCardContrast.IExpenseCatelogPresenter {

    private ExpenseCatelogCardContrast.IExpenseCatelogModel model;
    private ExpenseCatelogCardContrast.IExpenseCatelogView view;

    public ExpenseCatelogPresenterImpl (ExpenseCatelogCardContrast.IExpenseCatelogModel model, ExpenseCatelogCardContrast.IExpenseCatelogView view){
        this.model = model;
        if(this.model != null){
            this.model.initData();
        }
        this.view = view;
        if(this.view != null){
            this.view.attachPresenter(this);
        }
    }

    public ExpenseCatelogCardContrast.IExpenseCatelogView getExpenseCatelogView() {
        return view;
    }

    public ExpenseCatelogCardContrast.IExpenseCatelogModel getExpenseCatelogModel() {
        return model;
    }

    @Override
    public void startGetCardData(){
        UserSheetDb userSheetDb = PresenterController.getInstance().getCurrentSheet();
        // Without a current sheet, no query is made.
        if(userSheetDb != null) {
            long sheetId = userSheetDb.getId();
            // Template id 5 selects the query with no date. Any other id, e.g. 3, calls
            // getExpenseCatelogListByMonth(sheetId, date) with the date string from DateHelper.
            if (userSheetDb.getSheet_templete_id() == 5){
                getSheetAllExpenseCatelogList(sheetId);
            }else {
                getExpenseCatelogListByMonth(sheetId, DateHelper.getSheetDateString(userSheetDb));
            }
        }

    }

    @Override
    public void getExpenseCatelogListByMonth(long sheetId, String currDate){
        if(model != null){
            // Both query paths use the same listener type, so the view cannot tell from the call
            // which query produced the data.
            model.querySheetExpenseCatelogListByMonth(sheetId, currDate, new ExpenseCatelogCardContrast.OnExpenseCatelogDataGetListener() {
                @Override
                public void onExpenseCatelogDataGet(ExpenseCatelogDATA data) {
                    if(view != null){
                        view.notifyBillListGet(data);
                    }
                }
            });
        }
    }

    @Override
    public void getSheetAllExpenseCatelogList(long sheetId) {
        if(model != null){
            model.querySheetAllExpenseCatelogList(sheetId, new ExpenseCatelogCardContrast.OnExpenseCatelogDataGetListener() {
                @Override
                public void onExpenseCatelogDataGet(ExpenseCatelogDATA data) {
                    if (view != null){
                        view.notifyBillListGet(data);
                    }
                }
            });
        }
    }

    @Override
    public IBaseModel getModel(){
        return getExpenseCatelogModel();
    }

    @Override
    public IBaseView getView(){
        return getExpenseCatelogView();
    }
}
