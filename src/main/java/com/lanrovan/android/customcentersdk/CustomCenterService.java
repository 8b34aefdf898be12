/*
 * Exposes a routed entry point that turns a JSON parameter string into a customer-center
 * configuration. It installs that configuration on the shared manager, replacing any earlier one,
 * and replies with the built URL. On success the callback gets JSON with code 0 and the url. Any
 * exception, including buildUrl rejecting a missing base URL or entrance id, is reported through
 * onError as JSON with code 1000 and the exception message.
 */
package com.lanrovan.android.customcentersdk;

import android.app.Activity;
import android.support.annotation.Keep;

import com.lanrovan.android.neutron.annotation.Target;
import com.lanrovan.android.neutron.router.INeutronCallBack;
import com.lanrovan.android.neutron.router.Params;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class CustomCenterService {

    @Target("custom-center_custom-center-page_1526553443780_1")
    public void getCenterPage(Activity activity, Params parameters, INeutronCallBack<Object> callBack) {
        try {
            JSONObject params = new JSONObject(parameters.getData());

            boolean isDebug = params.optBoolean("isDebug");
            String baseUrl = URLWithParams(params);
            // The key is 'entranceID'. optString gives an empty string when it is absent, which
            // buildUrl then rejects.
            String entranceId = params.optString("entranceID");
            String extraData = params.optString("extraData");

            CustomCenterManager.getInstance().setConfiguration(new CustomCenterManager.CustomCenterConfiguration(isDebug, baseUrl, entranceId, extraData));
            JSONObject result = new JSONObject();
            result.put("code", 0);
            result.put("url", CustomCenterManager.getInstance().buildUrl(activity));
            callBack.onDone(result.toString());
        }catch (Exception e){
            JSONObject error = new JSONObject();
            try{
                error.put("code", 1000);
                error.put("message", e.getMessage());
            }catch (JSONException ignored){}
            callBack.onError(new Error(error.toString()));
        }
    }

    /**
     * Takes the base URL from 'url' and falls back to 'hostAddress' when 'url' is absent or empty;
     * with neither key the result is empty.
     */
    private String URLWithParams(JSONObject params) {
        if (params == null) {
            throw new AssertionError("parameters cannot be null");
        }

        String hostAddress;

        if (params == null) {
            hostAddress = "";
        } else {
            hostAddress = params.optString("url");

            if (hostAddress.isEmpty()) {
                hostAddress = params.optString("hostAddress");
            }
        }

        return hostAddress;
    }

}
