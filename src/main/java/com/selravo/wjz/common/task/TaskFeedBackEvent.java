/*
 * Submits a feedback request and cleans up its local files once the server answers. When the
 * status is "0000", every non-empty path in filePaths whose file exists is deleted. The server's
 * message is shown as a bottom toast in either case. finish is called only from the HTTP listener,
 * so the task ends when the response arrives, not when execute returns.
 */
package com.selravo.wjz.common.task;

import android.text.TextUtils;

import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.model.api.request.ReqFeedback;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.ui.view.ToastWjz;

import java.io.File;
import java.util.List;

/**
 * 描述: 功能反馈
 */
public class TaskFeedBackEvent implements TaskEvent {

    private final ReqFeedback request;
    private final int type;
    private final List<String> filePaths;
    private TaskFinish<TaskEvent> finishCallback;


    public TaskFeedBackEvent(ReqFeedback request,int type,List<String>filePaths) {
        this.request = request;
        this.type = type;
        this.filePaths = filePaths;
    }

    @Override
    public void execute() {
        HttpListener<RespTBase<RespMonthStatClass>> httpListener = new HttpListener<RespTBase<RespMonthStatClass>>() {

            @Override
            public void finish(RespTBase<RespMonthStatClass> result) {
                handleResult(result);
            }

            public void handleResult(RespTBase<RespMonthStatClass> result){
                // Any other status leaves the files on disk.
                if ("0000".equalsIgnoreCase(result.getStatus())) {
                    deleteFiles();
                }
                ToastWjz.getInstance().showBottomToast(result.getMessage());
                finishCallback.finish(TaskFeedBackEvent.this);
            }

        };

        httpListener.setRecord(true);
        ApiInterfaceMethods.submitFeedback(request,httpListener, this.hashCode());
    }

    /**
     * Empty paths and paths with no file behind them are skipped.
     */
    private void deleteFiles(){
        for (String path : filePaths) {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if(file.exists()){
                    file.delete();
                }
            }
        }
    }

    @Override
    public void setEventFinishCallback(TaskFinish<TaskEvent> callback) {
        this.finishCallback = callback;
    }
}
