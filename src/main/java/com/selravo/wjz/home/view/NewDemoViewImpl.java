/*
 * Passes data for the new demo card from its presenter to an attached card view holder, using the
 * same ExpenseCatelogDATA type as the expense category view. attachPresenter stores the presenter
 * and getPresenter returns it. notifyBillListGet forwards data only after attachViewHolder has set
 * a holder. onToastShow, attachView and detachView do nothing, and getContext returns null.
 */
package com.selravo.wjz.home.view;

import android.content.Context;
import android.view.View;

import com.selravo.wjz.home.base.ICardViewHolder;
import com.selravo.wjz.home.base.contrast.NewDemoContrast;
import com.selravo.wjz.home.entity.data.ExpenseCatelogDATA;
import com.selravo.wjz.mvp.base.IBasePresenter;

public class NewDemoViewImpl implements NewDemoContrast.INewDemoView {

    private NewDemoContrast.INewDemonPresenter presenter;
    private ICardViewHolder<ExpenseCatelogDATA> viewHolder;

    @Override
    public void onToastShow(CharSequence msg) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void attachPresenter(IBasePresenter presenter) {
        // The cast throws ClassCastException unless the presenter is an INewDemonPresenter.
        this.setNewDemoPresenter((NewDemoContrast.INewDemonPresenter) presenter);
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void detachView() {

    }

    @Override
    public IBasePresenter getPresenter() {
        return getNewDemoPresenter();
    }

    /*****************************Interface***********************************/
    public NewDemoContrast.INewDemonPresenter getNewDemoPresenter() {
        return presenter;
    }

    public void setNewDemoPresenter(NewDemoContrast.INewDemonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void notifyBillListGet(ExpenseCatelogDATA sdata) {
        // Data that comes before a holder is attached is dropped.
        if (viewHolder != null) {
            viewHolder.onCardDataGet(sdata);
        }
    }

    @Override
    public void attachViewHolder(ICardViewHolder<ExpenseCatelogDATA> viewHolder) {
        // Overwrites any earlier holder; null disables forwarding.
        this.viewHolder = viewHolder;
    }
}
