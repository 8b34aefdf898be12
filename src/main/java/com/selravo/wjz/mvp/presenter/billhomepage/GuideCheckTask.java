/*
 * Shows the no-network guide, or the daily bill guide when that one is not shown.
 */
package com.selravo.wjz.mvp.presenter.billhomepage;

class GuideCheckTask implements Runnable{
    BillPresenter presenter;
    @Override
    public void run() {
        if(!presenter.checkNetworkAndGuide()){
            presenter.showBottomGuide();
        }
    }
}
