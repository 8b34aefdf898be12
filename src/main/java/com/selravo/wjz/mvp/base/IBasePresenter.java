/*
 * getView and getModel return the base types rather than V and M, so callers must cast.
 */
package com.selravo.wjz.mvp.base;

/**
 * Presenter side of the app's MVP contracts; V and M name the view and model it pairs with.
 */
public interface IBasePresenter<V extends IBaseView, M extends IBaseModel> {
    IBaseView getView();

    IBaseModel getModel();
}
