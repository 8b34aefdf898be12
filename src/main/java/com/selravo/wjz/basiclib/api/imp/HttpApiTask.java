/*
 * Interprets a response body for an ApiTask: an empty body is replaced by a generated failure
 * JSON, a body with code 0099 triggers a forced-exit event instead of the callback, code 0097
 * starts a silent login before the callback, and any other body is passed to the listener
 * unchanged.
 */
package com.selravo.wjz.basiclib.api.imp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.selravo.wjz.basiclib.api.datamanger.UserInfoUtilDataManager;
import com.selravo.wjz.http.base.BaseResponse;
import com.selravo.wjz.api.util.HttpListener;
import com.lanrovan.wjz.event.event.EventCenter;
import com.lanrovan.wjz.tool.dataprovider.AppDataProvider;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpApiTask extends ApiTask {

    public HttpApiTask(String key, HashMap<String, Object> params, HttpListener<String> taskListener, int requestType, boolean required, int requestCode) {
        super(key, params, taskListener, requestType, required, requestCode);
    }

    public HttpApiTask(String key, HashMap<String, Object> params, HttpListener<String> taskListener, int requestCode) {
        super(key, params, taskListener, requestCode);
    }


    @Override
    protected void onResponse(String result) {
        // Empty or null bodies become a BaseResponse with code fail_network serialized by Gson, so
        // the listener still gets a JSON body with a code.
        if(TextUtils.isEmpty(result)){
            BaseResponse failModule = new BaseResponse();
            failModule.setCode("fail_network");
            failModule.setError("网络不给力");
            result = new Gson().toJson(failModule);
        }
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.has("code")) {
                String errorCode = obj.optString("code");
                switch (errorCode) {
                    case "0099":
                        // The event code is read from the Cons constant EB_FORCE_EXIT, falling
                        // back to 25, and the listener is not called for this response.
                        EventBus.getDefault().post(new EventCenter(AppDataProvider.getValue("com.selravo.wjz.cons.Cons", "EB_FORCE_EXIT", 25).intValue(), UserInfoUtilDataManager.getInstance().getUserExitWithoutTokenValue()));
                        return;
                    case "0097":
                            // The flag is static, so one 0097 response marks it for every task;
                            // the response then still reaches the listener below.
                            if(!cookieInvalid){
                                cookieInvalid = true;
                            }

                            //静默登录
                            UserInfoUtilDataManager.getInstance().login();

                        break;
                }
                if (requestModel.getListener() != null) {
                    requestModel.getListener().finish(result);
                }
            } else {
                if (requestModel.getListener() != null) {
                    requestModel.getListener().finish(result);
                }
            }
        } catch (JSONException e) {
            // Recursing with null ends after one step, because the generated failure body is valid
            // JSON.
            e.printStackTrace();
            // A body that is not JSON, such as an error page, is answered like an empty one.
            onResponse(null);
        } catch (Exception e) {
            // Any other exception, such as one thrown by the listener's finish, is only logged.
            e.printStackTrace();
        }
    }

}
