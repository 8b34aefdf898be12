/*
 * Serializable observable base for view models: initDataFinish is an empty hook that subclasses
 * override to load data, and getSheetId gives them PresenterController's current sheet id.
 */
package com.selravo.wjz.mvp.model;

import android.databinding.BaseObservable;

import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.mvp.PresenterController;

import java.io.Serializable;

public class ViewModel extends BaseObservable implements Serializable {

    public void initDataFinish(final TaskFinish taskFinish, int requestCode) {

    }

    protected long getSheetId() {
        return PresenterController.getInstance().getSheetId();
    }
}
