/*
 * Connects two named channels of the pigeon messaging layer to Skyline analytics.
 * registerTrackListeners registers one listener for events and one for page views. Each listener
 * parses the extras as JSON, reads the nested params value as a second JSON object, and adds
 * rn_wax_name from the current bundle. It then forwards the result to Skyline.track or
 * Skyline.trackPageView and resolves the promise with null. Any JSON failure rejects the promise
 * with that listener's own code. Neither channel does anything until registerTrackListeners, or
 * the registerAll wrapper, has been called.
 */
package com.lanrovan.android.sdkskylinern;

import android.app.Activity;

import com.lanrovan.android.reduxpigeon.PigeonListening;
import com.lanrovan.android.reduxpigeon.PigeonManager;
import com.lanrovan.android.reduxpigeon.PigeonPromise;
import com.lanrovan.android.rn.bridge.bundle.UserVisibleSDK;
import com.lanrovan.android.rn.bridge.ui.WacReactActivity;
import com.lanrovan.android.skyline.Skyline;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class SkylinePigeon {

    @Deprecated
    public static void registerAll() {
        registerTrackListeners();
    }

    public static void registerTrackListeners() {
        PigeonManager.getInstance().register("skyline-track-event", null, new PigeonListening() {
            @Override
            public void run(Activity activity, Object extras, PigeonPromise pigeonPromise) {

                try {
                    JSONObject object = new JSONObject(String.valueOf(extras));
                    String event = object.getString("event");
                    String params = object.getString("params");

                    JSONObject obj = new JSONObject(params);
                    // When getWaxName returns null, put leaves no rn_wax_name entry, so
                    // Skyline.getWaxSdkVersion falls back to its stack-trace lookup.
                    obj.put("rn_wax_name", getWaxName(activity));
                    Skyline.track(event, obj);
                    pigeonPromise.resolve(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    pigeonPromise.reject("1100", "事件埋点失败");
                }
            }
        });

        PigeonManager.getInstance().register("skyline-track-page", null, new PigeonListening() {
            @Override
            public void run(Activity activity, Object extras, PigeonPromise pigeonPromise) {

                try {
                    JSONObject object = new JSONObject(String.valueOf(extras));
                    String event = object.getString("event");
                    String title = object.getString("title");
                    String params = object.getString("params");

                    JSONObject obj = new JSONObject(params);
                    obj.put("rn_wax_name", getWaxName(activity));

                    Skyline.trackPageView(event, title, obj);
                    pigeonPromise.resolve(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    pigeonPromise.reject("1101", "页面埋点失败");
                }
            }
        });
    }

    @Nullable
    private static String getWaxName(Activity activity) {
        // Returns null unless a non-null WacReactActivity is current and the bundle holder reports
        // a current bundle; otherwise it returns that bundle's wax name.
        if (activity == null || !(activity instanceof WacReactActivity) || UserVisibleSDK.getCurrentBundleInfo() == null)
            return null;
        else
            return UserVisibleSDK.getCurrentBundleInfo().waxInfo.name;
    }

}
