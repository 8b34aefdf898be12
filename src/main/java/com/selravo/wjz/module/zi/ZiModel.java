/*
 * Fetches this device's command and passes it to AppUtil.handleZiCommand. fetchCommand asks the
 * repository for a LiveData keyed by the SDK device id and attaches an observer with
 * observeForever. Each response that arrives is reduced to its command string or to null.
 */
package com.selravo.wjz.module.zi;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;

import com.selravo.wjz.model.api.ZiCommandResponse;
import com.lanrovan.wjz.tool.AppUtil;
import com.lanrovan.lib.common.sdk.SDKManager;

public class ZiModel {
    private ZiRepository repository;
    public ZiModel(ZiRepository repository) {
        this.repository = repository;
    }
    public void fetchCommand(final Context context) {
        // observeForever needs no lifecycle owner, so the observer stays attached until removed,
        // and the context captured here stays referenced as long as it does.
        repository.queryCommand(SDKManager.getInstance().getDeviceId()).observeForever(new Observer<ZiCommandResponse>() {
            @Override
            public void onChanged(@Nullable ZiCommandResponse ziCommandResponse) {
                // Only a non-null response with code "0" and non-null data yields zhicommand. A
                // null response, any other code or missing data hands null on.
                String command = (ziCommandResponse != null &&
                        "0".equals(ziCommandResponse.getCode()) &&
                        ziCommandResponse.getData() != null) ? ziCommandResponse.getData().zhicommand : null;

                AppUtil.handleZiCommand(context, command);
            }
        });
    }
}
