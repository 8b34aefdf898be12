package com.lanrovan.android.monitorsdk.upload;

import com.android.volley.NetworkResponse;

/**
 * Told of a monitor request's HTTP 200 answer, on the network thread.
 */
public interface IMonitorSuccListener {
    void onSuccess(NetworkResponse response);
}
