/*
 * Builds an HTTP request from a path or URL key plus a parameter map, stamps common client fields
 * into the map, and runs it off the main thread. startRequest passes the map to the base class's
 * execute5; the doInBackground3 override calls performRequest, which checks the listener's attempt
 * limit and calls fetchResponse to resolve the host, choose GET or POST and fetch the body.
 * onPostExecute hands the body, or null on failure, to onResponse, which subclasses such as
 * HttpApiTask override. RequestModel holds the key, flags and listener, and drops the listener
 * when a matching EventBus event arrives.
 */
package com.selravo.wjz.basiclib.api.imp;

import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.selravo.wjz.basiclib.api.datamanger.ApplicationDataManager;
import com.selravo.wjz.model.api.request.RequestDataModel;
import com.selravo.wjz.model.api.BaseModel;
import com.selravo.wjz.common.PilosityTask;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.api.util.OkHttpUtil;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.wjz.event.event.EventCenter;
import com.lanrovan.wjz.tool.DateTimeUtil;
import com.lanrovan.wjz.tool.HardwareUtil;
import com.lanrovan.wjz.tool.JsonUtil;
import com.lanrovan.wjz.tool.dataprovider.BuildConfigProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApiTask extends PilosityTask {

    private final String tag = "ApiTask";
    protected ApiTask.RequestModel requestModel;
    /**
     * Request type that makes fetchResponse send a GET with the params in the query string; any
     * other type is sent as a POST.
     */
    public static int defaultRequestType = 0x01;//1是get
    /** A GET whose answer is not cached. */
    public static final int CACHE_TYPE_NULL = 0x01;

    /**
     * Static, so it is shared by every task; HttpApiTask sets it to true when a response carries
     * code 0097.
     */
    public static boolean cookieInvalid = false;

    @Override
    protected Object doInBackground3(Object... params) {
        // The varargs arrive as an Object array; only the first map is read, by fetchResponse for
        // the GET query.
        return performRequest((HashMap[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        postResultOnMainThread((String) result);
    }


    /**
     * Builds the RequestModel with a fresh RequestDataModel; this four-argument form does not set
     * requestType or sign, so they keep whatever RequestDataModel starts with.
     */
    public ApiTask(String key, HashMap<String, Object> params, HttpListener<String> taskListener, int requestCode) {
        if (requestModel == null) {
            requestModel = new ApiTask.RequestModel();
            requestModel.dataModel = new RequestDataModel();
            if (params == null) {
                params = new HashMap<>();
            } else {
                if (params.get("id") != null) {
                    // An id whose text is "null" or empty is stored as 0; {id=42} stores 42.
                    requestModel.dataModel.id = Long.parseLong(!TextUtils.equals(String.valueOf(params.get("id")), "null") && !TextUtils.isEmpty(String.valueOf(params.get("id"))) ? String.valueOf(params.get("id")) : "0");
                }
            }
            // These client fields go into the caller's own map, overwriting entries with the same
            // keys, and that same map is later used for both the GET query and the POST body.
            params.put("version", HardwareUtil.getVersionName(ApplicationDataManager.getInstance().getAppContext()));
            params.put("timezone", DateTimeUtil.getTimeZoneOffset());
            params.put("bundleID", BuildConfigProvider.getBuildConfigValue("APPLICATION_ID", "com.selravo.wjz"));
            params.put("client", "android");
            params.put("platform", BuildConfigProvider.getBuildConfigValue("PLATFORM", "141"));
            params.put("channel", SDKManager.getInstance().getMarketCode());
            requestModel.setKey(key);
            requestModel.setRequestCode(requestCode);
            requestModel.setParams(params);
            requestModel.setListener(taskListener);
        }
    }

    /**
     * Adds an explicit request type (see defaultRequestType) and whether the GET query gets a sign
     * parameter.
     */
    public ApiTask(String key, HashMap<String, Object> params, HttpListener<String> taskListener, int requestType, boolean required, int requestCode) {
        this(key, params, taskListener, requestCode);
        requestModel.setRequestType(requestType);
        requestModel.setSign(required);
    }

    /**
     * Counts this attempt on the listener and fetches only while the count stays within
     * getCount(); with a limit of 1 the first run fetches and a second run with the same listener
     * returns null. Without a listener it fetches on every run; a null dataModel yields null.
     */
    protected String performRequest(HashMap<String, String>... params) {
        String result = null;
        if (requestModel.dataModel != null) {
            requestModel.dataModel.step = 1;
            if (requestModel.getListener() != null) {
                requestModel.getListener().setExecuteCount(requestModel.getListener().getExecuteCount() + 1);
                if (requestModel.getListener().getExecuteCount() <= requestModel.getListener().getCount()) {
                    result = fetchResponse(params[0]);
                }
            } else {
                result = fetchResponse(params[0]);
            }
        }
        return result;
    }

    private String fetchResponse(HashMap<String, String> params) {
        String result;
        try {
            // A key that is not already an http or https URL is treated as a path: listed paths go
            // to test hosts outside production builds, and any other path is prefixed with
            // apiDomain, so "/user/info" becomes apiDomain + "/user/info".
            String url = requestModel.getKey();
            if (!URLUtil.isNetworkUrl(url)) {
                if (UrlDevManager.getInstance().isWebApiUrl(url)) {
                    url = "http://web-api.test.example" + requestModel.getKey();
                } else if (UrlDevManager.getInstance().isH5HostUrl(url)) {
                    url = "http://h5.test.example" + requestModel.getKey();
                } else if (UrlDevManager.getInstance().isH5BuyadviceUrl(url)){
                    url = "http://h5.test.example" + requestModel.getKey();
                }else{
                    url = ApiInterface.apiDomain + requestModel.getKey();
                }
            }
            url = com.selravo.wjz.api.imp.ApiInterface.debugHost(url);
            if (requestModel.getRequestType() == defaultRequestType) {
                url = buildUrlWithParams(url, params, requestModel.isSign());
                result = OkHttpUtil.get(url);
            } else {
                // JSON body selection matches the original key, not the resolved URL, and the
                // whole params map, including the stamped client fields, is serialized.
                if(UrlDevManager.getInstance().isJsonBodyUrl(requestModel.getKey())){
                    result = OkHttpUtil.postJson(url, JsonUtil.toJson(requestModel.getParams(), Map.class));
                }else {
                    result = OkHttpUtil.postMultipart(url, requestModel.getParams(), null);
                }
            }

            // A task cancelled while the fetch ran returns null and drops its listener, so
            // HttpApiTask's onResponse will not call it.
            if (isCancelled()) {
                result = null;
                requestModel.setListener(null);
            }
        } catch (Exception e) {
            // Any failure, including encoding or network errors, yields null, which HttpApiTask
            // turns into a fail_network response.
            result = null;
            e.printStackTrace();
        }
        return result;
    }

    protected void onResponse(String result) {

    }

    /**
     * Calls onResponse only when invoked on the main looper's thread; on any other thread the
     * result is not delivered.
     */
    protected void postResultOnMainThread(final String result) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onResponse(result);
        }
    }

    public ApiTask startRequest() {
        if (requestModel.dataModel != null) {
            // The map is wrapped in a one-element array to fit the varargs signature that
            // doInBackground3 receives.
            execute5(new HashMap[]{requestModel.getParams()});
        }
        return this;
    }

    /**
     * Keys are sorted so the same params always give the same URL and sign. Example: {b=2, a=1}
     * gives url?a=1&b=2. Values are URL-encoded from String.valueOf. An empty or null map
     * returns the URL unchanged and unsigned.
     */
    private static String buildUrlWithParams(String url, HashMap<String, String> params, boolean isSign) throws UnsupportedEncodingException {
        if (params != null && params.size() > 0) {
            List<String> paramNames = new ArrayList(params.keySet());
            Collections.sort(paramNames);
            StringBuffer stringBuffer = new StringBuffer(url);
            stringBuffer.append("?");
            for (int index = 0; index < paramNames.size(); index++) {
                String paramKey = paramNames.get(index);
                if (index != 0) {
                    stringBuffer.append("&");
                }
                stringBuffer.append(paramKey).append("=").append(URLEncoder.encode(String.valueOf(params.get(paramKey)), "UTF-8"));
            }
            // The sign is computed over the full URL including the sorted query and then appended
            // as the last parameter, so it never covers itself.
            if (isSign) {
                String sign_key = ApiInterface.signUrl(String.valueOf(stringBuffer));
                stringBuffer.append("&").append("sign").append("=").append(sign_key);
            }
            url = String.valueOf(stringBuffer);
        }
        return url;
    }

    /**
     * Per-request state: key, sign flag and request type live in dataModel, while the listener,
     * request code and params live here. Each instance registers itself on the default EventBus
     * when constructed and stays registered until release.
     */
    public static class RequestModel<T> extends BaseModel {
        private int requestCode;
        private HttpListener<T> listener;
        private HashMap<String, Object> params;
        public RequestDataModel<T> dataModel;

        public RequestModel() {
            if (!EventBus.getDefault().isRegistered(RequestModel.this)) {
                EventBus.getDefault().register(RequestModel.this);
            }
        }


        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(EventCenter eventCenter) {
            // An event with code 36 whose data, unboxed as an int, equals this request code
            // releases the model; an event carrying 7 releases only requests created with
            // requestCode 7.
            if (eventCenter != null && eventCenter.getCode() == 36L) {
                if (requestCode == (int) eventCenter.getData()) {
                    release();
                }
            }
        }

        /**
         * Clearing the listener makes later responses skip their callback, and unregistering stops
         * this model from receiving further events.
         */
        public void release() {
            listener = null;
            if (EventBus.getDefault().isRegistered(RequestModel.this)) {
                EventBus.getDefault().unregister(RequestModel.this);
            }
        }


        /**
         * Key, sign and request type are stored on dataModel, so dataModel must be set before
         * these accessors are used, as the ApiTask constructor does.
         */
        public String getKey() {
            return dataModel.key;
        }

        public void setKey(String key) {
            dataModel.key = key;
        }

        public HttpListener<T> getListener() {
            return listener;
        }

        public HashMap<String, Object> getParams() {
            return params;
        }

        public void setParams(HashMap<String, Object> params) {
            this.params = params;
        }

        public void setListener(HttpListener<T> listener) {
            this.listener = listener;
        }

        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }

        public boolean isSign() {
            return dataModel.sign;
        }

        public void setSign(boolean sign) {
            dataModel.sign = sign;
        }

        public int getRequestType() {
            return dataModel.requestType;
        }

        public void setRequestType(int requestType) {
            dataModel.requestType = requestType;
        }
    }

}
