/*
 * Lazily creates two process-wide Volley queues from the context SDKManager holds. Both getters
 * are synchronized on the class, so concurrent first calls still make only one queue each.
 */
package com.lanrovan.lib.wacvolley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.lanrovan.lib.common.sdk.SDKManager;

import java.io.File;

/**
 * The SDKs' shared request queues, made on first use from the host's context: one for small
 * requests, one for uploads and downloads so they don't hold up the others.
 */
public class VolleyTools {

    private static RequestQueue defaultQueue;
    private static RequestQueue heavyTrafficQueue;

    public static synchronized RequestQueue getDefaultRequestQueue() {
        if (defaultQueue == null) {
            // Volley.newRequestQueue starts the queue itself.
            defaultQueue = Volley.newRequestQueue(SDKManager.getInstance().getContext());
        }
        return defaultQueue;
    }

    public static synchronized RequestQueue getHeavyTrafficQueue() {
        if (heavyTrafficQueue == null) {
            Context context = SDKManager.getInstance().getContext();
            // Uses its own disk cache folder and two network threads. Unlike newRequestQueue, this
            // constructor does not start the queue, hence the start call below.
            heavyTrafficQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley_heavy")),
                    new BasicNetwork(new HurlStack()), 2);
            heavyTrafficQueue.start();
        }
        return heavyTrafficQueue;
    }
}
