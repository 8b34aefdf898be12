/*
 * Adds the common parameters as extra form-data parts to multipart request bodies; any other
 * request passes through with its body unchanged.
 */
package com.lanrovan.wjz.http.interceptor;

import com.lanrovan.wjz.http.CommonParamWrapper;
import com.lanrovan.wjz.http.base.BaseInterceptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MultipartBody;
import okhttp3.Request;

public class BodyInterceptor extends BaseInterceptor
{
    @Override
    protected Request processRequest(Request request)
    {
        ConcurrentHashMap<String, String> params = getParams();

        Request.Builder requestBuilder = request.newBuilder();
        // A multipart body cannot be edited in place, so a new one is built with the same type and
        // the original parts copied in order. One form-data part per common parameter is then
        // appended after them, so a key already present in the body is sent twice.
        if (request.body() instanceof MultipartBody)
        {
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            MultipartBody multipartBody = (MultipartBody) request.body();
            bodyBuilder.setType(multipartBody.type());
            for (int i = 0; i < multipartBody.size(); i++)
            {
                bodyBuilder.addPart(multipartBody.part(i));
            }
            if (params != null)
            {
                for (Map.Entry<String, String> entry : params.entrySet())
                {
                    bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            requestBuilder.method(request.method(), bodyBuilder.build());
        }
        return requestBuilder.build();
    }

    public void addCommonParams(CommonParamWrapper commonParamWrapper)
    {
        if (commonParamWrapper != null)
        {
            addParams(commonParamWrapper.getParams());
        }
    }
}
