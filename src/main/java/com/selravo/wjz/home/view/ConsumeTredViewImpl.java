/*
 * Passes consume trend card data from its presenter to an attached card view holder.
 * attachPresenter stores the presenter and getPresenter returns it. notifyBillListGet forwards
 * data only once a holder has been set through attachViewHolder. onToastShow, attachView and
 * detachView do nothing, and getContext returns null.
 */
package com.selravo.wjz.home.view;

import android.content.Context;
import android.view.View;

import com.selravo.wjz.home.base.ICardViewHolder;
import com.selravo.wjz.home.base.contrast.ConsumeTredContrast;
import com.selravo.wjz.home.entity.data.ConsumeTredDATA;
import com.selravo.wjz.mvp.base.IBasePresenter;

public class ConsumeTredViewImpl implements ConsumeTredContrast.IConsumeTredView {

    private ConsumeTredContrast.IConsumeTredPresenter presenter;
    private ICardViewHolder<ConsumeTredDATA> viewHolder;

    @Override
    public void onToastShow(CharSequence msg) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void attachPresenter(IBasePresenter presenter) {
        // The cast throws ClassCastException for a presenter of any other type.
        this.setConsumeTredPresenter((ConsumeTredContrast.IConsumeTredPresenter) presenter);
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void detachView() {

    }

    @Override
    public IBasePresenter getPresenter() {
        return getConsumeTredPresenter();
    }

    /*****************************Interface***********************************/
    public ConsumeTredContrast.IConsumeTredPresenter getConsumeTredPresenter() {
        return presenter;
    }

    public void setConsumeTredPresenter(ConsumeTredContrast.IConsumeTredPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void notifyBillListGet(ConsumeTredDATA sdata) {
        // Without an attached holder the data is dropped, not kept for a later attach.
        if (viewHolder != null) {
            viewHolder.onCardDataGet(sdata);
        }
    }

    @Override
    public void attachViewHolder(ICardViewHolder<ConsumeTredDATA> viewHolder) {
        // Replaces any earlier holder; null turns forwarding off.
        this.viewHolder = viewHolder;
    }

}
