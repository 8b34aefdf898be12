/*
 * Handles the server reply to deleting the presenter's selected sheet. On status "0000", an
 * AsyncTask removes the sheet from the local store on a background thread. Back on the main thread
 * it posts event 48, reports the sheet to PresenterController with op 3 and shows the server
 * message. Any other status shows the message and hides the loading view. presenter and its
 * selectedSheet must be set before finish is called.
 */
package com.selravo.wjz.mvp.presenter;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventCenter;

import org.greenrobot.eventbus.EventBus;

class UserSheetDeleteListener extends HttpListener {
    /**
     * Must be assigned before finish runs, because both branches dereference it.
     */
    UserSheetPresenter presenter;

    @Override
    @SuppressLint("StaticFieldLeak")
    public void finish(Object result) {
        handleResult((RespBase) result);
    }

    @SuppressLint("StaticFieldLeak")
    public void handleResult(RespBase result) {
        if ("0000".equals(result.getStatus())) {
            new AsyncTask<RespBase, Void, RespBase>() {
                @Override
                protected RespBase doInBackground(RespBase... results) {
                    return deleteInBackground(results);
                }

                @Override
                protected void onPostExecute(RespBase result) {
                    onDeleted(result);
                }

                protected RespBase deleteInBackground(RespBase... results) {
                    // The sheet id is read when the background task runs, not when the response
                    // arrived.
                    UserSheetService.getInstance().deleteSheet(presenter.selectedSheet.getId());
                    // The response is passed through unchanged so onPostExecute can show its
                    // message on the main thread.
                    return results[0];
                }

                protected void onDeleted(RespBase result) {
                    EventBus.getDefault().post(new EventCenter(48));
                    // The local delete has already finished at this point, so listeners are
                    // notified only after the row is gone.
                    PresenterController.getInstance().changeUserSheet(new UserSheetDb().assignment(presenter.selectedSheet), 3);
                    presenter.getMainActivity().showToast(result.getMessage());
                }
            }.execute(result);
        } else {
            presenter.getMainActivity().showToast(result.getMessage());
            presenter.getMainActivity().hideLoadingView(true);
        }
    }
}
