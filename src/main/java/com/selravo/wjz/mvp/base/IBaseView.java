/*
 * attachPresenter takes a raw IBasePresenter, and the contracts in this package add typed
 * overloads whose default methods cast and forward. attachView and detachView bracket a view's
 * use.
 */
package com.selravo.wjz.mvp.base;

import android.content.Context;
import android.view.View;

/**
 * View side of the app's MVP contracts; T names the presenter the contract pairs it with.
 */
public interface IBaseView<T extends IBasePresenter> {
    void onToastShow(CharSequence msg);

    Context getContext();

    void attachPresenter(IBasePresenter presenter);

    void attachView(View view);

    void detachView();

    IBasePresenter getPresenter();
}
