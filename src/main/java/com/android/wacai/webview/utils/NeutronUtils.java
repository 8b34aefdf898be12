/*
 * Appends a bundle's routing params to a target URL. A non-empty JSON string wins: it is parsed,
 * turned into text by NativeQS.stringify and appended after "?" or "&". Otherwise each map entry
 * is added as a query parameter through Uri.Builder. If both are empty the URL comes back
 * unchanged.
 */
package com.android.wacai.webview.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.lanrovan.android.nativeqs.NativeQS;
import com.lanrovan.android.neutron.router.IBundle;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NeutronUtils {

    public static String appendParamsToUrl(final IBundle bundle, String targetH5Url) {
        String params = bundle.getParams().getJson();
        Map<String,String> paramsMap = bundle.getParams().getMap();
        Uri uri = Uri.parse(targetH5Url);
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject object = new JSONObject(params);
                String paramsb64 = NativeQS.stringify(object);
                targetH5Url += ((TextUtils.isEmpty(uri.getQuery()) ? "?" : "&") + paramsb64);
            } catch (JSONException e) {
                // Invalid JSON returns the URL unchanged, and the map is not used as a fallback.
                e.printStackTrace();
            }
        }else if(!paramsMap.isEmpty()){
            Uri.Builder builder = uri.buildUpon();
            for(String key : paramsMap.keySet()){
                builder.appendQueryParameter(key,paramsMap.get(key));
            }
            targetH5Url = builder.build().toString();
        }
        return targetH5Url;
    }
}
