/*
 * Relays home card list events to a CardHomeVM. A presenter is stored through attachPresenter, and
 * the VM is set through attachCardHomeViewModel. Each notify method and reload forward to the VM
 * only while one is attached, so calls made before attaching or after detaching are silently
 * dropped. The Context given to the constructor is kept and returned from getContext.
 */
package com.selravo.wjz.home.view;

import android.content.Context;
import android.view.View;

import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.base.contrast.CardHomeContrast;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.vm.CardHomeVM;
import com.selravo.wjz.mvp.base.IBasePresenter;

import java.util.List;

public class CardHomeViewImpl implements CardHomeContrast.ICardHomeView {

    private CardHomeVM viewModel;

    @Override
    public void onToastShow(CharSequence msg) {

    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void attachPresenter(IBasePresenter presenter) {
        // The cast throws ClassCastException if the presenter is not an ICardHomePresenter.
        this.setCardHomePresenter((CardHomeContrast.ICardHomePresenter) presenter);
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void detachView() {

    }

    @Override
    public IBasePresenter getPresenter() {
        return getCardHomePresenter();
    }
    /*****************************Interface***********************************/

    private CardHomeContrast.ICardHomePresenter presenter;
    private Context context;

    /**
     * The context is held for the object's lifetime and is what getContext returns.
     */
    public CardHomeViewImpl(Context context) {
        this.context = context;
    }

    public CardHomeContrast.ICardHomePresenter getCardHomePresenter() {
        return presenter;
    }

    public void setCardHomePresenter(CardHomeContrast.ICardHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void notifyCardList(List<? extends BaseCardEntity> list) {
        if (viewModel != null) {
            // Skipped while no VM is attached, so a list delivered before attachCardHomeViewModel
            // is lost rather than replayed.
            viewModel.loadCards(list);
        }
    }

    @Override
    public void attachCardHomeViewModel(CardHomeVM vm) {
        this.viewModel = vm;
    }

    @Override
    public void detachCardHomeViewModel(CardHomeVM vm) {
        // Clears the VM whatever instance is passed, so detaching any VM also cuts off the one
        // currently attached.
        this.viewModel = null;
    }

    @Override
    public void notifyNoticeStatusChanged(long cardId, boolean isNoticed) {
        if (viewModel != null) {
            viewModel.updateNoticeState(cardId, isNoticed);
        }
    }

    @Override
    public void notifyProductCardList(final List<? extends BaseCardEntity> list) {
        if (viewModel != null) {
            // Goes to refreshCards, whereas notifyCardList goes to loadCards on the same VM.
            viewModel.refreshCards(list);
        }
    }

    @Override
    public void notifyLightCardList(List<BudgetAdviceDb> list) {
        if (viewModel != null) {
            viewModel.onLightCardDataGetSuccess(list);
        }
    }

    @Override
    public void notifyCardDeleted(long cardId) {
        if (viewModel != null) {
            // The card is identified only by its id; the VM decides what happens if no card has
            // that id.
            viewModel.removeCardById(cardId);
        }
    }

    @Override
    public void reload() {
        if (viewModel != null) {
            viewModel.reload();
        }
    }
}
