/*
 * Wraps one HTTP request as a background task. A constructor puts the endpoint key, a parameter
 * map with client fields added, the listener and a hash code into a RequestModel, and execute
 * passes that map to the task runner. The background step counts attempts on the listener, turns
 * the key into a full URL and sends a signed GET, a JSON POST or a multipart POST. onPostExecute
 * handles the result only on the main looper: it turns empty or non-JSON bodies into a
 * fail_network response, acts on session status codes and passes the body to the listener. Each
 * RequestModel is registered with EventBus and drops its listener when event 36 carries its hash
 * code.
 */
package com.selravo.wjz.api.imp;

import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.selravo.wjz.activity.other.NoticeAddActivity;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.api.util.OkHttpUtil;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.common.PilosityTask;
import com.selravo.wjz.model.api.BaseModel;
import com.selravo.wjz.model.api.request.RequestDataModel;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.HardwareUtil;
import com.lanrovan.wjz.tool.JsonUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;
import com.lanrovan.lib.common.sdk.SDKManager;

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
import org.json.JSONException;
import org.json.JSONObject;

public class ApiTask extends PilosityTask<HashMap<String, String>, Integer, String> {
    private final String TAG = "ApiTask";
    /**
     * Selects the GET path in executeRequest; any other request type leads to one of the two POST
     * paths.
     */
    public static int DEFAULT_REQUEST_TYPE = 1;

    /**
     * dataModel must be assigned before any key, json, id, sign or request-type accessor is used,
     * because each of them reads or writes through it.
     */
    public static class RequestModel<T> extends BaseModel {
        public RequestDataModel<T> dataModel;

