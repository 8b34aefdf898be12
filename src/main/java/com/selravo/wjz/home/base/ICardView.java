package com.selravo.wjz.home.base;

import com.selravo.wjz.mvp.base.IBaseView;

/**
 * 卡片View基类
 */
public interface ICardView<T extends ICardPresenter> extends IBaseView<T> {
}
