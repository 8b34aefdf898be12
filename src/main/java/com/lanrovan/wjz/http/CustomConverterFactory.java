/*
 * Plugs into Retrofit to turn request parameters into multipart form bodies and JSON responses
 * into objects. A request passes through convert, toMap and appendParts: a Map is used as is,
 * while any other object is flattened by reflection into field-name-to-value pairs. Null values
 * are dropped, and each remaining value becomes form parts, with lists expanded into indexed keys.
 * Responses are parsed by the Gson adapter for the declared return type, and one Gson instance is
 * shared with every response converter the factory makes.
 */
package com.lanrovan.wjz.http;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Convert Http request and response.
 */
public class CustomConverterFactory extends Converter.Factory {
    // 反序列化成需要的数据格式 gson
    private Gson gson = new Gson();

    /**
     * 获取RequestBody Converter
     */
    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(final Type type,
                                                          final Annotation[] parameterAnnotations,
                                                          final Annotation[] methodAnnotations,
                                                          final Retrofit retrofit) {

        // Returned for every request body type and annotation set, so all body parameters of a
        // service using this factory go out as multipart.
        return new CustomRequestBodyConverter();
    }

    /**
     * 获取ResponseBody Converter.
     */
    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type,
                                                            final Annotation[] annotations,
                                                            final Retrofit retrofit) {
        // The type is the declared response type; for a method returning Call<User> it is User,
        // and Gson supplies the User adapter.
        TypeToken<?> token = TypeToken.get(type);
        TypeAdapter<?> adapter = gson.getAdapter(token);
        return new CustomResponseBodyConverter(gson, adapter);
    }


    public class CustomRequestBodyConverter<T> implements Converter<T, RequestBody> {

        public RequestBody toRequestBody(T value) throws IOException {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            appendParts(toMap(value), builder);
            return builder.build();
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            return toRequestBody(value);
        }
    }

    public class CustomResponseBodyConverter<T> implements Converter<ResponseBody, T> {

        private final Gson gson;
        private TypeAdapter<T> adapter;

        public CustomResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        public T readBody(ResponseBody value) throws IOException {

            // The body is read as a character stream and closed in finally, so it is released
            // whether parsing succeeds or throws.
            JsonReader jsonReader = gson.newJsonReader(value.charStream());
            try {
                return adapter.read(jsonReader);
            } finally {
                value.close();
            }
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            return readBody(value);
        }
    }

    private static final void appendParts(HashMap<String, Object> map,
                                          MultipartBody.Builder builder) {
        if (builder == null) {
            builder = new MultipartBody.Builder();
        }
        for (Map.Entry<String, Object> j : map.entrySet()) {
            // Strings and numbers become plain form fields via String.valueOf; for example, age =
            // 3 gives field age with text 3. Null values and types matched by no branch, such as
            // Boolean or Map, add no part.
            if (j.getValue() instanceof String || j.getValue() instanceof Number) {
                builder.addFormDataPart(j.getKey(), String.valueOf(j.getValue()));
            } else if (j.getValue() instanceof List) {
                List list = (List) j.getValue();
                int len = list.size();

                for (int i = 0; i < len; ++i) {
                    Object obj = list.get(i);
                    // Each element gets its own map, which is passed back into appendParts, so
                    // list-valued fields of an element expand again, e.g. items[0].tags[1].
                    HashMap<String, Object> maps = new HashMap<>();
                    if (obj instanceof java.io.File || obj instanceof String || obj instanceof Number) {
                        // A File, String or Number at index i becomes key[i]; for example, photos = [a, b] gives
                        // photos[0] and photos[1].
                        maps.put(j.getKey() + "[" + i + "]", obj);
                    } else {
                        try {
                            // Any other element is flattened by reflection, so items = [order with
                            // field id] gives items[0].id. A failure here only prints the trace,
                            // and that element adds no part.
                            HashMap<String, Object> objectMap = objectToMap(obj);
                            for (Map.Entry<String, Object> obs : objectMap.entrySet()) {
                                maps.put(j.getKey() + "[" + i + "]." + obs.getKey(), obs.getValue());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    appendParts(maps, builder);
                }

            } else if (j.getValue() instanceof java.io.File) {
                // A File becomes a file part named by the key, carrying the file name and the
                // file's contents with no media type set.
                builder.addFormDataPart(j.getKey(), ((File) j.getValue()).getName(),
                        RequestBody.create(null, ((File) j.getValue())));
            }
        }

    }

    private static HashMap<String, Object> toMap(Object obj) {
        Map<String, Object> map = null;
        try {
            if (obj == null) {
                map = null;
            } else if (obj instanceof Map) {
                map = (Map) obj;
            } else {
                map = objectToMap(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied into a new HashMap with null values left out, so null fields send no part; keys
        // are turned into strings with toString.
        HashMap<String, Object> maps = new HashMap<>();
        for (Object key : map.keySet()) {
            String k = key.toString();
            Object values = map.get(k);
            if (values != null) {
                maps.put(k, values);
            }

        }
        return maps;
    }

    /**
     * 由对象生成HashMap
     *
     * @param obj 待转换为HashMap的对象
     * @return HashMap<String, Object> 返回HashMap
     */
    public static HashMap<String, Object> objectToMap(Object obj) throws Exception {
        if (obj == null) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        // getDeclaredFields covers only the class's own fields, not inherited ones, and includes
        // static fields too.
        java.lang.reflect.Field[] declaredFields = obj.getClass().getDeclaredFields();
        for (java.lang.reflect.Field field : declaredFields) {
            // setAccessible lets private fields be read; field.get may throw, and the callers
            // catch that.
            field.setAccessible(true);
            map.put(field.getName(), field.get(obj));
        }

        return map;
    }
}
