/*
 * Presenter base that keeps lifecycle flags for its owner to drive. onCreate sets isCreated and
 * consults shouldInit, onResume and onPause toggle isResumed, and onDestory clears isCreated and
 * removes any EventBus registration.
 */
package com.selravo.wjz.basicres.base;

import com.selravo.wjz.basicres.base.face.IPresenter;
import com.selravo.wjz.basicres.base.face.IView;
import com.lanrovan.wjz.event.event.EventCenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 可直接使用的 Presenter
 */
public class BasePresenter<T extends IView,U extends ViewModel> implements IPresenter {

    private boolean isResumed;
    protected boolean isCreated;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
    }

    @Override
    public void onCreate() {
        isCreated=true;
        if(shouldInit()){


        }
    }

    @Override
    public void onResume() {
        isResumed=true;
    }

    @Override
    public void onPause() {
        isResumed = false;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {
        isCreated=false;
        // isRegistered is checked first, so a presenter that never registered skips the unregister
        // call.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    // -----------------protect method-----------------
    /**
     * 是否准备完成资源加载
     */
    protected boolean shouldInit(){
        // Returns true by default; subclasses override it to report whether loading may start.
        return true;
    }

}
