/*
 * Presenter for the home card list. It passes requests for light cards, full cards, product cards,
 * card deletion and notice closing to the model, each with a listener that forwards successful
 * results to the view. It registers with PresenterController to receive sheet catalog changes and
 * answers each change by asking the view to reload. Construction initialises the model, attaches
 * to the view and registers. onDestory undoes the registration. The user id is read from
 * UserInfoUtil on each call that needs one.
 */
package com.selravo.wjz.home.presenter;

import android.content.Context;

import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.home.base.contrast.CardHomeContrast;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBaseView;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.List;

public class CardHomePresenterImpl implements CardHomeContrast.ICardHomePresenter,
                                              PresenterController.UserSheetCatelogChangeListener {

    private Context context;
    CardHomeContrast.ICardHomeView view;
    private CardHomeContrast.ICardHomeModel model;

    public CardHomePresenterImpl(Context context, CardHomeContrast.ICardHomeModel model,
                                 CardHomeContrast.ICardHomeView view){
        this.context = context;
        this.model = model;
        this.view = view;
        if(this.model != null){
            this.model.initData();
        }
        if(this.view != null){
            this.view.attachPresenter(this);
        }

        // This registration is paired with unregisterMvpPresenter in onDestory.
        PresenterController.getInstance().registerMvpPresenter(this);
    }

    public CardHomeContrast.ICardHomeView getCardView(){
        return view;
    }

    public CardHomeContrast.ICardHomeModel getCardModel(){
        return model;
    }

    /**
     * Reverses the PresenterController registration made in the constructor.
     */
    @Override
    public void onDestory() {
        if(view != null){
            view.attachPresenter(this);
        }
        PresenterController.getInstance().unregisterMvpPresenter(this);
    }

    @Override
    public void loadLightCardData(long sheetId){
        if(model!=null){
            // The light card list reaches the view exactly as the model delivers it; this listener
            // has no failure branch.
            model.loadLightCardData(sheetId, new CardHomeContrast.OnLightCardDataGetListener() {
                @Override
                public void onLightCardDataGet(List datas) {
                    if(view!=null){
                        view.notifyLightCardList(datas);
                    }
                }
            });
        }
    }

    @Override
    public void deleteCard(long cardId){
        if(null != model){
            // The uid is read at call time, so the deletion is made for the user logged in now.
            long uid         = UserInfoUtil.getInstance().getUid();
            model.setCardDeleted(uid,cardId, new CardHomeContrast.OnCardDeleteListener() {
                @Override
                public void onCardDeleteSuccess(long id) {
                    if(view!=null){
                        view.notifyCardDeleted(id);
                    }
                }

                // A failed deletion leaves the view without any notification.
                @Override
                public void onCardDeleteFailure(long id) {

                }
            });
        }
    }
    @Override
    public void loadCardData(long sheetId, long sheet_templete_id) {
        long uid = UserInfoUtil.getInstance().getUid();
        if(model !=null){
            model.requestCardData(sheetId,sheet_templete_id,uid, new CardHomeContrast.OnCardDataGetListener() {
                @Override
                public void onCardDataGetSuccess(List<? extends BaseCardEntity> datas) {
                    if(view!=null){
                        view.notifyCardList(datas);
                    }
                }

                // A failed card load makes no view call, so the view keeps whatever list it last
                // received.
                @Override
                public void onCardDataGetFailure() {

                }
            });
        }
    }

    @Override
    public void handleNoticeClose(long id) {
        if(model != null){
            // The callback's id and close flag are both passed on to the view.
            model.setNoticeStatusClose(id, new CardHomeContrast.OnNoticeStatusChangeListener() {
                @Override
                public void onNoticeStatusChanged(long id, boolean close) {
                    if(view !=null){
                        view.notifyNoticeStatusChanged(id,close);
                    }
                }
            });
        }
    }

    @Override
    public void updateAllProductCard(long sheetId, long sheet_templete_id){
        if(model !=null){
            // Like loadCardData, this reads the current uid and sends only successful results to
            // the view.
            long uid = UserInfoUtil.getInstance().getUid();
            model.queryProductCardEntity(sheetId,sheet_templete_id,uid, new CardHomeContrast.OnProductEntityDataGetListener() {
                @Override
                public void onProductEntityDataGetSuccess(List<? extends BaseCardEntity> datas) {
                    if(null != view){
                        view.notifyProductCardList(datas);
                    }
                }
            });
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

    /** 当前流水簿目录切换*/
    @Override
    public void userSheetCatelogChange(UserSheetCatalogDb catelog, int changeType) {
        //模板变化了 重新load卡片 流水簿切换时，原模板可能没变但还是要刷新一次
        view.reload();
    }
}
