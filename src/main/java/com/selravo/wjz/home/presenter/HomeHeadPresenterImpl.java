/*
 * Presenter for the home header. It loads header data and budget data for a sheet and date from
 * the model and forwards each resulting map to the view. It also passes sheet changes straight to
 * the view. Both loads report through the same notifyHomeHeadDataGet call, so the view receives
 * header and budget maps through one method.
 */
package com.selravo.wjz.home.presenter;

import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.base.contrast.HomeHeadContrast;
import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBaseView;

import java.util.Map;

public class HomeHeadPresenterImpl implements HomeHeadContrast.IHomeHeadPresenter{

    private HomeHeadContrast.IHomeHeadModel model;
    HomeHeadContrast.IHomeHeadView view;

    /**
     * The model is initialised before the view is attached, and either may be null.
     */
    public HomeHeadPresenterImpl(HomeHeadContrast.IHomeHeadModel model, HomeHeadContrast.IHomeHeadView view){
        this.model = model;
        if(this.model != null){
            this.model.initData();
        }

        this.view = view;
        if(this.view != null){
            this.view.attachPresenter(this);
        }
    }

    public HomeHeadContrast.IHomeHeadView getHomeHeadView() {
        return view;
    }

    public HomeHeadContrast.IHomeHeadModel getHomeHeadModel() {
        return model;
    }

    @Override
    public void changeUserSheet(UserSheetDb sheet, int type) {
        if(view != null)
            view.notifyUserSheetChanged(sheet);
    }

    @Override
    public void loadHomeHeadData(long sheetId, String currDate) {
        if(model != null){
            // The map is passed to the view as delivered, without reading or copying it here.
            model.queryHomeHeadData(sheetId, currDate, new HomeHeadContrast.OnHomeHeadDataGetListener() {
                @Override
                public void onHomeHeadDataGet(Map headDatas) {
                    if(view != null){
                        view.notifyHomeHeadDataGet(headDatas);
                    }
                }
            });
        }
    }

    @Override
    public void loadHeadBudgetData(long sheetId, String currDate){
        if(model != null){
            // Budget results reuse the header listener type and so arrive at the same view method
            // as those from loadHomeHeadData.
            model.queryHeadBudgetData(sheetId, currDate, new HomeHeadContrast.OnHomeHeadDataGetListener() {
                @Override
                public void onHomeHeadDataGet(Map headDatas) {
                    if(view != null){
                        view.notifyHomeHeadDataGet(headDatas);
                    }
                }
            });
        }
    }


    @Override
    public IBaseModel getModel(){
        return getHomeHeadModel();
    }

    @Override
    public IBaseView getView(){
        return getHomeHeadView();
    }
}
