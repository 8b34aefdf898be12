/*
 * Passes expense category card data from its presenter to an attached card view holder. The
 * presenter set through attachPresenter is the one getPresenter returns. notifyBillListGet
 * forwards data only while a holder set by attachViewHolder is present. onToastShow, attachView
 * and detachView do nothing, and getContext returns null.
 */
package com.selravo.wjz.home.view;

import android.content.Context;
import android.view.View;

import com.selravo.wjz.home.base.ICardViewHolder;
import com.selravo.wjz.home.base.contrast.ExpenseCatelogCardContrast;
import com.selravo.wjz.home.entity.data.ExpenseCatelogDATA;
import com.selravo.wjz.mvp.base.IBasePresenter;

public class ExpenseCatelogViewImpl implements ExpenseCatelogCardContrast.IExpenseCatelogView {

    private ExpenseCatelogCardContrast.IExpenseCatelogPresenter presenter;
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
        // The cast throws ClassCastException unless the presenter is an IExpenseCatelogPresenter.
        this.setExpenseCatelogPresenter((ExpenseCatelogCardContrast.IExpenseCatelogPresenter) presenter);
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void detachView() {

    }

    @Override
    public IBasePresenter getPresenter() {
        return getExpenseCatelogPresenter();
    }

    /*****************************Interface***********************************/
    public ExpenseCatelogCardContrast.IExpenseCatelogPresenter getExpenseCatelogPresenter() {
        return presenter;
    }

    public void setExpenseCatelogPresenter(ExpenseCatelogCardContrast.IExpenseCatelogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void notifyBillListGet(ExpenseCatelogDATA sdata) {
        // Data arriving before a holder is attached is discarded, not buffered.
        if (viewHolder != null) {
            viewHolder.onCardDataGet(sdata);
        }
    }

    @Override
    public void attachViewHolder(ICardViewHolder<ExpenseCatelogDATA> viewHolder) {
        // A new call overwrites the previous holder; passing null stops forwarding.
        this.viewHolder = viewHolder;
    }
}