        /**
         * The isRegistered check prevents a second registration; the instance stays subscribed
         * until release unregisters it.
         */
        public RequestModel() {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        private HashMap<String, Object> paramsMap;

        private HttpListener<T> httpListener;

        /**
         * Tags this request for the release event; it is set from the ApiTask constructor
         * argument.
         */
        private int hashCode;

        /**
         * Only event code 36 is acted on, and only when its data, cast to int, equals this model's
         * hash code, so one event releases just the requests tagged with that code.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(EventCenter eventCenter) {
            if (eventCenter != null) {
                switch (eventCenter.getEventCode()) {
                    // 释放该请求
                    case 36:
                        if (hashCode == (int) eventCenter.getData()) {
                            release();
                        }
                        break;
                }
            }
        }

        /**
         * Clearing the listener makes handleResponse skip the callback for a response that arrives
         * later; the request itself keeps running.
         */
        public void release(){
            httpListener = null;
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

        public String getKey() {
            return dataModel.key;
        }

        public void setKey(String key) {
            this.dataModel.key = key;
        }

        public HttpListener<T> getTaskFinish() {
            return this.httpListener;
        }

        public HashMap<String, Object> getParamsMap() {
            return paramsMap;
        }

        public void setParamsMap(HashMap<String, Object> map) {
            this.paramsMap = map;
        }

        public void setTaskFinish(HttpListener<T> finish) {
            httpListener = finish;
        }

        public void setHashCode(int hashCode) {
            this.hashCode = hashCode;
        }

        public void setJson(String json) {
            this.dataModel.json = json;
        }

        public String getJson() {
            return dataModel.json;
        }

        public void setId(long id) {
            this.dataModel.id = id;
        }

        public long getId() {
            return this.dataModel.id;
        }

        public boolean isSign() {
            return dataModel.sign;
        }

        public void setSign(boolean sign) {
            this.dataModel.sign = sign;
        }

        public int getRequestType() {
            return dataModel.requestType;
        }

        public void setRequestType(int requestType) {
            this.dataModel.requestType = requestType;
        }
    }

    protected RequestModel requestModel;

    /**
     * Shared by all tasks: the first 0097 status sets it and starts a login, and later 0097
     * responses skip the login while it stays true; nothing in this class clears it.
     */
    public static boolean reloginRequested = false;


    /**
     * A null map is replaced by an empty one. The fixed client fields are then put into the same
     * map, so a map passed by the caller is modified and existing entries under those names are
     * overwritten.
     */
    public ApiTask(String key, HashMap<String, Object> value, HttpListener<String> finish, int hashCode) {
        if (requestModel == null) {
            requestModel = new RequestModel<String>();
            requestModel.dataModel = new RequestDataModel<String>();

            if (value == null) {
                value = new HashMap<String, Object>();
            } else {
                Object idObj = value.get("id");
                if (idObj != null) {
                    // Example: an id of 42 gives 42, an empty value or the text null gives 0, and
                    // other non-numeric text makes parseLong throw out of the constructor.
                    requestModel.dataModel.id = Long.parseLong(!TextUtils.equals(String.valueOf(idObj), "null") && !TextUtils.isEmpty(String.valueOf(idObj)) ? String.valueOf(idObj) : "0");
                }
            }

            value.put("version", HardwareUtil.getVersionName());
            value.put("timezone", DateHelper.getTimeZone());
            value.put("bundleID", "com.example.wjz.business");
            value.put("client", "android");
            value.put("platform", "1415");
            value.put("channel", SDKManager.getInstance().getMarketCode());

            requestModel.setKey(key);
            requestModel.setHashCode(hashCode);
            requestModel.setParamsMap(value);
            requestModel.setTaskFinish(finish);
        }
    }

    /**
     * Also sets the request type, where 1 means GET, and whether the GET query gets a sign
     * parameter; sign has no effect on the POST paths.
     */
    public ApiTask(String key, HashMap<String, Object> value, HttpListener<String> finish, int requestType, boolean sign, int hashCode) {
        this(key, value, finish, hashCode);
        requestModel.setRequestType(requestType);
        requestModel.setSign(sign);
    }


    public RequestModel getRequestModel() {
        return requestModel;
    }

    @Override
    protected String doInBackground3(HashMap<String, String>... values) {
        String result = null;
        if(requestModel.dataModel != null){
            requestModel.dataModel.step = 1;
        }else{
            Log.d(TAG, "本地数据，已经被删除，无需提交服务器");
            return result;
        }
        HttpListener<String> task = requestModel.getTaskFinish();
        if (null != task) {
            // The count is raised before the check, so with getCount() of 3, attempts 1 to 3 are
            // sent and the fourth returns null, which handleResponse treats as a network failure.
            task.setExecuteCount(task.getExecuteCount() + 1);
            if(task.getExecuteCount() > task.getCount()){
                return result;
            }
            Log.d(TAG, "key：" + ApiInterface.host + requestModel.getKey() + "；发起第" + task.getExecuteCount() + "次请求");
            result = executeRequest(values[0]);
        } else {
            // Without a listener there is no attempt limit.
            result = executeRequest(values[0]);
        }

        return result;
    }

    /**
     * Any exception from building the URL or from the HTTP call is caught and becomes a null
     * result, reported later as fail_network.
     */
    private String executeRequest(HashMap<String, String> values) {
        String result = null;
        try {
            String key = requestModel.getKey();
            // Only keys that are not already http or https URLs get a host prefix; UrlDevManager's
            // lists for the path choose between the two test hosts and ApiInterface.host.
            if (!URLUtil.isNetworkUrl(key)) {
                if (UrlDevManager.getInstance().isSkipped(key)) {
                    //直接请求dev环境
                    key = "http://web-api.test.ledger.example" + requestModel.getKey();
                } else if (UrlDevManager.getInstance().isIgnored(key)) {
                    key = "http://h5.test.ledger.example" + requestModel.getKey();
                } else {
                    //请求线上
                    key = ApiInterface.host + requestModel.getKey();
                }
            }


            // GET sends the task argument as a query string. Both POST paths send the stored
            // params map instead: as JSON for paths UrlDevManager marks special, otherwise as
            // multipart. The special-path check uses the raw key, not the resolved URL.
            if (requestModel.getRequestType() == DEFAULT_REQUEST_TYPE) {
                key = buildSignedUrl(key, values, requestModel.isSign());
                result = OkHttpUtil.get(key);
            } else if (UrlDevManager.getInstance().isSpecialPath(requestModel.getKey())){
                result = OkHttpUtil.postJson(key, JsonUtil.toJson(requestModel.getParamsMap(), Map.class));
            } else{
                result = OkHttpUtil.postMultipart(key, requestModel.getParamsMap(), null);
            }

            // A cancel during the call still lets the request finish, but clearing the listener
            // means no callback is made for it.
            if (isCancelled()) {
                Log.d(TAG, "key:" + ApiInterface.host + requestModel.getKey() + " 被取消了，不回调！！！");
                requestModel.setTaskFinish(null);
                result = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    private static String buildSignedUrl(String key, HashMap<String, String> values, boolean sign) throws UnsupportedEncodingException {
        if (values != null && values.size() > 0) {
            List<String> keys = new ArrayList<String>(values.keySet());
            Collections.sort(keys);
            StringBuffer sb = new StringBuffer(key);
            sb.append("?");

            int size = keys.size();
            for (int i = 0; i < size; i++) {
                String ks = keys.get(i);
                if (i != 0) {
                    sb.append("&");
                }
                sb.append(ks).append("=").append(URLEncoder.encode(String.valueOf(values.get(ks)), "UTF-8"));
            }
            if (sign) {
                String signText = ApiInterface.buildApiHost(sb.toString());
                sb.append("&").append("sign").append("=").append(signText);
            }
            key = sb.toString();
        }

        return key;
    }

    /**
     * Called on the 0099 path, which returns before the listener runs, so the sync_all request
     * still clears the presenter's syncing flag.
     */
    private void refreshAfterSync() {
        if (TextUtils.equals(requestModel.getKey(), "/sync/sync_all")) {
            PresenterController.getInstance().setSyncing(false);
        }
    }

    /**
     * Does the same for the alert_save request's saving flag on the 0099 path.
     */
    private void resetAlertSaveStatus(){
        if(TextUtils.equals(requestModel.getKey(), "/user/alert_save")){
            NoticeAddActivity.SaveAlertStatusManager.getInstance().setSaving(false);
        }
    }

    protected void handleResponse(String result) {
        // A missing body becomes a serialized RespBase with fail_network, so the listener gets a
        // JSON failure instead of nothing.
        if (StringUtil.isEmpty(result)) {
            //构造一个无网络的response数据
            RespBase respBase = new RespBase();
            respBase.setStatusMessage("fail_network", "网络不给力");
            result = new Gson().toJson(respBase);
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("status")) {
                String code = jsonObject.getString("status");
                switch (code) {
                    // Starts one login while reloginRequested is false, then falls through so the
                    // listener still receives the body.
                    case "0097":
                        if (!reloginRequested) {
                            reloginRequested = true;
                            UserInfoUtil.getInstance().login();
                        }
                        break;
                    // Posts event 25 with data 2, resets the two endpoint flags and returns
                    // without calling the listener.
                    case "0099":
                        EventBus.getDefault().post(new EventCenter(25, 2));
                        refreshAfterSync();
                        resetAlertSaveStatus();
                        return;
                }

                if (requestModel.getTaskFinish() != null) {
                    requestModel.getTaskFinish().finish(result);
                }
            } else {
                // Bodies without a status field go to the listener unchanged.
                if (requestModel.getTaskFinish() != null) {
                    requestModel.getTaskFinish().finish(result);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not JSON, such as an error page, is answered like an empty one.
            handleResponse(null);
        } catch (Exception e) {
            // Other exceptions, including one thrown by the listener's finish, are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Results that arrive off the main looper are only logged: the listener is not called and the
     * sync and alert flags are not reset.
     */
    @Override
    protected void onPostExecute(String result) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleResponse(result);
        } else {
            Log.d(TAG, "key：" + ApiInterface.host + requestModel.getKey() + "；不在主线程回调！！！");
        }
    }

    /**
     * 设置body json字符串
     */
    public ApiTask setJsonBody(Object object) {
        // Does nothing when dataModel is null; returns the task so calls can be chained.
        if(requestModel.dataModel != null){
            requestModel.dataModel.json = new Gson().toJson(object);
        }
        return this;
    }

    /**
     * Starts only when dataModel exists. The params map, already filled with client fields, is the
     * single argument that doInBackground3 reads as values[0], and non-string values in it are
     * turned into text when the GET query is built.
     */
    public ApiTask execute(){
        if(requestModel.dataModel != null){
            execute5(new HashMap[]{requestModel.getParamsMap()});
        }
        return this;
    }

    public void startRequest() {
        execute();
    }

    /**
     * Cancels through the base task with true; executeRequest checks isCancelled after the call
     * returns and then suppresses the callback.
     */
    public void cancel() {
        cancel(true);
    }
}
