/*
 * Presenter contract whose view and model generics are bounded to card types, adding one
 * data-start hook.
 */
package com.selravo.wjz.home.base;

import com.selravo.wjz.mvp.base.IBasePresenter;

/**
 * 卡片Presenter基类，每个卡片的Presenter需要继承此接口
 */
public interface ICardPresenter<T extends ICardView, F extends ICardModel> extends IBasePresenter<T, F> {
    void startGetCardData();
}
