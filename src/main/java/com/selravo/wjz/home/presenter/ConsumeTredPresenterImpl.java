/*
 * Presenter for a consumption-trend card. startGetCardData takes the current sheet from
 * PresenterController, derives its date string with DateHelper, and asks the model for that
 * sheet's record list; the result is forwarded to the view. The boolean passed to the query is the
 * flag stored by setExpense. That flag defaults to false, so setExpense(true) must come before
 * startGetCardData for the query to run with true.
 */
package com.selravo.wjz.home.presenter;

import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.base.contrast.ConsumeTredContrast;
import com.selravo.wjz.home.entity.data.ConsumeTredDATA;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBaseView;
import com.selravo.wjz.utils.DateHelper;

public class ConsumeTredPresenterImpl implements ConsumeTredContrast.IConsumeTredPresenter{

    private ConsumeTredContrast.IConsumeTredView view;
    private ConsumeTredContrast.IConsumeTredModel model;

    /**
     * Read by startGetCardData; stays false until setExpense changes it.
     */
    private boolean expense;

    public ConsumeTredPresenterImpl(ConsumeTredContrast.IConsumeTredModel model,
                                    ConsumeTredContrast.IConsumeTredView view){
        this.model = model;
        if(this.model != null)
            this.model.initData();

        this.view = view;

        if(this.view!= null)
            this.view.attachPresenter(this);
    }

    public ConsumeTredContrast.IConsumeTredView getConsumeTredView() {
        return view;
    }

    public ConsumeTredContrast.IConsumeTredModel getConsumeTredModel() {
        return model;
    }

    @Override
    public void startGetCardData(){
        UserSheetDb userSheetDb = PresenterController.getInstance().getCurrentSheet();
        // Without a current sheet, nothing is requested and the view is not updated.
        if(userSheetDb != null) {
            long sheetId = userSheetDb.getId();
            getConsumeRecordList(sheetId, DateHelper.getSheetDateString(userSheetDb),expense);
        }
    }

    @Override
    public void getConsumeRecordList(long sheetId, String currDate,boolean isExpanse){
        if(model != null){
            // The view is checked when the result arrives, so a null view drops the data.
            model.querySheetConsumeRecordList(sheetId,currDate,isExpanse, new ConsumeTredContrast.OnConsumeRecordDataGetListener() {
                @Override
                public void onConsumeRecordDataGet(ConsumeTredDATA data) {
                    if(view!=null){
                        view.notifyBillListGet(data);
                    }
                }
            });
        }
    }

    @Override
    public void setExpense(boolean isExpense) {
        this.expense=isExpense;
    }

    @Override
    public IBaseModel getModel(){
        return getConsumeTredModel();
    }

    @Override
    public IBaseView getView(){
        return getConsumeTredView();
    }
}
