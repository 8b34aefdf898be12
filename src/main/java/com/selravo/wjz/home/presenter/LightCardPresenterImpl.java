/*
 * Connects the light-card view to its model and to the shared LightCardTimeController singleton.
 * Card data flows from the model into the view through a listener built for each request. Timer
 * events make the view show the next card or drop one, and each shown or closed card is also
 * logged as an analytics event. Because the controller is a singleton, the listener set here
 * replaces any earlier one, and destoryTimer clears it again.
 */
package com.selravo.wjz.home.presenter;

import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.base.contrast.LightCardContrast;
import com.selravo.wjz.home.entity.data.LightCardDATA;
import com.selravo.wjz.home.point.HomePointManager;
import com.selravo.wjz.logic.LightCardTimeController;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBaseView;
import com.selravo.wjz.utils.UserInfoUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p/>
 * 负责逻辑处理 异步获取数据
 * <p/>
 */

public class LightCardPresenterImpl implements LightCardContrast.ILightCardPresenter {

    /**
     * Package-private, unlike the model field; only setLightCardReaded checks it for null before
     * use.
     */
    LightCardContrast.ILigtCardView lightCardView;
    private LightCardContrast.ILightCardModel lightCardModel;

    @Override
    public IBaseModel getModel() {
        return getLightCardModel();
    }

    @Override
    public IBaseView getView() {
        return getLightCardView();
    }

    public LightCardPresenterImpl(LightCardContrast.ILigtCardView lightCardView, LightCardContrast.ILightCardModel lightCardModel) {
        this.lightCardView = lightCardView;
        this.lightCardModel = lightCardModel;
    }

    public LightCardContrast.ILigtCardView getLightCardView() {
        return lightCardView;
    }

    public LightCardContrast.ILightCardModel getLightCardModel() {
        return lightCardModel;
    }

    @Override
    public void startGetCardData() {
        // The sheet id is read from PresenterController each time this runs rather than kept in
        // the presenter.
        loadLightCardData(PresenterController.getInstance().getSheetId());
    }

    @Override
    public void loadLightCardData(long sheetId) {
        // The model's removeLightCardRV callback is routed to notifyDataSetReaded, the same view
        // call that setLightCardReaded makes after cards are marked read.
        lightCardModel.loadLightCardData(sheetId, new LightCardContrast.OnLightCardDataGetLisenter() {
            @Override
            public void onLightCardDataGet(LightCardDATA lightCardDATA) {
                lightCardView.notifyCardDataGet(lightCardDATA);
            }

            @Override
            public void removeLightCardRV() {
                lightCardView.notifyDataSetReaded();
            }
        });
    }

    @Override
    public void startTimeCount(CopyOnWriteArrayList<BudgetAdviceDb> adviceDbs) {
        // The advice list is handed to the singleton controller before the listener is set, and
        // this listener replaces whichever one was set before.
        LightCardTimeController.getInstance().setAdvices(adviceDbs);
        LightCardTimeController.getInstance().setTimerListener(new LightCardTimeController.OnTimerListener() {
            @Override
            public void onShowNext(BudgetAdviceDb nextAdvice) {
                // Null advice is ignored; otherwise the view shows it and an Advice_Show event is
                // logged, with the advice id as a string under the key "id".
                if (nextAdvice != null) {
                    lightCardView.onShowNextCard(nextAdvice);
                    HashMap<String, String> dims = new HashMap<>();
                    dims.put("id", String.valueOf(nextAdvice.getAdvice_id()));
                    PointSdkWrapper.logEventWithParams("Advice_Show", dims);
                }
            }

            @Override
            public void onRemove(BudgetAdviceDb removedAdvice) {
                if (removedAdvice != null) {
                    // The close event is logged with the advice id and the constant 1.
                    lightCardView.onRemoveCard(removedAdvice);
                    //埋点，关闭轻卡
                    HomePointManager.logAdviceClose(removedAdvice.getAdvice_id(), 1);
                }
            }

            @Override
            public void onTimerFinish() {
                lightCardView.onTimerFinish();
            }
        });
        // When the screen is unlocked, the showing flag is cleared before startTimer is called
        // with 1000; when it is locked, no timer is started here.
        if (!UserInfoUtil.getInstance().isLockScreen()) {
            LightCardTimeController.getInstance().setShowingNext(false);
            LightCardTimeController.getInstance().startTimer(1000);
        } else {
            /*锁屏时只把剩余显示时间设为1000ms*/
            LightCardTimeController.getInstance().setRemainingTime(1000);
        }
    }

    @Override
    public void restartTimeCount() {
        LightCardTimeController.getInstance().restartTimer();
    }

    @Override
    public void stopTimeCount() {
        LightCardTimeController.getInstance().cancelTimerIfShowing();
    }

    @Override
    public void destoryTimer() {
        // Cancelling first and then dropping the listener means the controller has no callback
        // left that leads to this presenter's view.
        LightCardTimeController.getInstance().cancelTimerIfShowing();
        LightCardTimeController.getInstance().setTimerListener(null);
    }

    @Override
    public void setLightCardReaded(BudgetAdviceDb... adviceDbs) {
        // The model calls this lambda after removing the given cards; the view is checked because
        // it may be null by then.
        lightCardModel.removeLightCard(() -> {
            if (lightCardView != null)
                lightCardView.notifyDataSetReaded();
        }, adviceDbs);
    }

}
