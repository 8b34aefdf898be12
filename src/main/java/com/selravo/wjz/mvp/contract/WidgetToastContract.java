/*
 * Pairs a toast view, an empty model and a presenter. startTimeTask takes the message and a
 * duration, and the view's hideToast is the call that removes the toast.
 */
package com.selravo.wjz.mvp.contract;

import com.selravo.wjz.mvp.base.IBaseModel;
import com.selravo.wjz.mvp.base.IBasePresenter;
import com.selravo.wjz.mvp.base.IBaseView;

/**
 * The widget's toast screen: shows a message and hides it when the presenter's timer ends.
 */
public interface WidgetToastContract {

    interface IWidgetToastView extends IBaseView<IWidgetToastPresenter> {
        @Override
        IWidgetToastPresenter getPresenter();

        void attachPresenter(IWidgetToastPresenter presenter);

        /**
         * Casts and forwards to the typed overload; any other presenter type throws
         * ClassCastException.
         */
        @Override
        default void attachPresenter(IBasePresenter presenter) {
            attachPresenter((IWidgetToastPresenter) presenter);
        }

        void hideToast();
    }

    interface IWidgetToastModel extends IBaseModel {
    }

    interface IWidgetToastPresenter extends IBasePresenter<IWidgetToastView, IWidgetToastModel> {
        void startTimeTask(String message, int duration);
    }
}
