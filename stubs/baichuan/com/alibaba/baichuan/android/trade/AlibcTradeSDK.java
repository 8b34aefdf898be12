// Stand-in for Alibaba Baichuan trade SDK (shopping hand-off): initialisation always reports success.
package com.alibaba.baichuan.android.trade;

import android.content.Context;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    public static void asyncInit(Context context, AlibcTradeInitCallback callback) {
        // Succeeds at once here; the Baidu trade SDK initialises asynchronously and can call
        // onFailure.
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
