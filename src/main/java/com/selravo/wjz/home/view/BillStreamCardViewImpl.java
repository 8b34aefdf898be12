/*
 * Passes bill stream card data from its presenter to an attached card view holder. A presenter
 * comes in through attachPresenter and getPresenter hands the same object back. Data reaches
 * notifyBillListGet and is forwarded only when a holder has been set through attachViewHolder.
 * onToastShow, attachView and detachView do nothing, and getContext returns null.
 */
package com.selravo.wjz.home.view;

import android.content.Context;
import android.view.View;

import com.selravo.wjz.home.base.ICardViewHolder;
import com.selravo.wjz.home.base.contrast.BillStreamCardContrast;
import com.selravo.wjz.home.entity.data.BillStreamDATA;
import com.selravo.wjz.mvp.base.IBasePresenter;

public class BillStreamCardViewImpl implements BillStreamCardContrast.IBillStreamCardView {

    private BillStreamCardContrast.IBillStreamCardPresenter presenter;
    private ICardViewHolder<BillStreamDATA> viewHolder;

    @Override
    public void onToastShow(CharSequence msg) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void attachPresenter(IBasePresenter presenter) {
        // The cast throws ClassCastException if a presenter of any other type is passed in.
        this.setBillStreamPresenter((BillStreamCardContrast.IBillStreamCardPresenter) presenter);
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void detachView() {

    }

    @Override
    public IBasePresenter getPresenter() {
        return getBillStreamPresenter();
    }

    /*****************************Interface***********************************/
    public BillStreamCardContrast.IBillStreamCardPresenter getBillStreamPresenter() {
        return presenter;
    }

    public void setBillStreamPresenter(BillStreamCardContrast.IBillStreamCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void notifyBillListGet(BillStreamDATA sdata) {
        // Data that arrives before attachViewHolder has been called is dropped, not queued for
        // later.
        if (viewHolder != null) {
            viewHolder.onCardDataGet(sdata);
        }
    }

    @Override
    public void attachViewHolder(ICardViewHolder<BillStreamDATA> viewHolder) {
        // A later call replaces the holder; passing null stops forwarding.
        this.viewHolder = viewHolder;
    }

}
