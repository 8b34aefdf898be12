package com.selravo.wjz.basicres.base;

import com.selravo.wjz.basicres.base.face.IView;

/**
 * 可直接使用的 Fragment Presenter
 */
public class BaseFragmentPresenter<T extends IView,U extends ViewModel> extends BasePresenter<T,U> {
}
