/*
 * Wraps the callback-based getRefreshInfo request in LiveData. queryCommand delegates to
 * requestCommand, which makes a fresh MutableLiveData per call, starts the request and returns
 * that LiveData at once. The listener fills it later, when finish runs.
 */
package com.selravo.wjz.module.zi;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.model.api.ZiCommandResponse;

public class ZiRepository {
    /**
     * live data to observe
     */
    LiveData<ZiCommandResponse> queryCommand(String device){
        return requestCommand(device);
    }

    private LiveData<ZiCommandResponse> requestCommand(String device){
        final MutableLiveData<ZiCommandResponse> liveData = new MutableLiveData<>();

        ApiInterfaceMethods.getRefreshInfo(device, new HttpListener() {

            @Override
            public void finish(Object o) {
                // finish receives a plain Object, so a result of any other type throws
                // ClassCastException at this cast.
                deliverResult((ZiCommandResponse) o);
            }

            public void deliverResult( ZiCommandResponse commandResponse){
                // postValue may be called from any thread and delivers the value to observers on
                // the main thread.
                liveData.postValue(commandResponse);
            }
        },hashCode());
        return liveData;
    }
}
