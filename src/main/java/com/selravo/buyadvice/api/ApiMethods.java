/*
 * Sends the buy-advice HTTP requests and turns each JSON reply into a typed BaseResponse for the
 * caller. Each public method builds a parameter map or passes null, gives HttpApiTask a path and
 * an anonymous string listener, and starts the task. That listener casts the reply to String,
 * parses it with Gson and forwards the result to the caller's listener. wrapListener copies the
 * caller's listener settings onto the string listener first.
 */
package com.selravo.buyadvice.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.buyadvice.data.request.GoodsSearchRequest;
import com.selravo.buyadvice.data.request.HyRequest;
import com.selravo.buyadvice.data.response.CatalogResponse;
import com.selravo.buyadvice.data.response.GoodsSearchResponse;
import com.selravo.buyadvice.data.response.HhqResponse;
import com.selravo.buyadvice.data.response.HyResponse;
import com.selravo.buyadvice.data.response.JwyResponse;
import com.selravo.buyadvice.data.response.TopResponse;
import com.selravo.wjz.basiclib.api.imp.ApiTask;
import com.selravo.wjz.basiclib.api.imp.HttpApiTask;
import com.selravo.wjz.http.base.BaseResponse;
import com.selravo.wjz.api.util.HttpListener;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ApiMethods {
    /**
     * 获取后悔药首页信息
     * */
    public static void fetchHyIndex(HyRequest request,final HttpListener<BaseResponse<HyResponse>> listener,int id) {
        // Field values become strings and null fields are left out of the map, so pageNo 2 is sent
        // as "2" and a null catalogId is absent.
        HashMap<String,Object> param = toStringMap(request);
        // This uses the four-argument HttpApiTask form; the catalog, hhq, jwy and top calls use
        // the form that also takes ApiTask.CACHE_TYPE_NULL and false.
        new HttpApiTask("/h5/buyadvice/hy/index",param,wrapListener(listener,new HttpListener(){

            @Override
            public void finish(Object o) {
                // The cast assumes the task delivers the raw JSON as a String; any other type
                // throws ClassCastException.
                parseResponse((String)o);
            }

            public void parseResponse(String jsonString){
                // TypeToken keeps the full generic type, so Gson fills a real HyResponse instead
                // of generic maps.
                Type type = new TypeToken<BaseResponse<HyResponse>>(){}.getType();
                Gson gson = new Gson();
                BaseResponse<HyResponse> response = gson.fromJson(jsonString,type);
                // The caller's listener only ever gets the parsed response; if fromJson throws on
                // malformed JSON, finish is never reached.
                listener.finish(response);
            }
        }),id).startRequest();
    }

    /**
     * 后悔药目录获取
     * */
    public static void fetchCatalog(final HttpListener<BaseResponse<CatalogResponse>> listener, int id) {
        // No parameters are sent here; hhq, jwy and top repeat this body with only the path and
        // response type changed.
        new HttpApiTask("/h5/buyadvice/hy/getCatalog", null, wrapListener(listener, new HttpListener() {

            @Override
            public void finish(Object o) {
                parseResponse((String)o);
            }

            public void parseResponse(String jsonString) {
                Type type = new TypeToken<BaseResponse<CatalogResponse>>() {
                }.getType();
                Gson gson = new Gson();
                BaseResponse<CatalogResponse> response = gson.fromJson(jsonString, type);
                listener.finish(response);
            }
        }), ApiTask.CACHE_TYPE_NULL, false, id).startRequest();
    }

    /**
     * 获取好货圈首页信息
     * */
    public static void fetchHhqIndex(final HttpListener<BaseResponse<HhqResponse>> listener, int id) {
        new HttpApiTask("/h5/buyadvice/hhq/index", null, wrapListener(listener, new HttpListener() {

            @Override
            public void finish(Object o) {
                parseResponse((String)o);
            }

            public void parseResponse(String jsonString) {
                Type type = new TypeToken<BaseResponse<HhqResponse>>() {
                }.getType();
                Gson gson = new Gson();
                BaseResponse<HhqResponse> response = gson.fromJson(jsonString, type);
                listener.finish(response);
            }
        }), ApiTask.CACHE_TYPE_NULL, false, id).startRequest();
    }

    /**
     * 获取jwy首页信息
     * */
    public static void fetchJwyIndex(final HttpListener<BaseResponse<JwyResponse>> listener, int id) {
        new HttpApiTask("/h5/buyadvice/jwy/index", null, wrapListener(listener, new HttpListener() {

            @Override
            public void finish(Object o) {
                parseResponse((String)o);
            }

            public void parseResponse(String jsonString) {
                Type type = new TypeToken<BaseResponse<JwyResponse>>() {
                }.getType();
                Gson gson = new Gson();
                BaseResponse<JwyResponse> response = gson.fromJson(jsonString, type);
                listener.finish(response);
            }
        }), ApiTask.CACHE_TYPE_NULL, false, id).startRequest();
    }

    /**
     * 获取top信息
     * */
    public static void fetchTop(final HttpListener<BaseResponse<TopResponse>> listener, int id) {
        new HttpApiTask("/h5/buyadvice/top", null, wrapListener(listener, new HttpListener() {

            @Override
            public void finish(Object o) {
                parseResponse((String)o);
            }

            public void parseResponse(String jsonString) {
                Type type = new TypeToken<BaseResponse<TopResponse>>() {
                }.getType();
                Gson gson = new Gson();
                BaseResponse<TopResponse> response = gson.fromJson(jsonString, type);
                listener.finish(response);
            }
        }), ApiTask.CACHE_TYPE_NULL, false, id).startRequest();
    }

    /**
     * 商品搜索接口
     * */
    public static void searchGoods(GoodsSearchRequest request,final HttpListener<BaseResponse<GoodsSearchResponse>> listener,int id){
        // Unlike fetchHyIndex, raw field values go out, including nulls and ints, and a null
        // request gives a null map.
        HashMap<String,Object> param = toFieldMap(request);
        new HttpApiTask("/h5/buyadvice/ss/index",param,wrapListener(listener,new HttpListener() {

            @Override
            public void finish(Object o) {
                parseResponse((String)o);
            }

            public void parseResponse(String jsonString) {
                Type type = new TypeToken<BaseResponse<GoodsSearchResponse>>() {
                }.getType();
                Gson gson = new Gson();
                BaseResponse<GoodsSearchResponse> response = gson.fromJson(jsonString, type);
                listener.finish(response);
            }
        }),id).startRequest();
    }

    //将原监听器的配置复制到解析字符串的监听器
    private static final <T> HttpListener<String> wrapListener(final HttpListener<T> listener,HttpListener<String> wrapper){
        // A null wrapper comes back unchanged; otherwise listener must be non-null because its
        // getters are called.
        if(wrapper!=null){
            wrapper.setContext(listener.getContext());
            wrapper.setLoadingText(listener.getLoadingText());
            wrapper.setShowLoading(listener.isShowLoading());
            wrapper.setTag(listener.getTag());
        }
        return wrapper;
    }

    //将对象的非空域映射为字符串值的hashmap
    private static HashMap<String,Object> toStringMap(Object object){
        Map<String, Object> map = null;
        try {
            map = toFieldMap(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new map is built: for example, pageSize 20 becomes "20" and isFirstRequest false
        // becomes "false".
        HashMap<String,Object> result = new HashMap<>();
        for(Object key: map.keySet()) {
            String keyString = key.toString();
            Object objValue = map.get(keyString);
            if(objValue!=null){
                String stringValue = objValue.toString();
                result.put(keyString,stringValue);
            }
        }
        return result;
    }

    /**
     * 转化对象的域为HashMap<String,Object>
     * */
    public static HashMap<String,Object> toFieldMap(Object object) {
        HashMap<String,Object> paramMap = null;
        if(null != object)
        {
            paramMap = new HashMap<>();
            // Only fields declared on the object's own class are read, not inherited ones; each
            // field name becomes a parameter name, so renaming a field changes what is sent.
            for (Field field : object.getClass().getDeclaredFields())
            {
                field.setAccessible(true);
                try {
                    paramMap.put(field.getName(),field.get(object));
                } catch (IllegalAccessException e) {
                    // A field that cannot be read is printed and skipped, so its key is missing
                    // from the map.
                    e.printStackTrace();
                }
            }
        }
        return paramMap;
    }
}
