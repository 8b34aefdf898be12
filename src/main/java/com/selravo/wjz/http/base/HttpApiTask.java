/*
 * Handles a raw response string from the base ApiTask. An empty body is first replaced by a JSON
 * failure object with code fail_network, and then the code field picks the path. Code 0097 starts
 * one relogin through UserInfoUtil and still hands the response to the listener. Code 0099 posts
 * an event on the default EventBus and stops. Any other code, or a body without one, goes to the
 * request's finish listener.
 */
package com.selravo.wjz.http.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.selravo.wjz.api.imp.ApiTask;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.utils.UserInfoUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpApiTask extends ApiTask {

    public HttpApiTask(String url, HashMap<String, Object> params, HttpListener<String> taskFinish, int method) {
        super(url, params, taskFinish, method);
    }

    public HttpApiTask(String url, HashMap<String, Object> params, HttpListener<String> taskFinish, int method, boolean pIsShowFailedMsg, int failedShowMsgId) {
        super(url, params, taskFinish, method, pIsShowFailedMsg, failedShowMsgId);

    }

    @Override
    protected void handleResponse(String response) {
        if(TextUtils.isEmpty(response)){
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.setCode("fail_network");
            baseResponse.setError("网络不给力");
            Gson gson = new Gson();
            // Serializing the failure object sends the fail_network body through the same parsing,
            // so it reaches the listener as an ordinary response.
            response = gson.toJson(baseResponse);
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("code")) {
                String code = jsonObject.optString("code");
                switch (code) {
                    case "0097":
                        // The flag stops repeated 0097 responses from each starting another login.
                        if (!reloginRequested) {
                            reloginRequested = true;
                            UserInfoUtil.getInstance().login();
                        }

                        break;
                    case "0099":
                        EventCenter eventCenter = new EventCenter(25, 2);
                        EventBus.getDefault().post(eventCenter);
                        // Returning here means the listener never receives a 0099 response.
                        return;
                    default:
                            break;
                }

                if (requestModel.getTaskFinish() != null) {
                    requestModel.getTaskFinish().finish(response);
                }
            } else {
                if (requestModel.getTaskFinish() != null) {
                    requestModel.getTaskFinish().finish(response);
                }
            }
        } catch (JSONException e) {
            // The retry with null cannot loop, because the substituted body is valid JSON.
            e.printStackTrace();
            // A body that is not JSON, such as an error page, is answered like an empty one.
            handleResponse(null);
        } catch (Exception e) {
            // Other failures, including ones thrown by the listener, are printed and dropped.
            e.printStackTrace();
        }
    }
}
