/*
 * Sends three backend requests (punch-in, deposit update and info fetch), each by building an
 * HttpApiTask for a fixed path, wrapping the caller's typed listener in a string listener, and
 * starting the task. The inner listener receives the raw response text, has Gson turn it into a
 * BaseResponse of the expected payload type, and passes that to the caller's listener.
 * wrapListener first copies context, loading text, loading flag and tag from the caller's
 * listener, so the request uses the caller's settings while the inner listener does the parsing.
 */
package com.selravo.usercenter.repository;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.usercenter.data.response.NewMineResponse;
import com.selravo.wjz.basiclib.api.imp.ApiTask;
import com.selravo.wjz.basiclib.api.imp.HttpApiTask;
import com.selravo.wjz.http.base.BaseResponse;
import com.selravo.wjz.api.util.HttpListener;
import com.lanrovan.wjz.tool.NumberUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * @Desc 后台调用
 **/
public class ApiMethods {


    public static void punchIn(final HttpListener<BaseResponse<String>> listener, int requestType) {

        // The casted null means no request parameters are sent; the trailing arguments pass the
        // default request type and false along with the caller's requestType.
        ApiTask task = new HttpApiTask("/api/share/punchIn", (HashMap<String, Object>) null, wrapListener(listener, new HttpListener<String>() {
            @Override
            public void finish(String s) {
                parseResponse(s);

            }

            public void parseResponse(String text) {
                // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
                // knows the payload is a String.
                Type type = new TypeToken<BaseResponse<String>>() {
                }.getType();
                BaseResponse<String> depositResponse =
                        new Gson().fromJson(text, type);

                listener.finish(depositResponse);
            }
        }), ApiTask.defaultRequestType, false, requestType);
        // The request starts only here, after the listener chain is fully wired.
        task.startRequest();

    }

    public static void updateDeposit(long sheetDeposit, final HttpListener<BaseResponse> listener, int
            requestType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("deposit", NumberUtil.trimTrailingZeros(String.valueOf(sheetDeposit)));
        // Unlike the other two requests, this one uses the shorter HttpApiTask constructor, which
        // takes only the caller's requestType.
        ApiTask task = new HttpApiTask("/api/newmine/updateDeposit", params, wrapListener(listener, new HttpListener<String>() {
            @Override
            public void finish(String s) {
                parseResponse(s);

            }

            public void parseResponse(String text) {
                // The raw BaseResponse type gives Gson no payload class, so only the envelope is
                // typed for the caller.
                Type type = new TypeToken<BaseResponse>() {
                }.getType();
                BaseResponse baseDepositResponse =
                        new Gson().fromJson(text, type);

                listener.finish(baseDepositResponse);
            }
        }), requestType);
        task.startRequest();
    }

    public static void getNewMineInfo(long sheetId, final HttpListener<BaseResponse<NewMineResponse>> listener, int
            requestType) {
        HashMap<String, Object> params = new HashMap<>();
        // The id is put into the map as a boxed long under userSheetId, with no string conversion.
        params.put("userSheetId", sheetId);
        ApiTask task = new HttpApiTask("/api/newmine/info", params, wrapListener(listener, new HttpListener<String>() {
            @Override
            public void finish(String s) {
                parseResponse(s);

            }

            public void parseResponse(String text) {
                Type type = new TypeToken<BaseResponse<NewMineResponse>>() {
                }.getType();
                BaseResponse<NewMineResponse> baseDepositResponse =
                        new Gson().fromJson(text, type);

                listener.finish(baseDepositResponse);
            }
        }), ApiTask.defaultRequestType, false, requestType);
        task.startRequest();
    }


    // Copies the caller listener's settings onto the raw string listener.
    private static final <T> HttpListener<String> wrapListener(final HttpListener<T> httpListener, HttpListener<String> injectListener) {
        // A null injectListener skips the copy and null is returned; httpListener must not be
        // null, since its getters are called here.
        if (injectListener != null) {
            injectListener.setContext(httpListener.getContext());
            injectListener.setLoadingText(httpListener.getLoadingText());
            injectListener.setShowLoading(httpListener.isShowLoading());
            injectListener.setTag(httpListener.getTag());

        }

        return injectListener;

    }

}
