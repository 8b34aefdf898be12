/*
 * Callbacks through which a host forwards Activity lifecycle steps and floating-ball view attach
 * and detach to an implementation; IMainViewAttach extends it.
 */
package com.selravo.wjz.op.base;

import android.view.View;

public interface IViewAttach {
    /**
     * 通知Activity进行相应的Activity生命周期的操作。
     */
    void onResume();

    /**
     * 通知Activity进行相应的Activity生命周期的操作。
     */
    void onPause();

    /**
     * 通知Activity进行相应的Activity生命周期的操作。
     */
    void onStop();

    /**
     * 通知Activity进行相应的Activity生命周期的操作。
     */
    void onStart();

    /**
     * 通知负一屏有要显示悬浮球视图。
     * @param view 待展示的悬浮球。
     */
    void onAttachView(final View view);

    /**
     * 通知负一屏销毁，要删除悬浮球视图。
     */
    void onDetachView();
}
