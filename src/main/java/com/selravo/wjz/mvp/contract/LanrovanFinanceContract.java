/*
 * Pairs a finance view, an empty model and a presenter whose only own method, startGetAuthInfo,
 * begins the flow. The view offers intent parameters and a loading dialog to show and hide.
 */
package com.selravo.wjz.mvp.contract;

import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBasePresenter;
import com.selravo.wjz.mvp.base.IBaseView;

import java.util.HashMap;

/**
 * The finance web screen: the presenter fetches the auth info, then opens the finance page.
 */
public interface LanrovanFinanceContract {

    interface ILanrovanFinanceView extends IBaseView<ILanrovanFinancePresenter> {
        @Override
        ILanrovanFinancePresenter getPresenter();

        void attachPresenter(ILanrovanFinancePresenter presenter);

        /**
         * Casts the base presenter and forwards it to the typed overload; passing any other
         * presenter type throws ClassCastException.
         */
        @Override
        default void attachPresenter(IBasePresenter presenter) {
            attachPresenter((ILanrovanFinancePresenter) presenter);
        }

        void showLoadingDialog(String msg, boolean isDismissOnClick);

        void hideLoadingDialog();

        void onDestory();

        HashMap<String, Object> getIntentParams();
    }

    /**
     * Adds nothing beyond initData.
     */
    interface ILanrovanFinanceModel extends IBaseModel {
    }

    interface ILanrovanFinancePresenter extends IBasePresenter<ILanrovanFinanceView, ILanrovanFinanceModel> {
        void startGetAuthInfo();
    }
}
