/*
 * Installs monitoring on the default Volley request queue by using reflection to replace its
 * private Network, and each dispatcher's Network and ResponseDelivery, with proxies from this
 * package. start() runs the hooks once: hookNetWork wraps the transport so requests are timed and
 * reported, then hookResponseDelivery wraps delivery so failures are reported. Both hooks look up
 * fields by exact name among the declared fields of the Volley classes. They do nothing when the
 * queue, the field or the dispatcher array is missing.
 */
package com.lanrovan.android.monitorsdk.network;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;
import com.android.volley.ResponseDelivery;
import com.lanrovan.android.monitorsdk.config.NetMonitorConfig;
import com.lanrovan.lib.wacvolley.VolleyTools;

import java.lang.reflect.Field;

/**
 * 网络监控
 *
 */
public class NetworkMonitor {

    private NetMonitorConfig mConfig;

    /**
     * Volatile so that a start() on another thread sees an earlier start.
     */
    private volatile boolean mIsStarted;
    private Context mContext;

    public NetworkMonitor(Context context, NetMonitorConfig config) {
        mConfig = config;
        mIsStarted = false;
        mContext = context;
    }

    /**
     * The flag is set even when no queue was found and nothing was hooked, so a later call does
     * not retry.
     */
    public void start() {
        if (!mIsStarted) {
            hookNetWork();
            hookResponseDelivery();
            mIsStarted = true;
        }
    }

    /**
     * Wraps the delivery of each dispatcher in the queue's dispatcher array at the time of the
     * call, since each dispatcher holds its own reference. Only ClassNotFoundException and
     * IllegalAccessException are swallowed; other runtime exceptions from the reflection reach the
     * caller of start().
     */
    private void hookResponseDelivery() {
        RequestQueue queue = VolleyTools.getDefaultRequestQueue();
        try {
            if (null != queue) {
                Field[] fields = Class.forName("com.android.volley.RequestQueue").getDeclaredFields();
                if (fields != null && fields.length > 0) {
                    // The label lets the scan of queue fields stop as soon as the dispatcher array
                    // has been handled or found null.
                    out:
                    for (int i = 0; i < fields.length; i++) {
                        Field field = fields[i];
                        if ("mDispatchers".equals(field.getName())) {
                            field.setAccessible(true);
                            NetworkDispatcher[] dispatchers = (NetworkDispatcher[]) field.get(queue);
                            if (null == dispatchers) {
                                break out;
                            }
                            for (int j = 0; j < dispatchers.length; j++) {
                                NetworkDispatcher dispatcher = dispatchers[j];
                                // Fields are read from NetworkDispatcher itself, so a field
                                // declared only in a superclass would not be found and the
                                // dispatcher would be left as is.
                                Class clazz = Class.forName("com.android.volley.NetworkDispatcher");
                                Field[] dispatcherFields = clazz.getDeclaredFields();
                                if (dispatcherFields != null && dispatcherFields.length > 0) {
                                    for (int k = 0; k < dispatcherFields.length; k++) {
                                        Field mDelivery = dispatcherFields[k];
                                        if ("mDelivery".equals(mDelivery.getName())) {
                                            mDelivery.setAccessible(true);
                                            ResponseDelivery delivery = (ResponseDelivery) mDelivery.get(dispatcher);
                                            // The original delivery is passed into the proxy,
                                            // which forwards each call to it before doing its own
                                            // reporting.
                                            mDelivery.set(dispatcher, new ProxyVolleyResponseDelivery(mContext, delivery, mConfig));
                                            break;
                                        }
                                    }
                                }
                            }
                            break out;
                        }

                    }
                }
            }
        } catch (ClassNotFoundException | IllegalAccessException e) {
            //do nothing
        }
    }

    /**
     * Runs two passes over the queue's declared fields. The first wraps the queue's own mNetwork,
     * and the second wraps the mNetwork of each dispatcher in mDispatchers, because a dispatcher
     * holds its own reference. Both passes share one try, so a caught exception in the first pass
     * skips the second.
     */
    private void hookNetWork() {
        RequestQueue queue = VolleyTools.getDefaultRequestQueue();
        try {

            if (null != queue) {
                Field[] fields = Class.forName("com.android.volley.RequestQueue").getDeclaredFields();
                if (fields != null && fields.length > 0) {
                    for (int i = 0; i < fields.length; i++) {
                        Field field = fields[i];
                        if ("mNetwork".equals(field.getName())) {
                            field.setAccessible(true);
                            Network network = (Network) field.get(queue);
                            // The proxy times and reports each call and returns the wrapped
                            // network's response.
                            field.set(queue, new ProxyVolleyNetwork(network, mConfig));
                            break;
                        }
                    }
                }
            }

            if (null != queue) {
                Field[] fields = Class.forName("com.android.volley.RequestQueue").getDeclaredFields();
                if (fields != null && fields.length > 0) {
                    out:
                    for (int i = 0; i < fields.length; i++) {
                        Field field = fields[i];
                        if ("mDispatchers".equals(field.getName())) {
                            field.setAccessible(true);
                            NetworkDispatcher[] dispatchers = (NetworkDispatcher[]) field.get(queue);
                            // With a null array, only the queue-level proxy from the first pass is
                            // installed.
                            if (null == dispatchers) {
                                break out;
                            }
                            for (int j = 0; j < dispatchers.length; j++) {
                                NetworkDispatcher dispatcher = dispatchers[j];
                                Class clazz = Class.forName("com.android.volley.NetworkDispatcher");
                                Field[] dispatcherFields = clazz.getDeclaredFields();
                                if (dispatcherFields != null && dispatcherFields.length > 0) {
                                    for (int k = 0; k < dispatcherFields.length; k++) {
                                        Field mDelivery = dispatcherFields[k];
                                        // Matches the dispatcher field named mNetwork; the proxy
                                        // set here is a second instance, distinct from the one
                                        // placed on the queue.
                                        if ("mNetwork".equals(mDelivery.getName())) {
                                            mDelivery.setAccessible(true);
                                            Network network = (Network) mDelivery.get(dispatcher);
                                            mDelivery.set(dispatcher, new ProxyVolleyNetwork(network, mConfig));
                                            break;
                                        }
                                    }
                                }
                            }
                            break out;
                        }

                    }
                }
            }
        } catch (ClassNotFoundException | IllegalAccessException e) {
            //do nothing
        }
    }

}
