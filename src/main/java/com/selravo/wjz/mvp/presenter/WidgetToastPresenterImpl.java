/*
 * Hides a toast view after a delay: startTimeTask posts a Runnable that calls hideToast once
 * duration milliseconds have passed. No model backs this presenter.
 */
package com.selravo.wjz.mvp.presenter;

import android.os.Handler;

import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBaseView;
import com.selravo.wjz.mvp.contract.WidgetToastContract;

public class WidgetToastPresenterImpl implements WidgetToastContract.IWidgetToastPresenter {

    private WidgetToastContract.IWidgetToastView toastView;

    /**
     * 初始化
     */
    public  WidgetToastPresenterImpl(WidgetToastContract.IWidgetToastView toastView){
        this.toastView = toastView;
    }

    @Override
    public IBaseView getView() {
        return getToastView();
    }

    @Override
    public IBaseModel getModel() {
        return getToastModel();
    }

    public WidgetToastContract.IWidgetToastView getToastView(){
        return toastView;
    }

    public WidgetToastContract.IWidgetToastModel getToastModel(){
        return null;
    }

    @Override
    public void startTimeTask(String message, int duration) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one. Each call schedules its own hide, and earlier scheduled hides are not
        // cancelled.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toastView.hideToast();
            }
        },duration);
    }
}
