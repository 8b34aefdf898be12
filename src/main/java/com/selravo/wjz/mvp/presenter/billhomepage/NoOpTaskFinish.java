/*
 * Task-finish callback that ignores its result and does nothing.
 */
package com.selravo.wjz.mvp.presenter.billhomepage;

import com.selravo.wjz.custom_interface.TaskFinish;

class NoOpTaskFinish implements TaskFinish {
    @Override
    public void finish(Object ret) {

    }
}
