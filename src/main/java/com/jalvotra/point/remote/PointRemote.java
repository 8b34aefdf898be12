/*
 * Builds requests for analytics uploads and queues them on the shared Volley request queue: a JSON
 * event log, a JSON array of unique-visitor entries, and a MessagePack user-action upload. Each
 * target server has a default base address, which a debug mapping keyed by that address's host can
 * replace through url. uploadUniqueVisitors and uploadUserAction return the queued Request and
 * report to the given listener. MsgPackResponseParser decodes only status 200 bodies into the
 * requested type and turns everything else into a VolleyError.
 */
package com.jalvotra.point.remote;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalvotra.point.PointSDK;
import com.jalvotra.point.model.UniqueVisitor;
import com.jalvotra.point.model.UserActionRequest;
import com.jalvotra.point.model.UserActionResponse;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.JsonObjectRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.ResponseParser;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointRemote {

    private static PointRemote sInstance;

    /**
     * Default base addresses. Each is passed through url when a request is built, so debug
     * overrides take effect without changing these fields.
     */
    private String moneyUrl = "https://money.example-finance.example";
    private String blackholeUrl = "https://blackhole.example-finance.example";
    private String clientUrl = "https://client.example-finance-info.example";

    private PointRemote() {

    }

    public static synchronized PointRemote getInstance() {
        if (sInstance == null) {
            sInstance = new PointRemote();
        }
        return sInstance;
    }

    /**
     * A debug url setting (SDKManager.getDebugUrl) keyed by the default server's host replaces it.
     */
    private static String url(String defaultUrl) {
        // The lookup uses only the host part of the default address; a missing or empty entry
        // keeps the default.
        String url = SDKManager.getInstance().getDebugUrl().get(Uri.parse(defaultUrl).getHost());
        return TextUtils.isEmpty(url) ? defaultUrl : url;
    }

    public void logEvent(String appKey, String code, Map<String, String> param) {
        // The params map becomes a nested JSON object under "params", next to the event code, the
        // device model from Build.MODEL and the app key.
        JSONObject jsonObject = new JSONObject(param);
        JSONObject object =  new JSONObject();
        try {
            object.put("event_code", code);
            object.put("phone_model", Build.MODEL);
            object.put("params", jsonObject);
            object.put("app_key", appKey);
        } catch (JSONException ignore) {

        }
        // No response or error listener is set and nothing is returned, so the caller never learns
        // the outcome.
        Request<JSONObject> request = new JsonObjectRequestBuilder<JSONObject>().setHttpPath(url(clientUrl) + "/sakura/api/logs").setJsonObjectParams(object)
                .build();
        VolleyTools.getDefaultRequestQueue().add(request);
    }

    public Request uploadUniqueVisitors(List<UniqueVisitor> uniqueVisitors, ResponseListener<String> responseListener) {
        // Null or empty input sends nothing and returns null, so callers must handle a null
        // Request.
        if (uniqueVisitors == null || uniqueVisitors.size() == 0) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (UniqueVisitor uniqueVisitor : uniqueVisitors) {
            JSONObject object = new JSONObject();
            try {
                // Each visitor becomes an object with eventCode and eventTime. A put failure is
                // printed, and the partly filled object is still added to the array.
                object.put("eventCode", uniqueVisitor.key);
                object.put("eventTime", uniqueVisitor.time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(object);
        }

        StringBuilder url = new StringBuilder();
        url.append(url(blackholeUrl)).append("/trackUV");
        // The same listener handles both success and error. The returned Request lets the caller
        // cancel the upload.
        Request<JSONObject> request = new JsonObjectRequestBuilder<JSONObject>().setHttpPath(url.toString()).setJsonArrayParams(jsonArray)
                .setResponseListener(responseListener).setErrorListener(responseListener).build();
        VolleyTools.getDefaultRequestQueue().add(request);
        return request;
    }

    public Request uploadUserAction(UserActionRequest actionRequest, ResponseListener<UserActionResponse> responseListener) {
        /**
         * 上传客户端事件接口
         * @param actionRequest 上传的参数
         * @param responseListener 返回参数
         */
        MsgPackRequestBuilder<UserActionResponse> builder = new MsgPackRequestBuilder<>();
        // The user id and token headers are read from the host info at call time, so a changed
        // login is picked up on the next upload.
        Request<UserActionResponse> request = builder.setBody(actionRequest).setMethod(Request.Method.POST)
                .setUrl(url(moneyUrl) + "/upload/useraction")
                .addHeader("X-UID", PointSDK.getHostInfo().getUserUUID())
                .addHeader("X-ACCESS-TOKEN", PointSDK.getHostInfo().getToken())
                .addHeader("Content-Type", "application/x-msgpack")
                .setErrorListener(responseListener)
                .setResponseListener(responseListener)
                .setParser(new MsgPackResponseParser<UserActionResponse>(UserActionResponse.class)).build();

        Log.d("PointSDK HttpRequest", "url: " + moneyUrl + "/upload/useraction");

        VolleyTools.getDefaultRequestQueue().add(request);
        return request;
    }

    /**
     * Only the exact status 200 is decoded. Any other status, other 2xx codes included, becomes an
     * error response.
     */
    private class MsgPackResponseParser<T> implements ResponseParser<T> {

        private final Class<T> responseType;

        public MsgPackResponseParser(Class<T> responseType) {
            this.responseType = responseType;
        }

        @Override
        public com.android.volley.Response<T> parse(NetworkResponse response) {

            if (response.statusCode == 200) {//解析状态码为200的返回数据
                try {
                    // Any Throwable from decoding becomes a ParseError instead of propagating.
                    // Cache headers come from the response, so Volley's cache rules apply to the
                    // result.
                    T result = MsgPackStorageUtils.getInstance().read(response.data, this.responseType);
                    Log.d("PointSDK HttpRequest", "Response { " + (result != null ? result.toString() : "") + " }");
                    return com.android.volley.Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Throwable e) {
                    return com.android.volley.Response.error(new ParseError(e));
                }
            } else { //返回非http错误(服务器未知错误)
                return com.android.volley.Response.error(new VolleyError("服务器返回未知状态码 " + response.statusCode + " ，无法解析！"));
            }
        }
    }
}
