/*
 * Lifecycle callbacks a presenter exposes so its host can forward create, resume, pause, stop and
 * destroy events.
 */
package com.selravo.wjz.basicres.base.face;

public interface IPresenter {

    void onResume();

    void onPause();

    void onDestory();

    void onCreate();

    void onStop();
}
