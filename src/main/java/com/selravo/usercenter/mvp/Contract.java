/*
 * Groups the user-center MVP contracts. A presenter receives UI requests and forwards them to the
 * model. The model reports results through the listener interfaces, which the presenter relays to
 * the view. The model can also be given an IWindowListener through attachWindowListener.
 */
package com.selravo.usercenter.mvp;

import com.selravo.usercenter.data.viewmodel.MineSystemChildVM;
import com.selravo.usercenter.data.viewmodel.MineVerticalAdsChildVM;
import com.selravo.usercenter.mvp.iface.IWindowListener;

public interface Contract {
    interface IPresenter {
        /**
         * The listener is passed through to the model, so the model calls it directly rather than
         * through the view.
         */
        void  requestNewmine(long newminecount, OnNewMineFetchedListener listener);
        void  loadUserInfo();
        void  loadFinance();
        void  startSheetCashStatis();
        void  setVerticalAdsBubbleAndTipsReaded(MineVerticalAdsChildVM childVM);
        boolean financeVisible();
        void updateDeposit(long ts );
        void punchIn();
        void setSystemBubbleAndTipsReaded(MineSystemChildVM vm);
        void banlist();
        void login();
        void requestActiveNotice();
    }

    interface IView {
        void updateDeposit();
        void getPunchImageUrl(String imgurl);
        void showToast(String show);
        void showLoading();
        void hideLoading();
    }

    interface IModel {
        void loadNewmine(long newminecount, OnNewMineFetchedListener listener);
        void  loadUserInfo();
        void  loadFinance();
        void  startSheetCashStatis();
        void setBubbleAndTipsReaded(MineVerticalAdsChildVM childVM);
        void punchIn(OnPunchInListener listener);
        boolean financeVisible();
        /**
         * The callback carries no data; after it fires, the view has to fetch the new deposit
         * state itself.
         */
        void updateDeposit(long ts, OnDepositChangedListener listener);
        void setSystemBubbleAndTipsReaded(MineSystemChildVM vm);
        void banklist();
        void login();
        void requestActiveNotice();
        void attachWindowListener(IWindowListener iWindowListener);
    }

    interface OnDepositChangedListener {
      void onDepositChanged();
    }
    /**
     * Mirrors part of IView so that a presenter can relay each punch-in callback one to one.
     */
    interface OnPunchInListener {
        void  getPunchImageUrl(String imgurl);
        void  showToast(String show);
        void showLoading();
        void hideLoading();
    }
    interface OnNewMineFetchedListener {
        void onNewMineFetched();
    }
}
