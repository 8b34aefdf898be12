/*
 * Links a bill-stream card's model and view. The constructor initialises the model and attaches
 * the presenter to the view. startGetCardData then asks the model for the current sheet's four
 * most recent bills and passes the result to the view through a callback. A null model or view
 * turns the matching calls into no-ops. Delete and reimbursement status changes go straight to the
 * model and do not notify the view.
 */
package com.selravo.wjz.home.presenter;

import com.selravo.wjz.home.base.contrast.BillStreamCardContrast;
import com.selravo.wjz.home.entity.data.BillStreamDATA;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBaseView;

public class BillStreamCardPresenterImpl implements BillStreamCardContrast.IBillStreamCardPresenter{

    private BillStreamCardContrast.IBillStreamCardModel model;
    private BillStreamCardContrast.IBillStreamCardView view;

    /**
     * initData runs on the model before the view gets the presenter.
     */
    public BillStreamCardPresenterImpl(BillStreamCardContrast.IBillStreamCardModel model,BillStreamCardContrast.IBillStreamCardView view){
        this.model = model;
        if(this.model!=null)
            this.model.initData();

        this.view = view;
        if(this.view!=null)
            this.view.attachPresenter(this);
    }

    public BillStreamCardContrast.IBillStreamCardView getCardView() {
        return view;
    }

    public BillStreamCardContrast.IBillStreamCardModel getCardModel() {
        return model;
    }

    @Override
    public void startGetCardData(){
        long sheetId = PresenterController.getInstance().getSheetId();
        // The card always asks for 4 bills.
        getRecentBillList(sheetId, 4);
    }

    @Override
    public void getRecentBillList(long sheetId, int count){
        if(model != null){
            // The view is checked inside the callback, at the time the result arrives, not when
            // the request is made.
            model.requestRecentBillList(sheetId, count, new BillStreamCardContrast.OnBillListGetListener() {
                @Override
                public void onBillListGet(BillStreamDATA data) {
                    if(view !=null){
                        view.notifyBillListGet(data);
                    }
                }
            });
        }
    }

    @Override
    public void setBillStatusDeleted(long bid) {
        if(model !=null){
            model.setBillStatusDeleted(bid);
        }
    }

    @Override
    public void setBillBaoxiaoStatus(long bid, int openApply) {
        if(model!=null){
            // Forwards to the model's setBillNewBaixiaoStatus with openApply unchanged.
            model.setBillNewBaixiaoStatus(bid,openApply);
        }
    }


    @Override
    public IBaseModel getModel(){
        return getCardModel();
    }

    @Override
    public IBaseView getView(){
        return getCardView();
    }
}
