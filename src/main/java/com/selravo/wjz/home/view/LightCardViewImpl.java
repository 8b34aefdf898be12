/*
 * Routes light card events to two collaborators. Card data goes to an ICardViewHolder set by
 * attachViewHolder. Read, show next card, remove card and timer finish events go to an ITime set
 * by attachTime. Each forward is skipped while its target is null, so events sent before the
 * matching attach are lost. onToastShow, attachView and detachView do nothing, and getContext
 * returns null.
 */
package com.selravo.wjz.home.view;

import android.content.Context;
import android.view.View;

import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.base.ICardViewHolder;
import com.selravo.wjz.home.base.contrast.LightCardContrast;
import com.selravo.wjz.home.card.light.ITime;
import com.selravo.wjz.home.entity.data.LightCardDATA;
import com.selravo.wjz.mvp.base.IBasePresenter;

public class LightCardViewImpl implements LightCardContrast.ILigtCardView {
    private ICardViewHolder<LightCardDATA> viewHolder;
    private ITime time;

    @Override
    public void onToastShow(CharSequence msg) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void attachPresenter(IBasePresenter presenter) {
        // The cast throws ClassCastException unless the presenter is an ILightCardPresenter.
        this.setLightCardPresenter((LightCardContrast.ILightCardPresenter) presenter);
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void detachView() {

    }

    @Override
    public IBasePresenter getPresenter() {
        return getLightCardPresenter();
    }

    /*****************************Interface***********************************/
    public LightCardContrast.ILightCardPresenter getLightCardPresenter() {
        return null;
    }

    public void setLightCardPresenter(LightCardContrast.ILightCardPresenter presenter) {

    }

    @Override
    public void notifyCardDataGet(LightCardDATA sdata) {
        // Only card data uses the view holder; the other events go through the ITime field.
        if (viewHolder != null) {
            viewHolder.onCardDataGet(sdata);
        }
    }

    @Override
    public void attachViewHolder(ICardViewHolder<LightCardDATA> viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void notifyDataSetReaded() {
        // Skipped while no ITime is attached, as are the next card, remove card and timer finish
        // events below.
        if (time != null) {
            time.notifyLightDataReaded();
        }
    }

    @Override
    public void attachTime(ITime t) {
        // Replaces any earlier ITime; null stops all four time events from being forwarded.
        this.time = t;
    }

    @Override
    public void onShowNextCard(BudgetAdviceDb data) {
        if (time != null) {
            // The BudgetAdviceDb record is passed through unchanged.
            time.onShowNextCard(data);
        }
    }

    @Override
    public void onRemoveCard(BudgetAdviceDb data) {
        if (time != null) {
            time.onRemoveCard(data);
        }
    }

    @Override
    public void onTimerFinish() {
        if (time != null) {
            time.onTimerFinish();
        }
    }
}
